package com.lannobex.msg;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.lannobex.bulksms";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "bulksms";
  public static final int VERSION_CODE = 45;
  public static final String VERSION_NAME = "5.3.29";
}
