/*
 * Holds the outcome of a consent submission: an optional gaid and coordinates, the UI metadata and
 * UI elements involved, and the info message and optional throwable that ConsentResultContract
 * requires.
 */
package io.vallelin.consent.network.models.data.result

import io.vallelin.consent.network.contracts.ConsentResultContract
import io.vallelin.consent.network.models.enums.UiElement
import io.vallelin.consent.network.models.specs.UiMetadataContract

data class SubmitConsentResult(

    val gaid: String?,

    val coordinates: Coordinates?,

    val uiMetadataList: List<UiMetadataContract>,

    val uiElements: List<UiElement>,

    override val infoMessage: String,

    override val throwable: Throwable? = null

) : ConsentResultContract
