/*
 * Builds a String-to-String map from the String supplied by apiKeyProvider, using
 * BeaconsModule.provideHeaderMap rather than the AppModule method of the same name. The two header
 * map factories have the same type and input but call different modules, so their maps may differ.
 * The key is fetched again and the module called on every get().
 */
package io.vallelin.networkmodule.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class BeaconsModule_ProvideHeaderMapFactory implements Factory<Map<String, String>> {
  public final BeaconsModule module;

  public final Provider<String> apiKeyProvider;

  public BeaconsModule_ProvideHeaderMapFactory(
      BeaconsModule module,
      Provider<String> apiKeyProvider) {
    this.module = module;
    this.apiKeyProvider = apiKeyProvider;
  }

  @Override
  public Map<String, String> get() {
    return proxyProvideHeaderMap(module, apiKeyProvider.get());
  }

  public static BeaconsModule_ProvideHeaderMapFactory create(
      BeaconsModule module,
      Provider<String> apiKeyProvider) {
    return new BeaconsModule_ProvideHeaderMapFactory(module, apiKeyProvider);
  }

  public static Map<String, String> provideInstance(
      BeaconsModule module, Provider<String> apiKeyProvider) {
    return proxyProvideHeaderMap(module, apiKeyProvider.get());
  }

  /**
   * Preconditions.checkNotNull throws NullPointerException carrying the message when the module
   * returns null; the non-null map is returned as is, with no copy.
   */
  public static Map<String, String> proxyProvideHeaderMap(
      BeaconsModule instance, String apiKey) {
    return Preconditions.checkNotNull(
        instance.provideHeaderMap(apiKey), "Cannot return null from a non-@Nullable @Provides method");
  }
}
