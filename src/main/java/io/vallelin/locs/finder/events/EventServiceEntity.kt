/*
 * Exposes the shared EventService as an IEntity; creating one first makes sure that service is set
 * up with settings from the app config, so get can hand back the single instance.
 */
package io.vallelin.locs.finder.events

import android.content.Context
import io.vallelin.locs.R
import io.vallelin.locs.finder.IEntity
import io.vallelin.locs.utils.MainConfigUtil
import io.vallelin.tracking.events.EventService
import io.vallelin.tracking.events.EventServiceSettings

/**
 * An Event Service Entity
 */
class EventServiceEntity(context: Context): IEntity {

    init {
       ensureEventServiceInitialization(context = context)
    }

    override fun get(): EventService {
        return EventService.get()
    }

    companion object {
        /**
         * Synchronized so two callers cannot both see an uninitialized service and both initialize
         * it.
         */
        @Synchronized
        fun ensureEventServiceInitialization(context: Context,
                                             eventServiceSettings: EventServiceSettings =
                                                 MainConfigUtil.createEventServiceSettings(context),
                                             debug: Boolean = context.resources.getBoolean(R.bool.xm_consent_debug)) {
            // A repeat call reapplies the settings through reinitialize rather than initializing
            // twice.
            if (EventService.isInitialized()) {
                EventService.get().reinitialize(eventServiceSettings)
            } else {
                EventService.initialize(context, eventServiceSettings)
            }
        }
    }

}
