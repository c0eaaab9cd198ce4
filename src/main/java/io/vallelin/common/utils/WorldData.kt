/*
 * Holds country records whose fields map to JSON keys through Gson's SerializedName, and looks up
 * a country's two-letter code by name.
 */
package io.vallelin.common.utils

import com.google.gson.annotations.SerializedName

data class WorldData(
    val countryDataList: List<CountryData> = listOf()
) {

    /**
     * Takes the first entry whose name equals countryName exactly, case-sensitive. Yields null if
     * nothing matches or that entry's code is null.
     */
    fun getTwoLetterCountryCodeIfMatches(countryName: String): String? =
            countryDataList.find { it.name == countryName }
                    ?.twoLetterCountryCode?.uppercase()

    data class CountryData(

        @SerializedName("alpha-2")
        val twoLetterCountryCode: String? = "",

        @SerializedName("country-code")
        val countryCodeInteger: String? = "",

        @SerializedName("name")
        val name: String? = ""
    )
}
