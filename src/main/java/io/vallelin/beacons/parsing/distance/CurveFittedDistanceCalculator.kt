package io.vallelin.beacons.parsing.distance

import kotlin.math.pow

/**
 * The distance curve fitted for one device model: coefficient1 * (rssi / txPower) ^ coefficient2
 * + coefficient3, e.g. about 1 m when rssi equals txPower.
 */
class CurveFittedDistanceCalculator(
    val coefficient1: Double,
    val coefficient2: Double,
    val coefficient3: Double
) : DistanceCalculator {

    override fun calculateDistance(txPower: Int, rssi: Int): Double =
        coefficient1 * (rssi.toDouble() / txPower).pow(coefficient2) + coefficient3
}
