package com.google.ads.consent;

/**
 * Stand-in for the consent library's status (com.google.android.ads.consent:consent-library, not
 * served by the registry).
 */
public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
