package com.sysafen.anywher;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sysafen.anywher";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "longmen";
  public static final int VERSION_CODE = 113;
  public static final String VERSION_NAME = "2.8.3";
  public static final boolean LOG_DEBUG = true;
  public static final String FLAVORS_NAME = "longmen";
  public static final String HTTP_HOST = "203.0.113.10";
  public static final String HTTP_PORT = "7001";
}
