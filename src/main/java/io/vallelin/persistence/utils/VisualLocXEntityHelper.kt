/*
 * Maps LocXEntity location rows onto VisualLocXEntity by copying fields one to one. It works on a
 * single entity or on a whole list, and the list version calls convert for each element.
 */
package io.vallelin.persistence.utils

import io.vallelin.persistence.db.entity.LocXEntity
import io.vallelin.persistence.db.entity.VisualLocXEntity
import io.vallelin.utils.logging.xLog

object VisualLocXEntityHelper {


    /**
     * Null and empty input both give an empty list and log nothing. Otherwise the result keeps the
     * input's size and order. Each call builds a new list.
     */
    fun convertLocXToVisualLocX(locXEntityList: List<LocXEntity>?): List<VisualLocXEntity> {

        val visualLocXEntities: MutableList<VisualLocXEntity> = mutableListOf()

        if (!locXEntityList.isNullOrEmpty()) {
            xLog.i("convertLocXToVisualLocX, start, locXEntityList.size = ${locXEntityList.size}")
            for (locXEntity in locXEntityList) {
                visualLocXEntities.add(convert(locXEntity))
            }
            xLog.i("convertLocXToVisualLocX, end, locXEntityList.size = ${locXEntityList.size} visualLocXEntities.size = ${visualLocXEntities.size}")
        }
        return visualLocXEntities
    }

    /**
     * Starts from a default VisualLocXEntity and copies each field listed below. Properties not
     * assigned here keep their constructor defaults, so a field added to LocXEntity needs its own
     * line here to carry over.
     */
    fun convert(locXEntity: LocXEntity): VisualLocXEntity {
        val visualLocXEntity = VisualLocXEntity()
        visualLocXEntity.lat = locXEntity.lat
        visualLocXEntity.lng = locXEntity.lng
        visualLocXEntity.alt = locXEntity.alt
        visualLocXEntity.horz_acc = locXEntity.horz_acc
        visualLocXEntity.vert_acc = locXEntity.vert_acc
        visualLocXEntity.hdng = locXEntity.hdng
        visualLocXEntity.speed = locXEntity.speed
        visualLocXEntity.loc_at = locXEntity.loc_at
        visualLocXEntity.capt_at = locXEntity.capt_at
        visualLocXEntity.net = locXEntity.net
        visualLocXEntity.bat = locXEntity.bat
        visualLocXEntity.bgrnd = locXEntity.bgrnd
        visualLocXEntity.ipv4 = locXEntity.ipv4
        visualLocXEntity.ipv6 = locXEntity.ipv6
        visualLocXEntity.provider = locXEntity.provider
        visualLocXEntity.wifi_ssid = locXEntity.wifi_ssid
        visualLocXEntity.wifi_bssid = locXEntity.wifi_bssid
        visualLocXEntity.createdAt = locXEntity.createdAt
        return visualLocXEntity
    }


}
