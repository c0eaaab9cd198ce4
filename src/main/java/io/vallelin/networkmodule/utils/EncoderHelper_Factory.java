/*
 * Builds EncoderHelper objects around a Gson taken from a provider. get() defers to
 * provideInstance, which resolves the provider once per call and constructs a new helper each
 * time.
 */
package io.vallelin.networkmodule.utils;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EncoderHelper_Factory implements Factory<EncoderHelper> {
  public final Provider<Gson> gsonProvider;

  public EncoderHelper_Factory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public EncoderHelper get() {
    return provideInstance(gsonProvider);
  }

  public static EncoderHelper_Factory create(Provider<Gson> gsonProvider) {
    return new EncoderHelper_Factory(gsonProvider);
  }

  public static EncoderHelper newEncoderHelper(Gson gson) {
    // Direct path for a caller that already holds a Gson.
    return new EncoderHelper(gson);
  }

  public static EncoderHelper provideInstance(Provider<Gson> gsonProvider) {
    return new EncoderHelper(gsonProvider.get());
  }
}
