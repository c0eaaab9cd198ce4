package io.vallelin.utils.core.geocoding

import com.google.gson.annotations.SerializedName

/**
 * Gson maps these fields using snake_case JSON names, with latitude and longitude stored as "lat"
 * and "lng". For example, {"locality":"San Francisco","lat":37.77,"lng":-122.42} gives locality
 * "San Francisco", latitude 37.77, longitude -122.42, and every other field null. Every
 * constructor parameter defaults to null, so callers can set only the parts they know. The class
 * is open, so it can be subclassed.
 */
open class GeocoderAddress(

        /**
         * The name of the feature. Often this is the same as [subThoroughfare], but may be a more informal
         * description, such as "Golden Gate Bridge".
         */
        @field:SerializedName(value = "feature_name")
        override val featureName: String? = null,


        /**
         * This is often a state, for example "CA".
         */
        @field:SerializedName(value = "admin_area")
        override val adminArea: String? = null,


        /**
         * This is often a county, for example "San Francisco County".
         */
        @field:SerializedName(value = "sub_admin_area")
        override val subAdminArea: String? = null,


        /**
         * This is often a city, for example "San Francisco".
         */
        @field:SerializedName(value = "locality")
        override val locality: String? = null,


        /**
         * This is often a city district, for example "Mission Bay".
         */
        @field:SerializedName(value = "sub_locality")
        override val subLocality: String? = null,


        /**
         * This is often a street, for example  "Market St".
         */
        @field:SerializedName(value = "thoroughfare")
        override val thoroughfare: String? = null,


        /**
         * This is often the house or building "1".
         */
        @field:SerializedName(value = "sub_thoroughfare")
        override val subThoroughfare: String? = null,


        /**
         * This is often a ZIP code.
         */
        @field:SerializedName(value = "postal_code")
        override val postalCode: String? = null,


        /**
         * This is often "US", etc.
         */
        @field:SerializedName(value = "country_code")
        override val countryCode: String? = null,


        /**
         * This is often "United States", etc.
         */
        @field:SerializedName(value = "country_name")
        override val countryName: String? = null,


        @field:SerializedName(value = "lat")
        override val latitude: Double? = null,

        @field:SerializedName(value = "lng")
        override val longitude: Double? = null)

    : AddressContract
