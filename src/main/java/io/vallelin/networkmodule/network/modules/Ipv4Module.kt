/*
 * Builds Ipv4Api on the plain BaseModule rather than BaseValleLinModule, using the shared module's
 * separate ipv4BaseModuleSettingsImpl.
 */
package io.vallelin.networkmodule.network.modules

import io.vallelin.networkmodule.core.modules.base.BaseModule
import io.vallelin.networkmodule.network.networking.ipv4.Ipv4Api
import retrofit2.Retrofit

class Ipv4Module(sharedModule: SharedModule) : BaseModule<Ipv4Api>(
        networkSettings = sharedModule.ipv4BaseModuleSettingsImpl
) {

    override fun provideApiClassType(): Class<Ipv4Api> = Ipv4Api::class.java

    /**
     * No extra headers are sent, and the base class's defaultRetrofitBuilder is used unchanged.
     */
    override fun provideHeaderMap(): Map<String, String> = mapOf()

    override fun provideRetrofitBuilder(): Retrofit.Builder = defaultRetrofitBuilder
}
