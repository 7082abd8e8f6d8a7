package obbefen.com.textmagicmessenger;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "obbefen.com.textmagicmessenger";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Qa";
  public static final int VERSION_CODE = 182;
  public static final String VERSION_NAME = "1.8.2";
  public static final Boolean disableCrashMonitoring = Boolean.FALSE;
  public static final Boolean enableTestEnvironment = BuildConfig.disableCrashMonitoring;
}
