/*
 * Copies location rows into visual location rows field by field, either for one entity or for a
 * whole list in its original order.
 */
@file:JvmName("VisualUtils")

package io.vallelin.locs.utils

import io.vallelin.persistence.db.entity.LocXEntity
import io.vallelin.persistence.db.entity.VisualLocXEntity

fun List<LocXEntity>.convertLocEntitiesToVisualLocEntities(): List<VisualLocXEntity> =
        ArrayList<VisualLocXEntity>(size).also {
            this.forEach { locXEntity -> it.add(convertLocXEntityToVisualLocXEntity(locXEntity)) }
        }


/**
 * Builds a fresh VisualLocXEntity and copies eighteen fields; any field not assigned here keeps
 * the new object's default.
 */
fun convertLocXEntityToVisualLocXEntity(locXEntity: LocXEntity): VisualLocXEntity {
    return VisualLocXEntity().also {
        it.lat = locXEntity.lat
        it.lng = locXEntity.lng
        it.alt = locXEntity.alt
        it.horz_acc = locXEntity.horz_acc
        it.vert_acc = locXEntity.vert_acc
        it.hdng = locXEntity.hdng
        it.speed = locXEntity.speed
        it.loc_at = locXEntity.loc_at
        it.capt_at = locXEntity.capt_at
        it.net = locXEntity.net
        it.bat = locXEntity.bat
        it.bgrnd = locXEntity.bgrnd
        it.ipv4 = locXEntity.ipv4
        it.ipv6 = locXEntity.ipv6
        it.provider = locXEntity.provider
        it.wifi_ssid = locXEntity.wifi_ssid
        it.wifi_bssid = locXEntity.wifi_bssid
        it.createdAt = locXEntity.createdAt
    }
}
