/*
 * Holds the mutable state of one tech-signal run for a given work type, with separate volatile
 * flags for requested scans (should*), active scans (wifi, BLE, Bluetooth) and completion, so
 * different threads see each other's updates. Collected signals accumulate in a copy-on-write set
 * that tolerates concurrent adds during iteration. The companion builds a report tag for each
 * technology.
 */
package io.vallelin.locs.xdk.work.workers.tech

import io.vallelin.common.models.wr.TechType
import io.vallelin.persistence.db.entity.LocXEntity
import io.vallelin.persistence.db.entity.XTechSignalEntity
import java.util.concurrent.CopyOnWriteArraySet

data class TechSignalWorkerState(

    val workType: String,

    val startRunTime: Long = System.currentTimeMillis(),

    @Volatile
    var wifiScanning: Boolean = false,

    @Volatile
    var bleScanning: Boolean = false,

    @Volatile
    var bluetoothScanning: Boolean = false,

    @Volatile
    var startScanTime: Long = 0,

    @Volatile
    var locXEntity: LocXEntity? = null,

    @Volatile
    var finished: Boolean = false,

    @Volatile
    var shouldWifiScan: Boolean = false,

    @Volatile
    var shouldBleScan: Boolean = false,

    @Volatile
    var shouldBluetoothScan: Boolean = false,

    @Volatile
    var shouldFinish: Boolean = false,

    val xTechSignalEntities: CopyOnWriteArraySet<XTechSignalEntity> = CopyOnWriteArraySet()

) {

    /**
     * Reads each volatile flag separately, so the result is not an atomic snapshot of all three.
     */
    fun atLeastOneScanning(): Boolean = wifiScanning || bleScanning || bluetoothScanning

    /**
     * Replaces the generated form: it reports only whether locXEntity is null, and it leaves out
     * workType, shouldFinish and the collected signals.
     */
    override fun toString(): String {
        return "TechSignalWorkerState(" +
            "xLocEntityIsNull=${locXEntity == null}, " +
            "startRunTime=$startRunTime, " +
            "wifiScanning=$wifiScanning, " +
            "bleScanning=$bleScanning, " +
            "bluetoothScanning=$bluetoothScanning, " +
            "startScanTime=$startScanTime, " +
            "finished=$finished, " +
            "shouldWifiScan=$shouldWifiScan, " +
            "shouldBleScan=$shouldBleScan, " +
            "shouldBluetoothScan=$shouldBluetoothScan)"
    }

    companion object {
        /**
         * The tag is the work type, an underscore, then the TechType string, so each technology
         * gets a distinct tag per work type.
         */
        fun getWifiWorkReportTag(workType: String): String = "${workType}_${TechType.wifi}"

        fun getBleWorkReportTag(workType: String): String = "${workType}_${TechType.ble}"

        fun getBluetoothWorkReportTag(workType: String): String = "${workType}_${TechType.bluetooth}"
    }

}
