package com.solmelio.gansu.dao;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.solmelio.gansu.dao";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 20200624;
  public static final String VERSION_NAME = "1.4.4";

  @Deprecated
  public static final String DEPRECATED_APPLICATION_ID = "com.solmelio.gansu.dao";
}
