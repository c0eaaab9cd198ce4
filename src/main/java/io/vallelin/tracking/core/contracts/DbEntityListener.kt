/*
 * Single-method callback that receives one Event.DbEntity per call.
 */
package io.vallelin.tracking.core.contracts

import io.vallelin.tracking.core.events.models.types.Event

interface DbEntityListener {

    fun onDbEntity(dbEntity: Event.DbEntity)
}
