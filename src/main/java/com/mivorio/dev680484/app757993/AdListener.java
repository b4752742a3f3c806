/*
 * Extends AdHelper without adding any members, so it carries only AdHelper's contract.
 */
package com.mivorio.dev680484.app757993;

public interface AdListener extends AdHelper {
}
