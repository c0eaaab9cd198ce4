/*
 * Room type converters between Int lists and JSON text through a shared Gson instance.
 */
package io.vallelin.persistence.db.converters

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class IntTypeConverters {

    companion object {

        internal var gson = Gson()

        @JvmStatic
        @TypeConverter
        fun listToString(someObjects: List<Int>?): String {
            // Null and empty lists are both stored as "[]", the toString of an empty list, so the
            // column is never null.
            return if (someObjects != null && someObjects.isNotEmpty()) {
                gson.toJson(someObjects)
            } else {
                listOf<Int>().toString()
            }
        }

        @JvmStatic
        @TypeConverter
        fun stringToList(data: String?): List<Int> {
            // Null or empty text gives an empty list, and a stored "[]" also parses to an empty
            // list, so the two functions round-trip.
            if (data == null || data.isEmpty()) {
                return listOf()
            }

            val listType = object : TypeToken<List<Int>>() {}.type
            return gson.fromJson<List<Int>>(data, listType)
        }

    }
}
