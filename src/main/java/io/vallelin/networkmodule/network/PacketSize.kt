/*
 * Models a measured packet as a request or a response, each carrying its time, size, a type label
 * and its storage keys.
 */
package io.vallelin.networkmodule.network

/**
 * Each subclass fixes type and both keys, so callers pass only time and size.
 */
sealed class PacketSize(val timestamp: Long, val dataSize: Long, val type: String, val dateKey: String, val sizeKey: String) {
    data class RequestSize (val time: Long, val size: Long): PacketSize(time, size, "Request", DATE_REQUEST, DAILY_REQUEST_SIZE) {
        override fun toString() =
                "RequestSize(time=$time, size=$size)"
    }
    data class ResponseSize (val time: Long, val size: Long): PacketSize(time, size, "Response", DATE_RESPONSE, DAILY_RESPONSE_SIZE)  {
        override fun toString() =
                "ResponseSize(time=$time, size=$size)"
    }
}
