/*
 * Declares a location record with coordinates, device and network context, and tech signals held
 * both gzipped and as a Base64 string.
 */
package io.vallelin.persistence.core.models.contracts

interface LocXContract : BaseContract {

    var all_tech_signals_sent : Boolean
    /**
     * Altitude, heading, both accuracies and speed are nullable, so a record may lack any of them.
     */
    var alt: Double?
    var bat: Int
    var bgrnd: Boolean
    var capt_at: Long
    var createdAt : Long
    var dayMonthYear : String
    var hdng: Float?
    var horz_acc: Float?
    var id: Long
    var ipv4: String
    var ipv4Time: Long
    var ipv6: String
    var lat: Double
    var lng: Double
    var loc_at: Long
    var net : String
    var provider: String
    var source: String
    var speed: Float?
    var tech_signals_count: Int
    var tech_signals_gzipped: String
    var tech_signals_gzipped_base64_string: String
    var vert_acc: Float?
    var wifi_bssid: String
    var wifi_ssid: String

}
