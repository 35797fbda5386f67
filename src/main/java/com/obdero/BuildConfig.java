package com.obdero;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obdero";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 202;
  public static final String VERSION_NAME = "11.03";
}
