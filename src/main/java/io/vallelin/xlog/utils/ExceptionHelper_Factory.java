/*
 * Supplies ExceptionHelper objects to Dagger through one shared factory. Each get or
 * provideInstance call builds a new helper with no arguments.
 */
package io.vallelin.xlog.utils;

import dagger.internal.Factory;

public final class ExceptionHelper_Factory implements Factory<ExceptionHelper> {
  /**
   * The factory holds no state, so create hands out this single instance.
   */
  public static final ExceptionHelper_Factory INSTANCE = new ExceptionHelper_Factory();

  @Override
  public ExceptionHelper get() {
    return provideInstance();
  }

  public static ExceptionHelper_Factory create() {
    return INSTANCE;
  }

  public static ExceptionHelper newExceptionHelper() {
    return new ExceptionHelper();
  }

  public static ExceptionHelper provideInstance() {
    return new ExceptionHelper();
  }
}
