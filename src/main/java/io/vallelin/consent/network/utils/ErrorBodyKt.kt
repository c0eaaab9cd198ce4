/*
 * JSON key names shared by ErrorBody's field mapping and its text check.
 */
@file:JvmName("ErrorBodyKt")

package io.vallelin.consent.network.utils

const val ERROR_CODE_SERIALIZED_NAME = "errorCode"

const val MESSAGE_SERIALIZED_NAME = "message"
