package io.vallelin.locs;

/** The build constants of the io.vallelin.locs library, as its build would generate them. */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "io.vallelin.locs";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.0.9";
}
