/*
 * Yields the XLogDb by passing a Context from its provider to PersistenceModule.provideDatabase,
 * and throws a NullPointerException if the module returns null. Other factories in this package
 * take a Provider<XLogDb> to reach the log and exception-log DAOs.
 */
package io.vallelin.xlog.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.vallelin.xlog.persistence.XLogDb;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class PersistenceModule_ProvideDatabaseFactory implements Factory<XLogDb> {
    public final PersistenceModule module;
    public final Provider<Context> contextProvider;

    public PersistenceModule_ProvideDatabaseFactory(PersistenceModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public XLogDb get() {
        return provideInstance(module, contextProvider);
    }

    public static PersistenceModule_ProvideDatabaseFactory create(PersistenceModule module, Provider<Context> contextProvider) {
        return new PersistenceModule_ProvideDatabaseFactory(module, contextProvider);

    }

    public static XLogDb provideInstance(PersistenceModule module, Provider<Context> contextProvider) {
        // No instance is kept between calls, so whether one database object is shared depends on
        // how the module, or the provider wrapping this factory, is scoped.
        return proxyProvideDatabase(module, contextProvider.get());
    }

    public static XLogDb proxyProvideDatabase(PersistenceModule instance, Context context) {
        return Preconditions.checkNotNull(instance.provideDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
