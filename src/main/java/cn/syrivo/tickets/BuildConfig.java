package cn.syrivo.tickets;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.syrivo.tickets";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 511;
  public static final String VERSION_NAME = "5.1.1";
}
