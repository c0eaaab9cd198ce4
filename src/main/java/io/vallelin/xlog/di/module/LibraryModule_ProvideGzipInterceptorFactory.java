/*
 * Supplies the GzipRequestInterceptor by implementing Dagger's Factory over
 * LibraryModule.provideGzipInterceptor, which takes no inputs. get() and the static
 * provideInstance forward to proxyProvideGzipInterceptor, where a null result is rejected.
 */
package io.vallelin.xlog.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.vallelin.xlog.network.GzipRequestInterceptor;

public final class LibraryModule_ProvideGzipInterceptorFactory implements Factory<GzipRequestInterceptor> {
  public final LibraryModule module;

  public LibraryModule_ProvideGzipInterceptorFactory(LibraryModule module) {
    this.module = module;
  }

  @Override
  public GzipRequestInterceptor get() {
    return provideInstance(module);
  }

  public static GzipRequestInterceptor provideInstance(LibraryModule module) {
    return proxyProvideGzipInterceptor(module);
  }

  public static LibraryModule_ProvideGzipInterceptorFactory create(LibraryModule module) {
    return new LibraryModule_ProvideGzipInterceptorFactory(module);
  }

  public static GzipRequestInterceptor proxyProvideGzipInterceptor(LibraryModule instance) {
    // Each call asks the module anew, and a null interceptor throws a NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(instance.provideGzipInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
