/*
 * Keeps the consent contract currently in use; callers may replace it directly or rebuild it from
 * a ConsentContract through reinitialize.
 */
package io.vallelin.locs.initialize

import io.vallelin.consent.android.AndroidValleLinConsent
import io.vallelin.consent.network.contracts.AndroidValleLinConsentContract
import io.vallelin.consent.network.contracts.ConsentContract

class AndroidValleLinConsentHolder(androidValleLinConsentContract: AndroidValleLinConsentContract) {

  /**
   * Volatile makes a swap done on one thread visible to readers on other threads.
   */
  @Volatile
  var androidValleLinConsentContract = androidValleLinConsentContract

  fun reinitialize(consentContract: ConsentContract) {
    // Assigns a fresh wrapper instead of changing the old one, so code already holding the
    // previous contract keeps using it.
    androidValleLinConsentContract = AndroidValleLinConsent(consentContract)
  }

}
