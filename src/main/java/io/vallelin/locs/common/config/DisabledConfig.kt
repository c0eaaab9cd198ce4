package io.vallelin.locs.common.config

import android.os.Build
import androidx.annotation.VisibleForTesting

data class DisabledConfig(
    var disabledManufacturersAndApiLevels: String? = "",
    var disabledApiLevels: String? = "",
    var disabledManufacturers: String? = ""
) {

    fun disabled(): Boolean {
        return try {
            currentApiLevelDisabled() || currentManufacturerDisabled()
                    || currentManufacturerAndApiLevelDisabled()
        } catch (t: Throwable) {
            // Any failure while evaluating the config is treated as not disabled.
            false
        }
    }

    @VisibleForTesting
    fun currentApiLevelDisabled(): Boolean {
        return provideDisabledApiLevels().contains(Build.VERSION.SDK_INT)
    }

    @VisibleForTesting
    fun currentManufacturerDisabled(): Boolean {
        return provideDisabledManufacturers().any {
            // This is a case-insensitive substring match, so any configured entry contained in
            // Build.MANUFACTURER disables it.
            Build.MANUFACTURER.contains(it, ignoreCase = true)
        }
    }

    @VisibleForTesting
    fun currentManufacturerAndApiLevelDisabled(): Boolean {
        return provideMfrApiLevelsList().any { it.disabled() }
    }

    @VisibleForTesting
    fun provideDisabledApiLevels(): List<Int> {
        return when (val levels = disabledApiLevels) {
            null -> {
                emptyList()
            }
            else -> {
                // Entries that are not integers, including blank ones, are skipped rather than
                // failing.
                levels.split(ITEM_SEPARATOR).mapNotNull { it.toIntOrNull() }
            }
        }
    }

    @VisibleForTesting
    fun provideDisabledManufacturers(): List<String> {
        return when (val mfrs = disabledManufacturers) {
            null -> {
                emptyList()
            }
            else -> {
                // Blank entries are dropped, but the kept entries are not trimmed before matching.
                mfrs.split(ITEM_SEPARATOR).filter { it.trim().isNotEmpty() }
            }
        }
    }

    @VisibleForTesting
    fun provideMfrApiLevelsList(): List<MfrApiLevels> {
        return try {
            // A null config, or one that fails to parse, disables nothing.
            disabledManufacturersAndApiLevels?.let { MfrApiLevels.createList(it) } ?: emptyList()
        } catch (t: Throwable) {
            emptyList()
        }
    }

    @VisibleForTesting
    data class MfrApiLevels(val manufacturer: String, val apiLevels: List<Int>) {

        fun disabled(): Boolean {
            // Both conditions must hold: the manufacturer matches and the current API level is
            // listed.
            return Build.MANUFACTURER.contains(manufacturer, ignoreCase = true)
                    && apiLevels.contains(Build.VERSION.SDK_INT)
        }

        companion object {

            @VisibleForTesting
            fun createList(disabledManufacturersAndApiLevels: String): List<MfrApiLevels> {
                val mfrApiLevelsList = mutableListOf<MfrApiLevels>()

                // 'manufacturer name': 'api level, or multiple api levels separated by pipe'
                // 'manufacturer name': 'api level'
                disabledManufacturersAndApiLevels.split(ITEM_SEPARATOR).forEach { allManufacturers ->

                    val eachMfrAndApiLevel = createOrNull(allManufacturers)
                    eachMfrAndApiLevel?.let { mfrApiLevelsList.add(eachMfrAndApiLevel) }
                }

                return mfrApiLevelsList
            }

            /**
             * Splits [eachManufacturerApiLevels] into [MfrApiLevels] if possible.
             * If not possible to split, a null object is returned.
             */
            @VisibleForTesting
            fun createOrNull(eachManufacturerApiLevels: String): MfrApiLevels? {
                // 'manufacturer name': 'api level, or multiple api levels separated by pipe'
                // 'manufacturer name': 'api level'
                val manufacturerAndApiies = eachManufacturerApiLevels.split(MFR_TO_API_LEVEL_SEPARATOR)

                // 'manufacturer name'
                val manufacturer = manufacturerAndApiies.firstOrNull()

                // 'api level, or multiple api levels separated by pipe'
                // 'api level'
                val apiLevels = manufacturerAndApiies.getOrNull(1)
                    ?.split(API_LEVELS_SEPARATOR)
                    ?.mapNotNull { it.toIntOrNull() }
                    .orEmpty()

                // An entry needs a non-empty manufacturer and at least one integer level, or it is
                // dropped. For example, "samsung:28|29" gives ("samsung", [28, 29]), while
                // "samsung" or "samsung:x" gives null.
                return when {
                    manufacturer.isNullOrEmpty() -> null
                    apiLevels.isEmpty() -> null
                    else -> MfrApiLevels(manufacturer, apiLevels)
                }
            }
        }
    }

    @VisibleForTesting
    companion object {

        // Example disabled config:
        // 'manufacturer name goes here': 'api levels go here, separated by pipe'
        // 'manufacturer name goes here': 'api level goes here, just one here'
        const val ITEM_SEPARATOR = ","

        /**
         * "|" separates levels inside one entry because "," already separates entries.
         */
        const val API_LEVELS_SEPARATOR = "|"

        const val MFR_TO_API_LEVEL_SEPARATOR = ":"
    }
}
