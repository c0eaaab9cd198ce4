/*
 * Records one submitted consent response (the UI elements shown, the consent type as an integer,
 * the device's gaid and the response time) and compares it with later data to decide whether that
 * consent was already given. The companion's from builds a record from contract objects, and
 * serialize or deserialize turn it into a string and back through the supplied Serializer. The
 * comparison methods come in two strengths: a subset check on UI elements, and exact checks on
 * elements or full metadata. Each public comparison also requires the gaid to match.
 */
package io.vallelin.consent.network.models.data

import androidx.annotation.VisibleForTesting
import com.google.gson.annotations.SerializedName
import io.vallelin.consent.network.logging.xLog
import io.vallelin.consent.network.models.enums.ConsentType
import io.vallelin.consent.network.models.enums.UiElement
import io.vallelin.consent.network.models.enums.UiElementType
import io.vallelin.consent.network.models.specs.UiEnumFieldsContract
import io.vallelin.consent.network.models.specs.UiMetadataContract
import io.vallelin.consent.network.models.specs.UiMetadataUserFieldsContract
import io.vallelin.utils.core.serialization.Serializer

/**
 * The SerializedName keys set the stored field names, so renaming them breaks reading strings
 * saved earlier.
 */
data class GaidConsentSubmitted(
        @SerializedName("uiMetadataShown") val uiMetadataShown: List<UiMetadata>,
        @SerializedName("consentType") val consentType: ConsentTypeInt,
        @SerializedName("gaid") val gaid: AndroidIdString,
        @SerializedName("respondedAt") val respondedAt: Timestamp
) {

    /**
     * Copies the four nullable contract fields into a plain value, so a record no longer depends
     * on the contract object it came from.
     */
    data class UiMetadata(
            override val displayText: String?,
            override val url: String?,
            override val uiElement: UiElement?,
            override val uiElementType: UiElementType?
    )
        : UiMetadataUserFieldsContract, UiEnumFieldsContract {

        constructor(uiMetadataContract: UiMetadataContract) : this(
                displayText = uiMetadataContract.displayText,
                url = uiMetadataContract.url,
                uiElement = uiMetadataContract.uiElement,
                uiElementType = uiMetadataContract.uiElementType
        )

        /**
         * Uses Kotlin equality on nullable strings, so two null displayText values count as equal.
         */
        fun hasSameDisplayTextAndUrl(uiMetadataContract: UiMetadata): Boolean = displayText ==
                uiMetadataContract.displayText && url == uiMetadataContract.url

        fun hasSameUiElementAndUiElementType(uiMetadataContract: UiMetadata): Boolean =
                uiElement == uiMetadataContract.uiElement && uiElementType ==
                        uiMetadataContract.uiElementType
    }

    /**
     *
     * @see hasExactSameUiElements for exact matching of [uiMetadataShown] & [suppliedUiElements]
     */
    @VisibleForTesting
    fun containsAllUiElements(suppliedUiElements: List<UiElement>): Boolean =
            suppliedUiElements.isNotEmpty() && uiMetadataShown.toUiElements().containsAll(
            suppliedUiElements)

    /**
     * False when the gaid differs or suppliedUiElements is empty, and consent type is ignored;
     * otherwise true when every supplied element appears among the shown ones.
     */
    fun containsAllUiElementsWithAnyConsentType(
            suppliedUiElements: List<UiElement>,
            gaidToCompare: AndroidIdString
    ): Boolean {

        return listOf(
                gaid == gaidToCompare,
                containsAllUiElements(
                        suppliedUiElements = suppliedUiElements
                )
        ).all { it }

    }

    /**
     *
     * @see containsAllUiElements for [suppliedUiElements] subset comparison to [uiMetadataShown]
     */
    @VisibleForTesting
    fun hasExactSameUiElements(suppliedUiElements: List<UiElement>): Boolean {

        // toUiElements skips entries with a null uiElement, so those entries play no part in the
        // exact comparison.
        val lastSubmittedUiElements: List<UiElement> = uiMetadataShown.toUiElements()

        // Equal counts let zip pair every element, because zip stops at the shorter list.
        if(lastSubmittedUiElements.count() != suppliedUiElements.count()){
            return false
        } else {

            // Sorting both lists by ordinal compares them as multisets, e.g. shown [B, A] and
            // supplied [A, B] both become [A, B] and match, while [A, A] against [A, B] fails at
            // the second pair.
            return lastSubmittedUiElements
                    .sortedBy { it.ordinal }
                    .zip(suppliedUiElements.sortedBy { it.ordinal })
                    .all {
                        (lastSubmitted,supplied) -> lastSubmitted.ordinal == supplied.ordinal
                    }
        }

    }

    /**
     * Same gaid gate as the subset variant, but the elements must match exactly, including how
     * many times each occurs.
     */
    fun isExactlySameWithAnyConsentType(suppliedUiElements: List<UiElement>, gaidToCompare: AndroidIdString): Boolean {

        return listOf(
                gaid == gaidToCompare,
                hasExactSameUiElements(
                        suppliedUiElements = suppliedUiElements
                )
        ).all { it }

    }


    @VisibleForTesting
    fun hasSameUiMetadata(newerUiMetadataShown: List<UiMetadata>): Boolean {

        // After the size check, each newer entry only needs some equal entry among the shown ones,
        // so shown [X, Y] and newer [X, X] return true.
        if(newerUiMetadataShown.size != uiMetadataShown.size)
            return false

        else {

            return newerUiMetadataShown.all { newerUiMetadata ->
                uiMetadataShown.any { uiMetadataShownEntry ->
                    uiMetadataShownEntry.hasSameUiElementAndUiElementType(newerUiMetadata)
                            &&
                            uiMetadataShownEntry.hasSameDisplayTextAndUrl(newerUiMetadata)
                }
            }
        }

    }

    fun isSameWithConsentType(uiMetadataShownToCompare: List<UiMetadataContract>,
                              consentTypeIntToCompare: ConsentTypeInt,
                              gaidToCompare: AndroidIdString): Boolean {

        // listOf evaluates all three checks before all runs, so hasSameUiMetadata runs even when
        // the gaid or consent type already differ.
        return listOf(
                gaid == gaidToCompare,
                consentType == consentTypeIntToCompare,
                hasSameUiMetadata(
                        newerUiMetadataShown = uiMetadataShownToCompare.toUiMetadata()
                )
        ).all { it }

    }


    fun serialize(serializer: Serializer): String {
        return serializer.serialize(
                instance = this,
                classType = GaidConsentSubmitted::class.java
        )
    }

    companion object {

        /**
         * Returns null instead of throwing when the string cannot be read, after logging the
         * exception as a warning.
         */
        fun deserialize(serializer: Serializer, string: String): GaidConsentSubmitted? {

            return try {

                serializer.deserialize(
                        string = string,
                        classType = GaidConsentSubmitted::class.java
                )

            } catch (e: Exception){

                xLog.w("deserialization error", e)
                null
            }

        }

        fun from(
                uiMetadataContractList: List<UiMetadataContract>,
                consentType: ConsentType,
                gaid: AndroidIdString,
                respondedAt: Timestamp
        ): GaidConsentSubmitted {
            // consentType is stored as the enum's ordinal, so reordering the ConsentType entries
            // changes what stored values mean.
            return GaidConsentSubmitted(

                    // UiElementType
                    // UiElement
                    // String
                    // String

                    uiMetadataShown = uiMetadataContractList.toUiMetadata(),

                    // ConsentType
                    consentType = consentType.ordinal,

                    // AndroidIdString
                    gaid = gaid,

                    // Timestamp
                    respondedAt = respondedAt
            )

        }

    }

}

/* Access UiElement List in single-line */
fun List<GaidConsentSubmitted.UiMetadata>.toUiElements(): List<UiElement> {
    // Keeps the order of the entries and drops those whose uiElement is null.
    return this.mapNotNull { it.uiElement }
}

/* Convert contract to entity in single line */
fun UiMetadataContract.toUiMetadata(): GaidConsentSubmitted.UiMetadata =
        GaidConsentSubmitted.UiMetadata(this)

/* Access UiElement List in single-line */
fun GaidConsentSubmitted.uiElementEnumList(): List<UiElement> =
        this.uiMetadataShown.toUiElements()

/* Convert list of contract elements to entity elements */
fun List<UiMetadataContract>.toUiMetadata(): List<GaidConsentSubmitted.UiMetadata> =
        this.map {
            // Builds each entry through the secondary constructor that takes a UiMetadataContract.
            it.toUiMetadata()
        }
