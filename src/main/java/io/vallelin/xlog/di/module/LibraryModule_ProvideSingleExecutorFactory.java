/*
 * Supplies an ExecutorService by calling LibraryModule.provideSingleExecutor on each request, and
 * fails fast if the result is null so it never reaches an injection site.
 */
package io.vallelin.xlog.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ExecutorService;

@SuppressWarnings("unchecked")
public final class LibraryModule_ProvideSingleExecutorFactory implements Factory<ExecutorService> {
    public final LibraryModule module;

    public LibraryModule_ProvideSingleExecutorFactory(LibraryModule module) {
        this.module = module;
    }

    @Override
    public ExecutorService get() {
        // Goes straight to the proxy method; provideInstance does the same, so both paths give
        // identical results.
        return proxyProvideSingleExecutor(module);
    }

    public static LibraryModule_ProvideSingleExecutorFactory create(LibraryModule module) {
        return new LibraryModule_ProvideSingleExecutorFactory(module);
    }

    public static ExecutorService provideInstance(LibraryModule module) {
        return proxyProvideSingleExecutor(module);
    }

    public static ExecutorService proxyProvideSingleExecutor(LibraryModule instance) {
        // checkNotNull throws a NullPointerException carrying this message when the module returns
        // null.
        return Preconditions.checkNotNull(instance.provideSingleExecutor(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
