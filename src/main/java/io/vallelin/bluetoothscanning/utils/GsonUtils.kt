package io.vallelin.bluetoothscanning.utils

import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * <h1>Extension</h1>
 * Convert `this` to [JsonObject].
 * @receiver `this`
 * @param gson
 * @return [JsonObject]
 */
fun Any.toJsonObject(gson: Gson): JsonObject = gson.fromJson(gson.toJson(this), JsonObject::class.java)

/**
 * <h1>Extension</h1>
 * Convert `this` to [JsonObject] or `null`.
 * @receiver `this`
 * @param gson
 * @return [JsonObject] or `null`
 */
fun Any?.toJsonObjectOrNull(gson: Gson): JsonObject? = this?.toJsonObject(gson)
