package io.vallelin.locs.common.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Helper class for [Gson].
 */
class GsonHelper {

    /**
     * Gson instance with configuration: `serializeSpecialFloatingPointValues`.
     */
    var gson: Gson = GsonBuilder().serializeSpecialFloatingPointValues().create()

    /**
     * Converts a JSON String to Java object with a defined class.
     *
     * @param jsonString {@link String}
     * @param aClass <T> [Class]
     * @return <T> Object
     */
    fun <T> fromJson(jsonString: String?, aClass: Class<T>): T = gson.fromJson(jsonString, aClass)

    /**
     * Converts a JSON String to Java object with a defined class (TypeToken, java.lang.reflect.Type).
     *
     * @param jsonString JSON String to be converted into a Java object.
     * @param aTypeToken Reference type.
     * @return <T> Object
     */
    fun <T> fromJson(jsonString: String, aTypeToken: TypeToken<T>): T? =
            gson.fromJson(jsonString, aTypeToken.type)

    /**
     * Converts an object to JSON using [Gson].
     *
     * @param any [Any]
     * @return [String]
     */
    fun toJson(any: Any): String = gson.toJson(any)

    /**
     * Serialize the given object into JSON string using the specified Type.
     *
     * @param any Object
     * @param type Type
     * @return [String]
     */
    fun toJson(any: Any, type: Type): String = gson.toJson(any, type)
}
