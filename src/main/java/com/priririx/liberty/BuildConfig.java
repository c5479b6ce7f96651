package com.priririx.liberty;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.priririx.liberty";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "liberty";
  public static final int VERSION_CODE = 629;
  public static final String VERSION_NAME = "1.1 (629)";
}
