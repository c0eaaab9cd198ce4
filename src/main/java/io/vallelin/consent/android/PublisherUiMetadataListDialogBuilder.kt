/*
 * Binds the shared base builder's type parameter to itself and adds no entries or behaviour beyond
 * the base class.
 */
package io.vallelin.consent.android

import android.content.Context

import io.vallelin.consent.network.Sources

@Sources
class PublisherUiMetadataListDialogBuilder(context: Context)
    : BasePublisherUiMetadataListBuilder<PublisherUiMetadataListDialogBuilder>(context) {

    override val builder: PublisherUiMetadataListDialogBuilder = this
}
