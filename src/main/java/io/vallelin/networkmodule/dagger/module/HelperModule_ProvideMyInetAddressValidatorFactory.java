/*
 * Supplies the MyInetAddressValidator bound by HelperModule. It has no dependencies, so get()
 * calls proxyProvideMyInetAddressValidator directly, which invokes the module method on every call
 * and throws NullPointerException if it returns null.
 */
package io.vallelin.networkmodule.dagger.module;

import dagger.internal.Factory;

import io.vallelin.common.validation.MyInetAddressValidator;

public final class HelperModule_ProvideMyInetAddressValidatorFactory
    implements Factory<MyInetAddressValidator> {
  public final HelperModule module;

  public HelperModule_ProvideMyInetAddressValidatorFactory(HelperModule module) {
    this.module = module;
  }

  @Override
  public MyInetAddressValidator get() {
    // Skips provideInstance, which does the same thing, since there is no provider to resolve.
    return proxyProvideMyInetAddressValidator(module);
  }

  public static HelperModule_ProvideMyInetAddressValidatorFactory create(HelperModule module) {
    return new HelperModule_ProvideMyInetAddressValidatorFactory(module);
  }

  /** Proxies {@link HelperModule#provideMyInetAddressValidator()}. */
  public static MyInetAddressValidator proxyProvideMyInetAddressValidator(HelperModule instance) {
    MyInetAddressValidator validator = instance.provideMyInetAddressValidator();
    // Only null is refused; any non-null validator the module returns is passed through as is.
    if (validator == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return validator;
  }

  public static MyInetAddressValidator provideInstance(HelperModule module) {
    return proxyProvideMyInetAddressValidator(module);
  }
}
