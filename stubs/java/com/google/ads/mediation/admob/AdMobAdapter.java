package com.google.ads.mediation.admob;

/**
 * Stand-in for the AdMob adapter class of play-services-ads (not served by the registry); the app
 * only names it as the key of its network extras.
 */
public final class AdMobAdapter {
}
