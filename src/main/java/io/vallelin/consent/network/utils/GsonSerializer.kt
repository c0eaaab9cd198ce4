/*
 * Adapts a Gson instance to the Serializer interface; a shared instance over a default Gson serves
 * the module.
 */
package io.vallelin.consent.network.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.vallelin.utils.core.serialization.Serializer

class GsonSerializer(val gson: Gson): Serializer {

    override fun <T> deserialize(string: String, classType: Class<T>): T {
        return gson.fromJson(string, classType)
    }

    override fun <T> serialize(instance: T, classType: Class<T>): String {
        // Passing the given class's Type makes Gson write the declared type rather than the
        // instance's runtime class.
        return gson.toJson(instance, TypeToken.get(classType).type)
    }
}

/**
 * The serializer of error bodies, on a plain [Gson].
 */
internal val gsonSerializer: Serializer = GsonSerializer(Gson())
