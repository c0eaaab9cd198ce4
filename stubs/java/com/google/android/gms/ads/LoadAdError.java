package com.google.android.gms.ads;

/**
 * Stand-in for play-services-ads' load error (not served by the registry).
 */
public final class LoadAdError {
}
