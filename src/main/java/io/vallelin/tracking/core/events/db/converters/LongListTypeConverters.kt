package io.vallelin.tracking.core.events.db.converters

import androidx.room.TypeConverter

/**
 * Reads the comma-separated ids that group_concat gives ("3,7,9") as a list of Long, and writes
 * them back the same way; pieces that are no number are dropped.
 */
class LongListTypeConverters {

    companion object : TypeConverterContract<Long> {

        override val separator: String = ","

        @TypeConverter
        @JvmStatic
        override fun stringToTypeList(data: String?): List<Long> = super.stringToTypeList(data)

        @TypeConverter
        @JvmStatic
        override fun typeListToString(typeElements: List<Long>): String = super.typeListToString(typeElements)

        override fun stringToTypeOrNull(string: String): Long? = string.trim().toLongOrNull()

    }

}
