/*
 * Supplies TimeHelper objects to Dagger through one shared factory. Each get or provideInstance
 * call builds a new TimeHelper.
 */
package io.vallelin.xlog.utils;

import dagger.internal.Factory;

public final class TimeHelper_Factory implements Factory<TimeHelper> {
  /**
   * The factory is stateless, so every create call returns this instance.
   */
  public static final TimeHelper_Factory INSTANCE = new TimeHelper_Factory();

  @Override
  public TimeHelper get() {
    return provideInstance();
  }

  public static TimeHelper_Factory create() {
    return INSTANCE;
  }

  public static TimeHelper newTimeHelper() {
    return new TimeHelper();
  }

  public static TimeHelper provideInstance() {
    return new TimeHelper();
  }
}
