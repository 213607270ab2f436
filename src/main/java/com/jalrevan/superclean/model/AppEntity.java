/*
 * Carries one installed app's identity and sizes as plain fields with getters and setters. Nothing
 * is derived: each field keeps what its setter was given and defaults to 0, false or null. Only
 * the icon is marked transient.
 */
package com.jalrevan.superclean.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app with its sizes. The icon is not sent along when the entity travels as JSON.
 */
public class AppEntity {
    /**
     * transient also keeps the Drawable out of Java serialization, so an entity read back from
     * either form has a null icon until it is set again.
     */
    private transient Drawable appIcon;
    private int uid;
    private boolean userApp;
    private String appName;
    private String packname;
    private String version;
    private long installTime;
    /**
     * Kept apart from cacheSize, so callers can show or add up the two sizes on their own.
     */
    private long pkgSize;
    private long cacheSize;

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public boolean isUserApp() {
        return userApp;
    }

    public void setUserApp(boolean userApp) {
        this.userApp = userApp;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackname() {
        return packname;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getInstallTime() {
        return installTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public long getPkgSize() {
        return pkgSize;
    }

    public void setPkgSize(long pkgSize) {
        this.pkgSize = pkgSize;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }
}
