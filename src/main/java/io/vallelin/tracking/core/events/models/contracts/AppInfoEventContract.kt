/*
 * Read-only device, OS, SDK and permission details on top of EventContract, plus a sent flag; with
 * only val properties, nothing can be assigned through this interface.
 */
package io.vallelin.tracking.core.events.models.contracts

interface AppInfoEventContract : EventContract {
    val androidX: Boolean
    val manufacturer: String
    val minSdkVersion: Int
    val model: String
    val osVersionInt: Int
    val osVersionString: String
    val permissionsDenied: List<String>
    val permissionsGranted: List<String>
    val sent: Boolean
    val targetSdkVersion: Int
}
