/*
 * Holds two lists of apps, each copied at construction, and hands both back through getters.
 * Beyond the copy nothing is sorted, filtered or checked.
 */
package com.jalrevan.superclean.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed apps, as JunkScanner posts them: new CountEntity(system apps, user apps).
 * getInstallApps gives the first list (their caches make the junk scan's "system cache" row) and
 * getSystemApps the second (the apps listed one by one: the junk scan's app rows, the app manager's
 * pages).
 */
public class CountEntity {
    private ArrayList<AppEntity> installApps;
    private ArrayList<AppEntity> systemApps;

    public CountEntity(List<AppEntity> installApps, List<AppEntity> systemApps) {
        // The ArrayList copies detach these lists from the caller's, so later changes there do not
        // show here. Passing null for either list throws NullPointerException.
        this.installApps = new ArrayList<>(installApps);
        this.systemApps = new ArrayList<>(systemApps);
    }

    public List<AppEntity> getInstallApps() {
        return installApps;
    }

    public ArrayList<AppEntity> getSystemApps() {
        return systemApps;
    }
}
