/*
 * Supplies the BaseSchedulerProvider by implementing Dagger's Factory over
 * LibraryModule.provideSchedulerProvider, which takes no inputs. get() and the static
 * provideInstance forward to proxyProvideSchedulerProvider, which null-checks the result.
 */
package io.vallelin.xlog.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.vallelin.xlog.scheduler.BaseSchedulerProvider;

public final class LibraryModule_ProvideSchedulerProviderFactory implements Factory<BaseSchedulerProvider> {
  public final LibraryModule module;

  public LibraryModule_ProvideSchedulerProviderFactory(LibraryModule module) {
    this.module = module;
  }

  @Override
  public BaseSchedulerProvider get() {
    return provideInstance(module);
  }

  public static BaseSchedulerProvider provideInstance(LibraryModule module) {
    return proxyProvideSchedulerProvider(module);
  }

  public static LibraryModule_ProvideSchedulerProviderFactory create(LibraryModule module) {
    return new LibraryModule_ProvideSchedulerProviderFactory(module);
  }

  public static BaseSchedulerProvider proxyProvideSchedulerProvider(LibraryModule instance) {
    // Each call asks the module again, and a null scheduler provider throws a NullPointerException
    // with this message.
    return Preconditions.checkNotNull(instance.provideSchedulerProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
