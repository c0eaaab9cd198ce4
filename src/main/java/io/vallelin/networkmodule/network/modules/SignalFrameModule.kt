/*
 * Supplies the SignalFrameApi Retrofit module from SharedModule's wireless registry settings,
 * which are encrypted, use a non-lenient Gson and point at sfUrl.
 */
package io.vallelin.networkmodule.network.modules

import io.vallelin.networkmodule.core.modules.base.BaseModule
import io.vallelin.networkmodule.network.networking.signalframe.SignalFrameApi
import retrofit2.Retrofit

class SignalFrameModule(sharedModule: SharedModule) :
    BaseModule<SignalFrameApi>(sharedModule.wirelessRegistryModuleSettingsImpl) {

  override fun provideApiClassType(): Class<SignalFrameApi> {
    return SignalFrameApi::class.java
  }

  override fun provideRetrofitBuilder(): Retrofit.Builder {
    return defaultRetrofitBuilder
  }

  /**
   * Adds no request headers, unlike SharedModule's header maps.
   */
  override fun provideHeaderMap(): Map<String, String> {
    return emptyMap()
  }

}
