package io.vallelin.locs.common.utils

import com.google.gson.annotations.SerializedName

/**
 * Missing fields default to this value rather than null.
 */
private const val UNKNOWN = ""

data class WorldData(

    val countryDataList: List<CountryData> = listOf(),

) {

    data class CountryData(
        @SerializedName("alpha-2")
        val twoLetterCountryCode: String? = UNKNOWN,
        @SerializedName("country-code")
        val countryCodeInteger: String? = UNKNOWN,
        @SerializedName("name")
        val name: String? = UNKNOWN,
    )

    /**
     * Check if any names in [CountryData] list match [countryName]
     * If true, then return the corresponding two letter country code
     */
    fun getTwoLetterCountryCodeIfMatches(countryName: String) : String? {
        /**
         * Exact, case-sensitive name match where the first hit wins; null when no name matches or
         * that entry has no code.
         */
        return countryDataList.find { it.name == countryName }
            ?.twoLetterCountryCode?.uppercase()
    }

}
