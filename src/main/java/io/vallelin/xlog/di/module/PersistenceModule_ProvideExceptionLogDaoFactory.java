/*
 * Obtains an ExceptionLogDao from a database supplied by a Provider<XLogDb>, through
 * PersistenceModule.provideExceptionLogDao, and refuses a null result. The database is looked up
 * on each get call and then handed to the module in one step.
 */
package io.vallelin.xlog.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.vallelin.xlog.persistence.XLogDb;
import io.vallelin.xlog.persistence.exceptionlog.ExceptionLogDao;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class PersistenceModule_ProvideExceptionLogDaoFactory implements Factory<ExceptionLogDao> {
    public final PersistenceModule module;
    /**
     * Resolved lazily: the constructor only stores this reference, so the database is not touched
     * until get runs.
     */
    public final Provider<XLogDb> dbProvider;

    public PersistenceModule_ProvideExceptionLogDaoFactory(PersistenceModule module, Provider<XLogDb> dbProvider) {
        this.module = module;
        this.dbProvider = dbProvider;
    }

    @Override
    public ExceptionLogDao get() {
        return provideInstance(module, dbProvider);
    }

    public static PersistenceModule_ProvideExceptionLogDaoFactory create(PersistenceModule module, Provider<XLogDb> dbProvider) {
        return new PersistenceModule_ProvideExceptionLogDaoFactory(module, dbProvider);

    }

    public static ExceptionLogDao provideInstance(PersistenceModule module, Provider<XLogDb> dbProvider) {
        return proxyProvideExceptionLogDao(module, dbProvider.get());
    }

    public static ExceptionLogDao proxyProvideExceptionLogDao(PersistenceModule instance, XLogDb db) {
        // This message appears in the NullPointerException thrown when the module returns a null
        // DAO.
        return Preconditions.checkNotNull(instance.provideExceptionLogDao(db), "Cannot return null from a non-@Nullable @Provides method");
    }
}
