package com.google.android.gms.ads.initialization;

/**
 * Stand-in for play-services-ads' initialization status (not served by the registry).
 */
public interface InitializationStatus {
}
