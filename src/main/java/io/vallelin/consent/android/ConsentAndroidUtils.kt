/*
 * Kotlin extension helpers for the consent Android layer: they turn on-screen views and dialog
 * buttons into publisher UI metadata, launch system screens, and choose which UI metadata list to
 * render. The matcher picks the smallest publisher list that covers every recommended element,
 * falling back to the recommended list. The sorter then moves consent text entries to the front.
 */
@file:JvmName("ConsentAndroidUtils")

package io.vallelin.consent.android

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.TextView

import io.vallelin.consent.network.Sources
import io.vallelin.consent.network.models.data.PublisherUiMetadata
import io.vallelin.consent.network.models.data.RecommendedUiMetadata
import io.vallelin.consent.network.models.enums.UiElement
import io.vallelin.consent.network.models.enums.UiElement.CONSENT_TEXT_VIEW
import io.vallelin.consent.network.models.enums.UiElement.PUBLISHER_ELEMENT
import io.vallelin.consent.network.models.enums.UiElementType
import io.vallelin.consent.network.models.specs.UiMetadataContract
import io.vallelin.consent.network.models.specs.toUiElementList

/**
 * Each factory snapshots the view's text at call time, so later text changes are not reflected in
 * the returned metadata.
 */
@JvmOverloads
fun TextView.createPublisherUiMetadataCustom(url: String? = null, uiElementType: UiElementType? = null) =
        PublisherUiMetadata.createCustom(text.toString(), url, uiElementType)

fun TextView.createPublisherUiMetadataPrivacyButton(url: String) =
        PublisherUiMetadata.createPrivacyButton(text.toString(), url)

fun TextView.createPublisherUiMetadataDoNotSellButton(url: String) =
        PublisherUiMetadata.createDoNotSellButton(text.toString(), url)

fun TextView.createPublisherUiMetadataAcceptButton() =
        PublisherUiMetadata.createAcceptButton(text.toString())

fun TextView.createPublisherUiMetadataDeclineButton() =
        PublisherUiMetadata.createDeclineButton(text.toString())

fun TextView.createPublisherUiMetadataSettingsButton() =
        PublisherUiMetadata.createSettingsButton(text.toString())

fun TextView.createPublisherUiMetadataConsentText() =
        PublisherUiMetadata.createConsentText(text.toString())


/**
 * The result of getButton is dereferenced directly, so the dialog must already have created a
 * button of this kind before any of these three getters runs.
 */
fun AlertDialog.getNegativeButtonText(): String = getButton(DialogInterface.BUTTON_NEGATIVE).text.toString()


fun AlertDialog.getNeutralButtonText(): String = getButton(DialogInterface.BUTTON_NEUTRAL).text.toString()


fun AlertDialog.getPositiveButtonText(): String = getButton(DialogInterface.BUTTON_POSITIVE).text.toString()

fun Context.startActivityForActionViewUri(uri: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))

/**
 * The intent is matched by action string only; if no installed activity handles it, startActivity
 * throws ActivityNotFoundException.
 */
fun Activity.startGoogleAdvertisingAdsSettingsActivity() =
        startActivity(Intent("com.google.android.gms.settings.ADS_PRIVACY"))

internal fun Activity.getStringOrNull(resId: Int?): String? = resId?.let(this::getString)

@Sources
internal fun List<RecommendedUiMetadata>?.replaceMinimumRequiredMatchingUiMetadataIfAvailable(
        publisherUiMetadataLists: List<List<PublisherUiMetadata>>?): List<UiMetadataContract>? {

    // A null receiver gives null here and an empty list below, so no publisher list can match and
    // the null receiver is returned.
    val supportedUiList = this?.toUiElementList()

    // Prioritize the publisher use case with the lowest number of UI Elements
    // -- so prioritize that list to be used when and if possible/valid.
    publisherUiMetadataLists?.sortedWith { o1, o2 ->
        compareValues(
                a = o1.count { it.uiElement != PUBLISHER_ELEMENT },
                b = o2.count { it.uiElement != PUBLISHER_ELEMENT }
        )
    }?.forEach { list ->
        val publisherSupportedUiList = (supportedUiList ?: emptyList()).sorted()
        val publisherList = list.toUiElementList()

        val enumOrdinalListPublisherList = publisherList.filter { it != PUBLISHER_ELEMENT }.sorted()

        // A list matches when its non-PUBLISHER_ELEMENT ordinals include every recommended
        // ordinal, and extra elements are allowed. Example: with recommended X and Y, a list
        // holding X, Y and one PUBLISHER_ELEMENT counts 2. It is tried before a list of X, Y and
        // Z, which counts 3, and is returned.
        val intersects = run {
            val containsAll = enumOrdinalListPublisherList
                    .map { it.ordinal }.containsAll(publisherSupportedUiList.map(UiElement::ordinal))

            if (publisherSupportedUiList.isNotEmpty() && list.isNotEmpty()) containsAll else false
        }

        if (intersects) return list
    }

    return this
}

internal fun List<UiMetadataContract>?.sortedUiMetadataForViewsOrNull(): List<UiMetadataContract>? {

    return if (this == null) {
        null
    } else {
        // This is a stable sort on a Boolean key: when o1 is CONSENT_TEXT_VIEW and o2 is not,
        // false compares below true, so o1 goes first. For example, [button, consent, link]
        // becomes [consent, button, link].
        this.sortedWith { o1: UiMetadataContract, o2: UiMetadataContract ->
            compareValues(
                    a = (o2.uiElement == CONSENT_TEXT_VIEW),
                    b = (o1.uiElement == CONSENT_TEXT_VIEW)
            )
        }
    }
}
