/*
 * Carries one consent response as a request body that Gson serializes field by field. Each JSON
 * key comes from a constant in the companion object, and each property overrides a member of
 * ConsentUpdateContract.
 */
package io.vallelin.consent.network.models.data.request

import com.google.gson.annotations.SerializedName
import io.vallelin.consent.network.models.data.PublisherUiMetadata
import io.vallelin.consent.network.models.enums.ConsentType
import io.vallelin.consent.network.models.enums.UiElement
import io.vallelin.consent.network.models.specs.ConsentUpdateContract
import io.vallelin.utils.core.geocoding.GeocoderAddress

data class ConsentUpdate(

  @field:SerializedName(GAID)
  override val gaid: String,

  @field:SerializedName(UI_ELEMENTS)
  override val uiElements: List<UiElement>,

  @field:SerializedName(UI_ELEMENT_METADATA_IDS)
  override val uiElementMetadataIds: List<Int>?,

  @field:SerializedName(CONSENT_TYPE)
  override val consentType: ConsentType,

  @field:SerializedName(RESPONDED_AT)
  override val respondedAt: Long,

  @field:SerializedName(LOCALE)
  override val locale: String,

  @field:SerializedName(PUBLISHER_ELEMENTS)
  override val publisherElements: List<PublisherUiMetadata>?,

  @field:SerializedName(RECONSENT)
  override val reconsent: Boolean,

  @field:SerializedName(SDK_VERSION)
  override val sdkVersion: String,

  @field:SerializedName(GEODATA)
  override val geoData: GeocoderAddress?

): ConsentUpdateContract {

  /**
   * Internal, so code in the same module can share these JSON keys; changing a value changes the
   * wire format.
   */
  internal companion object {
    const val GAID = "gaid"
    const val UI_ELEMENTS = "ui_elements"
    const val UI_ELEMENT_METADATA_IDS = "ui_element_metadata_ids"
    const val CONSENT_TYPE = "consent_type"
    const val RESPONDED_AT = "responded_at"
    const val LOCALE = "locale"
    const val PUBLISHER_ELEMENTS = "publisher_elements"
    const val RECONSENT = "reconsent"
    const val SDK_VERSION = "sdk_version"
    const val GEODATA = "geo_data"
  }

}
