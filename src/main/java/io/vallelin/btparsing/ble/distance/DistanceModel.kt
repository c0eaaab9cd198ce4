/*
 * Holds one device's distance-curve coefficients and identity strings, deserialized through Gson
 * field names, and picks the best-fitting model for the current device. matchScore ranks a
 * candidate against a reference device, the private best-model getter scans the lazily loaded list
 * with it, and the result's coefficients become a CurveFittedDistanceCalculator. The operator get
 * stores the device strings in companion fields, then builds the calculator once and caches it for
 * every later call. bestDistanceCalculatorForCurrentDevice repeats the search on each access
 * instead of reading that cache.
 */
package io.vallelin.btparsing.ble.distance

import com.google.gson.annotations.SerializedName
import io.vallelin.beacons.parsing.distance.CurveFittedDistanceCalculator

data class DistanceModel(

        @SerializedName("default")
        val default: Boolean,

        @SerializedName("coefficient3")
        val coefficient3: Double,

        @SerializedName("build_number")
        val buildNumber: String,

        @SerializedName("coefficient2")
        val coefficient2: Double,

        @SerializedName("model")
        val model: String,

        @SerializedName("coefficient1")
        val coefficient1: Double,

        @SerializedName("version")
        val version: String,

        @SerializedName("manufacturer")
        val manufacturer: String
)
{
    /**
     * Passes the three coefficients in order 1, 2, 3, so a new calculator is built on every call.
     */
    fun distanceCalculator(): CurveFittedDistanceCalculator {
        return CurveFittedDistanceCalculator(this.coefficient1,
                this.coefficient2, this.coefficient3)
    }

    /**
     * Scores from 0 to 4, and each level counts only if every earlier level matched. For example,
     * equal manufacturers in different letter case with the same model but a different build
     * number score 2, and the version is never compared.
     */
    fun matchScore(otherModel: DistanceModel): Int {
        var score = 0

        // Only the manufacturer ignores case; the model, build number and version must match
        // exactly.
        if (this.manufacturer.equals(otherModel.manufacturer, ignoreCase = true)) {
            score++
            if (this.model == otherModel.model) {
                score++
                if (this.buildNumber == otherModel.buildNumber) {
                    score++
                    if (this.version == otherModel.version) score++
                }
            }
        }

        val msg = String.format("Score is %s for %s compared to %s", score, this.toString(), otherModel)

        return score
    }

    companion object {

        /**
         * Volatile so that a thread reading outside the lock sees a fully assigned calculator once
         * another thread has stored it.
         */
        @Volatile
        private var DISTANCE_CALCULATOR_INSTANCE: CurveFittedDistanceCalculator? = null

        val TAG = "DistanceModel"

        /**
         * The default model configuration (most likely returned).
         */
        val defaultModel: DistanceModel by lazy {
            loadDefaultModel()
        }

        /**
         * The configuration for THIS device.
         */
        val thisDeviceModel: DistanceModel by lazy {
            loadThisDeviceModel()
        }

        /**
         * All the models.
         */
        val models: List<DistanceModel> by lazy {
            loadModels()
        }

        /**
         * These are overwritten on every call to get, even after the calculator has already been
         * cached.
         */
        var buildVersionRelease = ""
        var buildNumber = ""
        var model = ""
        var manufacturer = ""

        /**
         * From the list of models, the one that is closest to THIS device.
         */
        private val bestDistanceModelForCurrentDevice: DistanceModel
            get() {
                val thisDeviceModel = thisDeviceModel
                var bestMatch = defaultModel
                // Starting at 0 with the strict greater-than below means the default model is kept
                // when no candidate shares the manufacturer, and on ties the earliest model in the
                // list wins.
                var bestMatchScore = 0

                for (distModel in models) {
                    val matchScore = distModel.matchScore(thisDeviceModel)
                    if (matchScore > bestMatchScore) {
                        bestMatchScore = matchScore
                        bestMatch = distModel
                    }
                }

                return bestMatch
            }

        private fun initialize(): CurveFittedDistanceCalculator {
            val matchingModel = bestDistanceModelForCurrentDevice

            return matchingModel.distanceCalculator()
        }

        @JvmStatic
        operator fun get(buildVersionRelease: String,
                         buildNumber: String,
                         model: String,
                         manufacturer: String): CurveFittedDistanceCalculator {

            Companion.buildVersionRelease = buildVersionRelease
            Companion.buildNumber = buildNumber
            Companion.model = model
            Companion.manufacturer = manufacturer

            // Double-checked locking: the inner check stops a second thread that was waiting on
            // the lock from replacing the instance built by the first.
            if (DISTANCE_CALCULATOR_INSTANCE == null) {
                synchronized(this) {
                    if (DISTANCE_CALCULATOR_INSTANCE == null) {
                        DISTANCE_CALCULATOR_INSTANCE = initialize()
                    }
                }
            }

            return DISTANCE_CALCULATOR_INSTANCE!!
        }

        /**
         * Return the distance calculator that best matches the device it is running on.
         *
         * @return the distance calculator
         */
        val bestDistanceCalculatorForCurrentDevice: CurveFittedDistanceCalculator
            get() {
                // Searches the models again on every access and never reads or fills the cached
                // instance.
                val bestDistanceModelForCurrentDevice = bestDistanceModelForCurrentDevice
                return bestDistanceModelForCurrentDevice.distanceCalculator()
            }
    }
}
