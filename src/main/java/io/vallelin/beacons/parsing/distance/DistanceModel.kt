/*
 * Holds the coefficients of a curve-fitted distance formula for one device profile, and picks the
 * profile that best fits the running device. matchScore compares fields in a fixed order:
 * manufacturer, then model, then build number, then version. It stops adding points at the first
 * field that differs. The companion scores each built-in profile against a profile built from
 * android.os.Build and keeps the highest. The resulting calculator is created once and cached in a
 * volatile field under double-checked locking.
 */
package io.vallelin.beacons.parsing.distance

import android.os.Build
import com.google.gson.annotations.SerializedName
import io.vallelin.beacons.parsing.logging.LogManager

internal data class DistanceModel(
    @SerializedName("default") val default: Boolean,
    @SerializedName("coefficient3") val coefficient3: Double,
    @SerializedName("build_number") val buildNumber: String,
    @SerializedName("coefficient2") val coefficient2: Double,
    @SerializedName("model") val model: String,
    @SerializedName("coefficient1") val coefficient1: Double,
    @SerializedName("version") val version: String,
    @SerializedName("manufacturer") val manufacturer: String
) {

    /**
     * Only the three coefficients reach the calculator; the descriptive fields serve matching
     * alone.
     */
    fun distanceCalculator(): DistanceCalculator {
        return CurveFittedDistanceCalculator(coefficient1, coefficient2, coefficient3)
    }

    /**
     * The score is a prefix count, so a field counts only if every earlier one matched. Example:
     * same manufacturer and model but a different build number scores 2, even when the version
     * also matches.
     */
    fun matchScore(otherModel: DistanceModel): Int {
        var score = 0

        // Only the manufacturer is compared ignoring case; the other three fields need an exact
        // match.
        if (manufacturer.equals(otherModel.manufacturer, ignoreCase = true)) {
            score++
        }

        if (score == 1 && model == otherModel.model) {
            score++
        }

        if (score == 2 && buildNumber == otherModel.buildNumber) {
            score++
        }

        if (score == 3 && version == otherModel.version) {
            score++
        }

        LogManager.d(TAG, "Score is %s for %s compared to %s", score, toString(), otherModel)
        return score
    }

    companion object {
        @Volatile private var DISTANCE_CALCULATOR_INSTANCE: DistanceCalculator? = null

        /**
         * The first call builds the calculator. The check repeated inside the lock stops a second
         * thread that was waiting from building and storing another one.
         */
        @JvmStatic fun getDistanceCalculatorInstance(): DistanceCalculator {
            return DISTANCE_CALCULATOR_INSTANCE ?: synchronized(this) {
                DISTANCE_CALCULATOR_INSTANCE ?: initialize().also {
                    DISTANCE_CALCULATOR_INSTANCE = it
                }
            }
        }

        /**
         * Used twice: as the first entry of models() and as the fallback when no profile scores
         * above zero.
         */
        private fun defaultModel(): DistanceModel {
            return DistanceModel(
                default = true,
                coefficient3 = 0.54992,
                buildNumber = "LPV79",
                coefficient2 = 6.9476,
                model = "Nexus 5",
                coefficient1 = 0.42093,
                version = "4.4.2",
                manufacturer = "LGE")
        }

        private fun initialize(): DistanceCalculator {
            return getBestDistanceCalculatorForCurrentDevice()
        }

        private fun models(): List<DistanceModel> {
            return listOf(
                // On equal scores the earlier model in this list is preferred.
                defaultModel(),
                DistanceModel(
                    default = false,
                    coefficient3 = 0.54992,
                    buildNumber = "KOT49H",
                    coefficient2 = 6.9476,
                    model = "Nexus 4",
                    coefficient1 = 0.42093,
                    version = "4.4.2",
                    manufacturer = "LGE"),
                DistanceModel(
                    default = false,
                    coefficient3 = 0.0,
                    buildNumber = "LXG22.67-7.1",
                    coefficient2 = 6.170094565,
                    model = "Moto X Pro",
                    coefficient1 = 0.9401940951,
                    version = "5.0.2",
                    manufacturer = "XT1115"),
                DistanceModel(
                    default = false,
                    coefficient3 = -0.45324519,
                    buildNumber = "MPE24.49-18",
                    coefficient2 = 8.235367435,
                    model = "XT1092",
                    coefficient1 = 0.1862616782,
                    version = "6.0",
                    manufacturer = "Motorola")
            )
        }

        /**
         * The coefficients are zero because this profile is only compared, never turned into a
         * calculator.
         */
        private fun thisDevice(): DistanceModel {
            return DistanceModel(
                default = false,
                coefficient3 = 0.0,
                buildNumber = Build.ID,
                coefficient2 = 0.0,
                model = Build.MODEL,
                coefficient1 = 0.0,
                version = Build.VERSION.RELEASE,
                manufacturer = Build.MANUFACTURER)
        }

        /**
         * Because of the strict comparison, a tie keeps the earlier list entry. When no
         * manufacturer matches, the default is returned. Example: an LGE Nexus 4 on KOT49H 4.4.2
         * scores 1 against the default and 4 against the Nexus 4 entry, so the Nexus 4 entry wins.
         */
        private fun getBestDistanceModelForCurrentDevice(): DistanceModel {
            var currentDevice = thisDevice()
            var bestMatch = defaultModel()
            var bestScore = 0
            models().forEach {
                val score = it.matchScore(currentDevice)
                if (score > bestScore) {
                    bestMatch = it
                    bestScore = score
                }
            }

            return bestMatch
        }

        /**
         * Recomputes on each call; only getDistanceCalculatorInstance caches.
         */
        fun getBestDistanceCalculatorForCurrentDevice(): DistanceCalculator {
            return getBestDistanceModelForCurrentDevice().distanceCalculator()
        }

        val TAG: String = DistanceModel::class.java.simpleName
    }
}
