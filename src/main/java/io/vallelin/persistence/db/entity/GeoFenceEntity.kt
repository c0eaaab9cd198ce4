/*
 * Maps a geofence definition onto a Room row in the "geofence" table. The transitions list is
 * stored through IntTypeConverters, and any GeoFenceContract can be turned into a row.
 */
package io.vallelin.persistence.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import io.vallelin.persistence.core.models.contracts.GeoFenceContract
import io.vallelin.persistence.db.converters.IntTypeConverters

@Entity(tableName = "geofence")
@TypeConverters(IntTypeConverters::class)
data class GeoFenceEntity @JvmOverloads constructor(
    @PrimaryKey(autoGenerate = false)
    override var requestId: String = "",

    override var transitions: List<Int> = emptyList(),

    override var lat: Double = 0.0,

    override var lng: Double = 0.0,

    override var radius: Float = 0f,

    override var notificationResponsiveness: Int = -1,

    override var expirationDuration: Long = -1,

    override var loiteringDelay: Int = -1
): GeoFenceContract {

    /**
     * Copies every contract field into the primary constructor in declaration order.
     */
    constructor(geoFenceContract: GeoFenceContract): this(
        geoFenceContract.requestId,
        geoFenceContract.transitions,
        geoFenceContract.lat,
        geoFenceContract.lng,
        geoFenceContract.radius,
        geoFenceContract.notificationResponsiveness,
        geoFenceContract.expirationDuration,
        geoFenceContract.loiteringDelay
    )
}
