/*
 * Configures a BaseValleLinModule for LocationsApi that sends the shared module's
 * locationHeaderMap as headers and uses its baseModuleSettingsImpl network settings.
 */
package io.vallelin.networkmodule.network.modules

import io.vallelin.networkmodule.core.modules.base.BaseValleLinModule
import io.vallelin.networkmodule.network.networking.location.LocationsApi

class LocationModule(sharedModule: SharedModule) : BaseValleLinModule<LocationsApi>(
        headerMap = sharedModule.locationHeaderMap,
        networkSettings = sharedModule.baseModuleSettingsImpl
) {

    override fun provideApiClassType(): Class<LocationsApi> = LocationsApi::class.java
}
