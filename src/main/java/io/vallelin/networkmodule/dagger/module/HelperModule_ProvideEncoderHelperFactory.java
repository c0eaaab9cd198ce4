/*
 * Supplies the EncoderHelper bound by HelperModule. get() hands the module and the Gson provider
 * to provideInstance, which resolves Gson and passes it to proxyProvideEncoderHelper. That proxy
 * calls the module method and throws NullPointerException for a null result. Nothing is cached
 * here, so each get() resolves Gson again and calls the module method again.
 */
package io.vallelin.networkmodule.dagger.module;

import com.google.gson.Gson;

import dagger.internal.Factory;

import io.vallelin.networkmodule.utils.EncoderHelper;

import javax.inject.Provider;

public final class HelperModule_ProvideEncoderHelperFactory implements Factory<EncoderHelper> {
  public final HelperModule module;

  public final Provider<Gson> gsonProvider;

  public HelperModule_ProvideEncoderHelperFactory(
      HelperModule module, Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public EncoderHelper get() {
    return provideInstance(module, gsonProvider);
  }

  public static HelperModule_ProvideEncoderHelperFactory create(HelperModule module, Provider<Gson> gsonProvider) {
    return new HelperModule_ProvideEncoderHelperFactory(module, gsonProvider);
  }

  /** Proxies {@link HelperModule#provideEncoderHelper(Gson)}. */
  public static EncoderHelper proxyProvideEncoderHelper(HelperModule instance, Gson gson) {
    EncoderHelper helper = instance.provideEncoderHelper(gson);
    if (helper == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return helper;
  }

  public static EncoderHelper provideInstance(HelperModule module, Provider<Gson> gsonProvider) {
    // If the Gson provider throws, the module method is never called.
    return proxyProvideEncoderHelper(module, gsonProvider.get());
  }
}
