package io.vallelin.consent.network.models.api.request

import com.google.gson.annotations.SerializedName

/**
 * Data class representing network request for fetching the consent status.
 *
 * @property gaid [String]. GAID of device.
 */
data class ConsentStatusRequestApi(@SerializedName("gaid") val gaid: String)
