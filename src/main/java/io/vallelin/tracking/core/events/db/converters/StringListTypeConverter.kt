/*
 * Stores a list of strings in one Room column by joining on a fixed separator and splitting on it
 * again.
 */
package io.vallelin.tracking.core.events.db.converters

import androidx.room.TypeConverter

/**
 * Converter for [List] to [String] and vice-versa.
 *
 */
class StringListTypeConverter {

    companion object : TypeConverterContract<String> {

        override val separator: String = "$|$|$|$|$|$"

        @TypeConverter
        @JvmStatic
        override fun stringToTypeList(data: String?): List<String> = super.stringToTypeList(data)

        @TypeConverter
        @JvmStatic
        override fun typeListToString(typeElements: List<String>): String = super.typeListToString(typeElements)

        /**
         * Identity mapping, so the shared stringToTypeList filter never drops an element. The
         * split matches the separator literally, not as a regex.
         */
        override fun stringToTypeOrNull(string: String): String? = string

    }

}
