/*
 * Builds the JSON body for a consent update, which Gson writes under the snake_case keys given in
 * its annotations. The secondary constructor turns a ConsentUpdate into this wire form, with enums
 * sent as numbers.
 */
package io.vallelin.consent.network.models.api.request

import com.google.gson.annotations.SerializedName

import io.vallelin.consent.network.models.api.PublisherUiMetadataApi
import io.vallelin.consent.network.models.data.request.ConsentUpdate
import io.vallelin.consent.network.models.specs.ConsentUpdateApiContract
import io.vallelin.utils.core.geocoding.GeocoderAddress

/**
 * uiElementMetadataIds, publisherElementsApi and geoData may be null. The other fields must be
 * set.
 */
data class ConsentUpdateApi(

    @SerializedName("gaid")
    override val gaid: String,

    @SerializedName("ui_element_ids")
    override val uiElementIds: List<Int>,

    @SerializedName("ui_element_metadata_ids")
    override val uiElementMetadataIds: List<Int>?,

    @SerializedName("consent_type")
    override val consentType: Int,

    @SerializedName("responded_at")
    override val respondedAt: Long,

    @SerializedName("locale")
    override val locale: String,

    @SerializedName("publisher_elements")
    override val publisherElementsApi: List<PublisherUiMetadataApi>?,

    @SerializedName("reconsent")
    override val reconsent: Boolean,

    @SerializedName("sdk_version")
    override val sdkVersion: String,

    @SerializedName("geo_data")
    override val geoData: GeocoderAddress?

): ConsentUpdateApiContract {

    /**
     * Enums become their ordinal, so reordering constants in the enum declaration changes the
     * numbers sent. For example, uiElements holding the enum's first and third constants becomes
     * uiElementIds [0, 2]. Publisher elements come from consentUpdate.publisherElementsApi().
     */
    constructor(consentUpdate: ConsentUpdate) : this(
        consentUpdate.gaid,
        consentUpdate.uiElements.map { it.ordinal },
        consentUpdate.uiElementMetadataIds,
        consentUpdate.consentType.ordinal,
        consentUpdate.respondedAt,
        consentUpdate.locale,
        consentUpdate.publisherElementsApi(),
        consentUpdate.reconsent,
        consentUpdate.sdkVersion,
        consentUpdate.geoData
    )

}
