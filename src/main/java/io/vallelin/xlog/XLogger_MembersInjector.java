/*
 * Fills the crashManager and logRepository fields of an existing XLogger from two providers.
 * injectMembers resolves the crash manager first, then the log repository, and assigns each
 * through the static inject methods. Callers can also use those methods directly with values they
 * already hold.
 */
package io.vallelin.xlog;

import dagger.MembersInjector;

import io.vallelin.xlog.data.LogRepository;

import javax.inject.Provider;

public final class XLogger_MembersInjector implements MembersInjector<XLogger> {
  public final Provider<CrashManager> crashManagerProvider;

  public final Provider<LogRepository> logRepositoryProvider;

  public XLogger_MembersInjector(Provider<CrashManager> crashManagerProvider,
      Provider<LogRepository> logRepositoryProvider) {
    this.crashManagerProvider = crashManagerProvider;
    this.logRepositoryProvider = logRepositoryProvider;
  }

  public static MembersInjector<XLogger> create(Provider<CrashManager> crashManagerProvider,
      Provider<LogRepository> logRepositoryProvider) {
    return new XLogger_MembersInjector(crashManagerProvider, logRepositoryProvider);
  }

  @Override
  public void injectMembers(XLogger instance) {
    injectCrashManager(instance, crashManagerProvider.get());
    injectLogRepository(instance, logRepositoryProvider.get());
  }

  public static void injectCrashManager(XLogger instance, CrashManager crashManager) {
    // This is a plain field assignment, so the XLogger field must be visible from this package. A
    // null instance fails here with a NullPointerException.
    instance.crashManager = crashManager;
  }

  public static void injectLogRepository(XLogger instance, LogRepository logRepository) {
    instance.logRepository = logRepository;
  }
}
