/*
 * Supplies an HttpLoggingInterceptor through LibraryModule.provideHeaderInterceptor by
 * implementing Dagger's Factory with no inputs. get() and provideInstance forward to
 * proxyProvideHeaderInterceptor, which null-checks the result.
 */
package io.vallelin.xlog.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class LibraryModule_ProvideHeaderInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  public final LibraryModule module;

  public LibraryModule_ProvideHeaderInterceptorFactory(LibraryModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return provideInstance(module);
  }

  public static HttpLoggingInterceptor provideInstance(LibraryModule module) {
    return proxyProvideHeaderInterceptor(module);
  }

  public static LibraryModule_ProvideHeaderInterceptorFactory create(LibraryModule module) {
    return new LibraryModule_ProvideHeaderInterceptorFactory(module);
  }

  public static HttpLoggingInterceptor proxyProvideHeaderInterceptor(LibraryModule instance) {
    // A null interceptor from the module raises a NullPointerException with this message, and
    // nothing is cached between calls.
    return Preconditions.checkNotNull(instance.provideHeaderInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
