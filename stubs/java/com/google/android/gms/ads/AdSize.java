package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for play-services-ads' AdSize (not served by the registry). An anchored adaptive banner
 * is as wide as the screen, with the standard banner height: 50 dp, or 90 dp from 728 dp wide.
 */
public final class AdSize {

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width >= 728 ? 90 : 50);
    }

    public int getHeight() {
        return height;
    }
}
