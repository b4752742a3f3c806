/*
 * Subclass of the support library FileProvider that adds nothing, giving it a class of its own.
 */
package com.mivorio.dev680484.app757993;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
