package io.vallelin.persistence.db.converters

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.vallelin.persistence.core.models.contracts.DetectedActivityContract
import io.vallelin.persistence.core.models.impl.DetectedActivityImpl

class DetectedActivityContractConverter {

    companion object {

        /**
         * Because this is an internal var, code in this module can replace the Gson shared by
         * these converters.
         */
        internal var gson = Gson()

        @JvmStatic
        @TypeConverter
        fun activityListToJson(detectedActivity: List<DetectedActivityContract>): String {
            // The anonymous TypeToken keeps the List element type, which a plain class literal
            // would lose to erasure. Without wildcards, Gson writes each element as its own class.
            val type = object : TypeToken<List<@JvmSuppressWildcards DetectedActivityContract>>() {}.type
            return gson.toJson(detectedActivity, type)
        }


        @JvmStatic
        @TypeConverter
        fun activityToJson(detectedActivity: DetectedActivityContract) = gson.toJson(detectedActivity)

        @JvmStatic
        @TypeConverter
        fun jsonToActivity(json: String): DetectedActivityContract {
            val listType = object : TypeToken<DetectedActivityImpl>() {}.type
            return gson.fromJson(json, listType)
        }

        @JvmStatic
        @TypeConverter
        fun jsonToActivityList(json: String): List<DetectedActivityContract> {
            // Read back as the data class that implements the contract, which Gson can create.
            val listType = object : TypeToken<List<DetectedActivityImpl>>() {}.type
            return gson.fromJson(json, listType)
        }

    }
}
