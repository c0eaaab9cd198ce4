package com.google.android.gms.ads;

/**
 * Stand-in for play-services-ads' full-screen callback (not served by the registry).
 */
public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
