/*
 * Wraps the MovementService singleton as an entity. Constructing an entity initializes the service
 * on first use, or reinitializes the running one with settings built by MainConfigUtil. get() then
 * returns the shared instance. Because setup can throw InterruptedException, the constructor
 * declares it too.
 */
package io.vallelin.locs.finder.movement

import android.content.Context
import io.vallelin.locs.R
import io.vallelin.locs.finder.IEntity
import io.vallelin.locs.utils.MainConfigUtil
import io.vallelin.tracking.movement.lite.MovementService
import io.vallelin.tracking.movement.lite.MovementServiceSettings

/**
 * A Movement Entity
 */
class MovementServiceEntity @Throws(InterruptedException::class) constructor(context: Context): IEntity {

    init {
        ensureMovementServiceInitialization(context = context)
    }


    override fun get(): MovementService {
        return MovementService.get()
    }

    companion object {
        /**
         * Synchronized on the companion, so concurrent callers cannot both initialize. Settings
         * are rebuilt from the context on each call that omits them.
         */
        @Synchronized
        @Throws(InterruptedException::class)
        fun ensureMovementServiceInitialization(
                context: Context,
                movementServiceSettings: MovementServiceSettings =
                        MainConfigUtil.createMovementServiceSettings(context),
                debug: Boolean = context.resources.getBoolean(R.bool.xm_consent_debug)) {
            if (MovementService.isInitialized()) {
                MovementService.get().reinitialize(movementServiceSettings)
            } else {
                MovementService.initialize(context, movementServiceSettings)
            }
        }
    }

}
