/*
 * Gives out a LogDao by taking the XLogDb from its provider and asking
 * PersistenceModule.provideLogDao for the DAO, and rejects null. It mirrors the exception-log DAO
 * factory and differs only in which module method is called.
 */
package io.vallelin.xlog.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.vallelin.xlog.persistence.XLogDb;
import io.vallelin.xlog.persistence.log.LogDao;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class PersistenceModule_ProvideLogDaoFactory implements Factory<LogDao> {
    public final PersistenceModule module;
    public final Provider<XLogDb> dbProvider;

    public PersistenceModule_ProvideLogDaoFactory(PersistenceModule module, Provider<XLogDb> dbProvider) {
        this.module = module;
        this.dbProvider = dbProvider;
    }

    @Override
    public LogDao get() {
        return provideInstance(module, dbProvider);
    }

    public static PersistenceModule_ProvideLogDaoFactory create(PersistenceModule module, Provider<XLogDb> dbProvider) {
        return new PersistenceModule_ProvideLogDaoFactory(module, dbProvider);

    }

    public static LogDao provideInstance(PersistenceModule module, Provider<XLogDb> dbProvider) {
        // Each call fetches the database again and requests a DAO from the module, so any reuse
        // must come from scoping around this factory.
        return proxyProvideLogDao(module, dbProvider.get());
    }

    public static LogDao proxyProvideLogDao(PersistenceModule instance, XLogDb db) {
        return Preconditions.checkNotNull(instance.provideLogDao(db), "Cannot return null from a non-@Nullable @Provides method");
    }
}
