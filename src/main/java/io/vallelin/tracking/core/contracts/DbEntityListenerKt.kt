/*
 * Lets a lambda act as a DbEntityListener: the returned object passes each onDbEntity call
 * straight to onDbEntityAction.
 */
@file:JvmName("DbEntityListenerKt")

package io.vallelin.tracking.core.contracts

import io.vallelin.tracking.core.events.models.types.Event

fun DbEntityListener(onDbEntityAction: (Event.DbEntity) -> Unit): DbEntityListener =
        object : DbEntityListener {
            override fun onDbEntity(dbEntity: Event.DbEntity) {
                onDbEntityAction(dbEntity)
            }
        }
