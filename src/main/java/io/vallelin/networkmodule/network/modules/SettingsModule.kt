package io.vallelin.networkmodule.network.modules

import io.vallelin.networkmodule.core.modules.base.BaseValleLinModule
import io.vallelin.networkmodule.network.networking.setting.SettingsApi

/**
 * Settings requests carry the settings version header over the unencrypted settings.
 */
class SettingsModule(sharedModule: SharedModule) : BaseValleLinModule<SettingsApi>(
        headerMap = sharedModule.settingsHeadersMap,
        networkSettings = sharedModule.settingsBaseModuleSettingsImpl
) {

    override fun provideApiClassType(): Class<SettingsApi> = SettingsApi::class.java
}
