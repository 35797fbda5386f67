/*
 * Holds fixed build metadata in private static fields that the static initializer sets once; the
 * class has no accessors, so nothing outside it can read them.
 */
package com.rentevan.pos;

public final class BuildInfo {

  private static String buildTime;
  private static String applicationId;
  private static String packageName;
  private static String buildType;
  private static String flavor;
  private static int versionCode;
  private static String versionName;
  private static boolean debug;

  static {
    buildTime = "202201251716";
    applicationId = "com.rentevan.pos";
    packageName = "com.rentevan.pos";
    buildType = "release";
    flavor = "";
    versionCode = 1;
    versionName = "1.0";
    debug = false;
  }
}
