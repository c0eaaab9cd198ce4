package io.vallelin.consent.network.modules

import io.vallelin.consent.network.api.RetrofitConsentApi
import io.vallelin.networkmodule.core.modules.base.BaseValleLinModule

/**
 * Module providing [RetrofitConsentApi], built from the encoded header map & the
 * [BaseModuleSettingsImpl] shared by a [SharedModule].
 *
 * @param[sharedModule] - the [SharedModule] holding the common fields.
 *
 * */
internal class ConsentModule(
    sharedModule: SharedModule
): BaseValleLinModule<RetrofitConsentApi>(
    sharedModule.encodedMapHeader,
    sharedModule.baseModuleSettingsImpl
) {

    /**
     * Must return the same interface as the BaseValleLinModule type argument, RetrofitConsentApi, so
     * the Class and the generic type agree.
     */
    override fun provideApiClassType(): Class<RetrofitConsentApi> {
        return RetrofitConsentApi::class.java
    }
}
