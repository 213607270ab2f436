/*
 * Passes one ApkEntity by reference, so listeners read the changed row itself rather than an
 * index.
 */
package com.jalrevan.superclean.model.events;

import com.jalrevan.superclean.model.ApkEntity;

/** One APK row's check box changed; the entity already holds its new check state. */
public class EvenBusApkMsg {
    private final ApkEntity apk;

    public EvenBusApkMsg(ApkEntity apk) {
        this.apk = apk;
    }

    public ApkEntity getApk() {
        return apk;
    }
}
