package com.obmevia.foodsafe;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.dftcmedia.foodsafe";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.25";
  public static final String BASEURL = "http://app.service.example/";
  public static final String HOSTNAME = "http://app.service.example/";
  public static final String UPLOAD = "http://oss.service.example/";
}
