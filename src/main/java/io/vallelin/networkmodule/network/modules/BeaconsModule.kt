/*
 * Configures a BaseValleLinModule for BeaconsApi that sends no extra headers and takes its network
 * settings from the shared module's baseModuleSettingsImpl.
 */
package io.vallelin.networkmodule.network.modules

import io.vallelin.networkmodule.core.modules.base.BaseValleLinModule
import io.vallelin.networkmodule.network.networking.beacon.BeaconsApi

class BeaconsModule(sharedModule: SharedModule) : BaseValleLinModule<BeaconsApi>(
        headerMap = mapOf(),
        networkSettings = sharedModule.baseModuleSettingsImpl
) {

    override fun provideApiClassType(): Class<BeaconsApi> = BeaconsApi::class.java
}
