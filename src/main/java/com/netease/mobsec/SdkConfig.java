/*
 * Holds compile-time build constants for the security SDK, such as its debug flag, build type and
 * version string.
 */
package com.netease.mobsec;

public final class SdkConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.netease.mobsec";
  public static final String BUILD_TYPE = "release";
  public static final String SUFFIX = "";
  public static final int LIMIT = 50;
  public static final String VERSION = "4.2.9";
}
