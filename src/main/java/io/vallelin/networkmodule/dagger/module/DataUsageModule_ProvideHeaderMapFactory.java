/*
 * Supplies the String-to-String map bound by DataUsageModule. With no dependencies, get() and
 * provideInstance both go straight to proxyProvideHeaderMap, which calls the module method on
 * every call and throws NullPointerException if it returns null.
 */
package io.vallelin.networkmodule.dagger.module;

import dagger.internal.Factory;

import java.util.Map;

public final class DataUsageModule_ProvideHeaderMapFactory implements Factory<Map<String, String>> {
  public final DataUsageModule module;

  public DataUsageModule_ProvideHeaderMapFactory(DataUsageModule module) {
    this.module = module;
  }

  @Override
  public Map<String, String> get() {
    return proxyProvideHeaderMap(module);
  }

  public static DataUsageModule_ProvideHeaderMapFactory create(DataUsageModule module) {
    return new DataUsageModule_ProvideHeaderMapFactory(module);
  }

  /** Proxies {@link DataUsageModule#provideHeaderMap()}. */
  public static Map<String, String> proxyProvideHeaderMap(DataUsageModule instance) {
    Map<String, String> map = instance.provideHeaderMap();
    // An empty map passes this check; only a null result is refused.
    if (map == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return map;
  }

  public static Map<String, String> provideInstance(DataUsageModule module) {
    return proxyProvideHeaderMap(module);
  }
}
