package com.google.android.gms.ads.initialization;

/**
 * Stand-in for play-services-ads' initialization listener (not served by the registry).
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
