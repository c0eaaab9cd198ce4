/*
 * Supplies an HttpLoggingInterceptor through LibraryModule.provideBodyInterceptor by implementing
 * Dagger's Factory with no further inputs. get() and the static provideInstance both forward to
 * proxyProvideBodyInterceptor, which rejects a null result.
 */
package io.vallelin.xlog.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class LibraryModule_ProvideBodyInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  public final LibraryModule module;

  public LibraryModule_ProvideBodyInterceptorFactory(LibraryModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return provideInstance(module);
  }

  public static HttpLoggingInterceptor provideInstance(LibraryModule module) {
    return proxyProvideBodyInterceptor(module);
  }

  public static LibraryModule_ProvideBodyInterceptorFactory create(LibraryModule module) {
    return new LibraryModule_ProvideBodyInterceptorFactory(module);
  }

  public static HttpLoggingInterceptor proxyProvideBodyInterceptor(LibraryModule instance) {
    // checkNotNull throws a NullPointerException with this message if the module returns null, and
    // nothing is cached between calls.
    return Preconditions.checkNotNull(instance.provideBodyInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
