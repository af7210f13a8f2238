package com.x.mvp.entity.common;

/**
 * What the app reports about the device it runs on.
 */
public class DeviceInfo {
    public String brand;
    public String model;
    public String osVersion;
    public int sdkInt;
    public String versionName;
    public int versionCode;
    public String packageName;
}
