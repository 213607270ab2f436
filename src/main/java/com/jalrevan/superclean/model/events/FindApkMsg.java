/*
 * Pairs the found ApkEntity list with an int type. The list is kept by reference, so changes the
 * sender makes later stay visible to readers.
 */
package com.jalrevan.superclean.model.events;

import com.jalrevan.superclean.model.ApkEntity;

import java.util.List;

/**
 * The APK files JunkScanner.scanApkFiles found.
 */
public class FindApkMsg {
    private final int type;
    private final List<ApkEntity> apkList;

    public FindApkMsg(int type, List<ApkEntity> apkList) {
        this.type = type;
        this.apkList = apkList;
    }

    public List<ApkEntity> getApkList() {
        return apkList;
    }
}
