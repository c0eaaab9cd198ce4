package io.vallelin.persistence.db.converters

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.vallelin.persistence.core.models.contracts.ActivityTransitionEventContract
import io.vallelin.persistence.core.models.impl.ActivityTransitionEventImpl

class TransitionEventContractConverter {

    companion object {

        /**
         * Because this is an internal var, code in this module can replace the Gson shared by
         * these converters.
         */
        internal var gson = Gson()

        @JvmStatic
        @TypeConverter
        fun eventListToJson(detectedActivity: List<ActivityTransitionEventContract>): String {
            // The anonymous TypeToken keeps the List element type, which a plain class literal
            // would lose to erasure. Without wildcards, Gson writes each element as its own class.
            val type = object : TypeToken<List<@JvmSuppressWildcards ActivityTransitionEventContract>>() {}.type
            return gson.toJson(detectedActivity, type)
        }


        @JvmStatic
        @TypeConverter
        fun eventToJson(detectedActivity: ActivityTransitionEventContract) = gson.toJson(detectedActivity)

        @JvmStatic
        @TypeConverter
        fun jsonToEvent(json: String): ActivityTransitionEventContract {
            val listType = object : TypeToken<ActivityTransitionEventImpl>() {}.type
            return gson.fromJson(json, listType)
        }

        @JvmStatic
        @TypeConverter
        fun jsonToEventList(json: String): List<ActivityTransitionEventContract> {
            // Read back as the data class that implements the contract, which Gson can create.
            val listType = object : TypeToken<List<ActivityTransitionEventImpl>>() {}.type
            return gson.fromJson(json, listType)
        }

    }
}
