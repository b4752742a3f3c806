package com.mivorio.dev680484.app757993;

/**
 * Where a banner goes on the screen.
 */
public final class AdConfig {
    public enum Position {
        BANNER
    }

    private AdConfig() {
    }
}
