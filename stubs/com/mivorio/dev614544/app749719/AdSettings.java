/*
 * Stand-in for the ad service's settings: only the banner positions that the screens name.
 */
package com.mivorio.dev614544.app749719;

public final class AdSettings {

    private AdSettings() {
    }

    public enum BannerPosition {
        CONTENT
    }
}
