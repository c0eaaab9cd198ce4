/*
 * Supplies a TimeHelper by asking LibraryModule.provideTimeHelper afresh on every get call, and
 * rejects a null result with a NullPointerException.
 */
package io.vallelin.xlog.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.vallelin.xlog.utils.TimeHelper;

@SuppressWarnings("unchecked")
public final class LibraryModule_ProvideTimeHelperFactory implements Factory<TimeHelper> {
    /**
     * Stored without a null check, so a null module only shows up as a NullPointerException when
     * get first runs.
     */
    public final LibraryModule module;

    public LibraryModule_ProvideTimeHelperFactory(LibraryModule module) {
        this.module = module;
    }

    @Override
    public TimeHelper get() {
        return proxyProvideTimeHelper(module);
    }

    public static LibraryModule_ProvideTimeHelperFactory create(LibraryModule module) {
        return new LibraryModule_ProvideTimeHelperFactory(module);
    }

    public static TimeHelper provideInstance(LibraryModule module) {
        return proxyProvideTimeHelper(module);
    }

    public static TimeHelper proxyProvideTimeHelper(LibraryModule instance) {
        // Nothing is cached here, so repeated calls return whatever the module produces each time.
        return Preconditions.checkNotNull(instance.provideTimeHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
