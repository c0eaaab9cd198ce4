package io.vallelin.utils.core.serialization

/**
 * Turns instances into strings and back, against the given class.
 */
interface Serializer {

    fun <T> deserialize(string: String, classType: Class<T>): T

    fun <T> serialize(instance: T, classType: Class<T>): String
}
