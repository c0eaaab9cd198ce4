package io.vallelin.beacons.parsing.distance

interface DistanceCalculator {

    /**
     * Distance in metres to a beacon heard at [rssi] whose Tx power at one metre is [txPower].
     */
    fun calculateDistance(txPower: Int, rssi: Int): Double
}
