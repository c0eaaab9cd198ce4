/*
 * Builds a String-to-String map by passing the String from apiKeyProvider to
 * AppModule.provideHeaderMap. Any Provider of String fits that parameter, including the API key
 * and Gaid factories in this package, so the wiring decides which value is used.
 */
package io.vallelin.networkmodule.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class AppModule_ProvideHeaderMapFactory implements Factory<Map<String, String>> {
  public final AppModule module;

  public final Provider<String> apiKeyProvider;

  public AppModule_ProvideHeaderMapFactory(
      AppModule module,
      Provider<String> apiKeyProvider) {
    this.module = module;
    this.apiKeyProvider = apiKeyProvider;
  }

  @Override
  public Map<String, String> get() {
    // The key is requested again on every call; with the API key factory behind it, that also
    // means another Context lookup and another provideApiKeyString call before the map is built.
    return proxyProvideHeaderMap(module, apiKeyProvider.get());
  }

  public static AppModule_ProvideHeaderMapFactory create(
      AppModule module,
      Provider<String> apiKeyProvider) {
    return new AppModule_ProvideHeaderMapFactory(module, apiKeyProvider);
  }

  public static Map<String, String> provideInstance(
      AppModule module, Provider<String> apiKeyProvider) {
    return proxyProvideHeaderMap(module, apiKeyProvider.get());
  }

  public static Map<String, String> proxyProvideHeaderMap(AppModule instance, String apiKey) {
    return Preconditions.checkNotNull(
        instance.provideHeaderMap(apiKey), "Cannot return null from a non-@Nullable @Provides method");
  }
}
