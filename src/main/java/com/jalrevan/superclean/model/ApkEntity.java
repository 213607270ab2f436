/*
 * Holds the facts of one APK file as plain fields with getters and setters: its path and size, and
 * the package name, version name, version code and icon read from the archive. It also holds
 * whether that package is installed, its install time and the row's checked state. Nothing here
 * derives or checks a value: every field keeps exactly what its setter was given and defaults to
 * 0, false or null until set.
 */
package com.jalrevan.superclean.model;

import android.graphics.drawable.Drawable;

/**
 * An APK file found on storage, with what its archive says of the app in it.
 */
public class ApkEntity {
    private long apkSize;
    private String apkName;
    private String packname;
    private String versionName;
    private int versionCode;
    private Drawable apkIcon;
    private String apkPath;
    /**
     * Stored as given; the setter does not look at the device.
     */
    private boolean install;
    private long installTime;
    /**
     * Selection state of the row in its list; changing it touches no other field.
     */
    private boolean checked;

    public long getApkSize() {
        return apkSize;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getPackname() {
        return packname;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public Drawable getApkIcon() {
        return apkIcon;
    }

    public void setApkIcon(Drawable apkIcon) {
        this.apkIcon = apkIcon;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public boolean isInstall() {
        return install;
    }

    public void setInstall(boolean install) {
        this.install = install;
    }

    public long getInstallTime() {
        return installTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
