/*
 * A plain holder for a double ecpm value, a boolean flag and a list of version strings. It is read
 * and written through getters and setters and has no parcel support or logic.
 */
package com.jalrevan.superclean.model.config;

import java.util.List;

/**
 * Has no constructor of its own, so new instances start with 0.0, false and a null list.
 */
public class EcpmConfig {
    private double ecpm;
    private boolean showBaiduScreenSaver;
    private List<String> versionExcludeList;

    public double getEcpm() {
        return ecpm;
    }

    public List<String> getVersionExcludeList() {
        return versionExcludeList;
    }

    public boolean isShowBaiduScreenSaver() {
        return showBaiduScreenSaver;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public void setShowBaiduScreenSaver(boolean showBaiduScreenSaver) {
        this.showBaiduScreenSaver = showBaiduScreenSaver;
    }

    public void setVersionExcludeList(List<String> versionExcludeList) {
        this.versionExcludeList = versionExcludeList;
    }
}
