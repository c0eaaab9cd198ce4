/*
 * Shared key names and a log tag; PacketSize picks one date key and one size key per direction.
 */
@file:JvmName("DataUsageInterceptorKt")

package io.vallelin.networkmodule.network

const val DATE_REQUEST = "cached_packet:request_date"
const val DATE_RESPONSE = "cached_packet:response_date"

const val DAILY_REQUEST_SIZE = "cached_packet:request_size"
const val DAILY_RESPONSE_SIZE = "cached_packet:response_size"

const val TAG = "DataUsage"
