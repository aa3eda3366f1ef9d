// A small stand-in for Banner 1.x's com.youth.banner.BannerConfig, written from the app's calls.
package com.youth.banner;

public class BannerConfig {
    /** Indicator gravity: centred. */
    public static final int CENTER = 6;
}
