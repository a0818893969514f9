/*
 * Placement keys; AdLoader passes a constant's name() to each banner it creates.
 */
package com.mivorio.dev741887.app968112.ads;

public enum AdPlacement {
    CONTENT
}
