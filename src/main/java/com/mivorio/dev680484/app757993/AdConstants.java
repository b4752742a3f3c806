package com.mivorio.dev680484.app757993;

/**
 * Ad types. The app has no ad service, so "none" is the only one.
 */
public final class AdConstants {
    public static final int AD_TYPE_NONE = 0;

    private AdConstants() {
    }
}
