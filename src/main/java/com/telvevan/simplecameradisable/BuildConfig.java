package com.telvevan.simplecameradisable;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.example.camerablocker";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "chineseVersion";
    public static final int VERSION_CODE = 4;
    public static final String VERSION_NAME = "1.3.0";
    public static final String BASE_URL = "http://www.vendor.example";
    public static final String PAYMENTWALL_URL = "https://console.vendor.example/";
}
