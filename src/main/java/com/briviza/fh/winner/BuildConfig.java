package com.briviza.fh.winner;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final boolean LOG_DEBUG = false;
  public static final String APPLICATION_ID = "com.briviza.fh.winner";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "19504";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.0.2";
}
