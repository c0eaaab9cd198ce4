/*
 * Configures a BaseValleLinModule for EventsApi that sends the shared module's encodedMapHeader as
 * headers; the class is open, so it can be subclassed.
 */
package io.vallelin.networkmodule.network.modules

import io.vallelin.networkmodule.core.modules.base.BaseValleLinModule
import io.vallelin.networkmodule.network.networking.event.EventsApi

open class EventsModule(sharedModule: SharedModule) : BaseValleLinModule<EventsApi>(
        headerMap = sharedModule.encodedMapHeader,
        networkSettings = sharedModule.baseModuleSettingsImpl
) {

    override fun provideApiClassType(): Class<EventsApi> = EventsApi::class.java
}
