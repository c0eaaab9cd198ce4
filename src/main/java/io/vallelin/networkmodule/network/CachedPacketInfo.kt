/*
 * Holds one cached packet record; Gson maps its fields to the JSON names date, packet_type and
 * size, which toString also prints.
 */
package io.vallelin.networkmodule.network

import com.google.gson.annotations.SerializedName

data class CachedPacketInfo(
        @field:SerializedName("date") val date: Long,
        @field:SerializedName("packet_type") val packetType: String,
        @field:SerializedName("size") val size: Long) {

    override fun toString() = "CachedPacketInfo={" +
            "date=$date" +
            ",packet_type=$packetType" +
            ",size=$size" +
            '}'

}
