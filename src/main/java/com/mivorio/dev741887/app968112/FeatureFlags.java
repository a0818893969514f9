/*
 * Fixed switches; isWallpaperDisabled returns false unconditionally.
 */
package com.mivorio.dev741887.app968112;

final class FeatureFlags {

    /**
     * This app sets wallpapers.
     */
    static boolean isWallpaperDisabled() {
        return false;
    }
}
