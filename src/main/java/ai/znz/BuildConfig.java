package ai.znz;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "ai.znz";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "WDJ";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
