/*
 * Turns one String map into another by passing the map from keyMapProvider to
 * AppModule.provideSettingHeaders. Any Provider of that map type fits, such as the header map
 * factories in this package. With the AppModule one, a single get() runs three steps: API key
 * string, header map, then setting headers.
 */
package io.vallelin.networkmodule.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class AppModule_ProvideSettingHeadersFactory implements Factory<Map<String, String>> {
  public final AppModule module;

  public final Provider<Map<String, String>> keyMapProvider;

  public AppModule_ProvideSettingHeadersFactory(
      AppModule module,
      Provider<Map<String, String>> keyMapProvider) {
    this.module = module;
    this.keyMapProvider = keyMapProvider;
  }

  @Override
  public Map<String, String> get() {
    return proxyProvideSettingHeaders(module, keyMapProvider.get());
  }

  public static AppModule_ProvideSettingHeadersFactory create(
      AppModule module,
      Provider<Map<String, String>> keyMapProvider) {
    return new AppModule_ProvideSettingHeadersFactory(module, keyMapProvider);
  }

  public static Map<String, String> provideInstance(
      AppModule module, Provider<Map<String, String>> keyMapProvider) {
    return proxyProvideSettingHeaders(module, keyMapProvider.get());
  }

  /**
   * The result is checked for null but not copied, so whatever map the module returns, including
   * the input map itself, reaches the consumer as is.
   */
  public static Map<String, String> proxyProvideSettingHeaders(
      AppModule instance, Map<String, String> keyMap) {
    return Preconditions.checkNotNull(
        instance.provideSettingHeaders(keyMap),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
