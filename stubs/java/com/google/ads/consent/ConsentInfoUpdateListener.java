package com.google.ads.consent;

/**
 * Stand-in for the consent library's update listener (consent-library, not served by the
 * registry).
 */
public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
