/*
 * Checks, on a Robolectric device, that CleanPackageUtils and PackageStorageUtils agree on package
 * lists, system flags and cache sizes, and that ProcessUtil reads the process name and background
 * state. The install helper puts a fake package into the shadow PackageManager and registers its
 * cache size with the shadow StorageStatsManager. The tests then ask both utility classes the same
 * questions about that shared state. The NoUsageAccessStats shadow makes every stats query throw
 * SecurityException, so the size queries' failure answer can be checked without real permissions.
 */
package com.jalrevan.superclean.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.os.UserHandle;
import android.os.storage.StorageManager;

import org.robolectric.RuntimeEnvironment;

import com.jalrevan.superclean.model.clean.utils.CleanPackageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import app.junk.PackageStorageUtils;
import app.junk.ProcessUtil;

@RunWith(RobolectricTestRunner.class)
public class CleanPackageUtilsTest {

    /**
     * All shadow calls go through this one application's services, so packages installed by the
     * helper are what the utilities later see.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers a package with the given ApplicationInfo flags and a cache size. The stats go on
     * the default volume for two user handles, the caller's own and the one from uid -2, so a size
     * query made for either handle finds the same cacheBytes.
     */
    private void install(String pkg, int flags, long cacheBytes) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // FLAG_SYSTEM set here is what the system-app checks below read.
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
        StorageStats stats = new StorageStats();
        stats.cacheBytes = cacheBytes;
        StorageStatsManager ssm = (StorageStatsManager) app.getSystemService(Context.STORAGE_STATS_SERVICE);
        shadowOf(ssm).addStorageStats(StorageManager.UUID_DEFAULT, pkg, Process.myUserHandle(), stats);
        shadowOf(ssm).addStorageStats(StorageManager.UUID_DEFAULT, pkg, UserHandle.getUserHandleForUid(-2), stats);
    }

    @Test
    public void packageListsAndSizesThroughStorageStats() {
        // A user app with 4096 cache bytes and a system app with none.
        install("com.example.notes", 0, 4096);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM, 0);

        // Only membership is checked, so other packages already on the shadow device do not break
        // the assertion.
        assertTrue(PackageStorageUtils.getInstalledPackageNames(app).containsAll(List.of("com.example.notes", "com.example.system")));
        assertTrue(CleanPackageUtils.getInstalledPackageNames(app).contains("com.example.notes"));
        assertTrue(PackageStorageUtils.isSystemApp(app, "com.example.system"));
        assertFalse(CleanPackageUtils.isSystemPackage(app, "com.example.notes"));
        // A package that was never installed answers false rather than throwing.
        assertFalse(CleanPackageUtils.isSystemPackage(app, "com.example.missing"));
        List<PackageInfo> user = CleanPackageUtils.getNonSystemPackages(app);
        assertTrue(user.stream().anyMatch(p -> p.packageName.equals("com.example.notes")));
        assertFalse(user.stream().anyMatch(p -> p.packageName.equals("com.example.system")));
        // Both filters must drop the same system packages; equal counts catch one list keeping a
        // package the other leaves out.
        assertEquals(user.size(), PackageStorageUtils.getNonSystemPackageInfos(app).size());

        // The -1 sentinel shows whether the callback ran; afterwards it must hold the 4096 cache
        // bytes registered by install.
        AtomicLong cache = new AtomicLong(-1);
        // With the storage-stats flag set, the call answers through StorageStatsManager, runs the
        // callback before returning, and returns true.
        assertTrue(PackageStorageUtils.queryPackageSize(app.getPackageManager(), "com.example.notes", 0, app, null, true,
                (pkg, stats) -> cache.set(stats.getCacheBytes())));
        assertEquals(4096, cache.get());
        // Resetting proves that the CleanPackageUtils call wrote the value itself rather than
        // leaving the earlier 4096.
        cache.set(-1);
        assertTrue(CleanPackageUtils.queryPackageSize(app.getPackageManager(), "com.example.notes", 0, app, null, true,
                (pkg, stats) -> cache.set(stats.getCacheBytes())));
        assertEquals(4096, cache.get());
        // without storage stats nothing is asked on O and later
        assertFalse(CleanPackageUtils.queryPackageSize(app.getPackageManager(), "com.example.notes", 0, app, null, false, null));
        // No stats are registered for a missing package, so the query must answer false.
        assertFalse(PackageStorageUtils.queryPackageSize(app.getPackageManager(), "com.example.missing", 0, app, null, true,
                (pkg, stats) -> cache.set(0)));
    }

    @Test
    public void processNameAndBackgroundState() {
        // The runtime always has a name for the current process, so the lookup must not come back
        // empty.
        assertFalse(ProcessUtil.getProcessName().isEmpty());
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = app.getPackageName();
        // A cached process counts as background.
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(List.of(info));
        assertTrue(ProcessUtil.isBackgroundProcess(app));
        // The importance is changed on the same object handed to the shadow, and a foreground
        // process must not count as background.
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        assertFalse(ProcessUtil.isBackgroundProcess(app));
        // no process list at all
        shadowOf(am).setProcesses(List.of());
        // An empty process list gives false, not background.
        assertFalse(ProcessUtil.isBackgroundProcess(app));
    }

    /** The platform refuses another package's stats without usage access. */
    @Implements(StorageStatsManager.class)
    public static class NoUsageAccessStats {
        /**
         * Replaces the query for every package and user, so any size lookup in a test using this
         * shadow hits the SecurityException.
         */
        @Implementation
        protected StorageStats queryStatsForPackage(UUID uuid, String packageName, UserHandle user) {
            throw new SecurityException("usage access");
        }
    }

    /**
     * Both utilities must catch the exception and answer false instead of letting it reach the
     * caller.
     */
    @Test
    @Config(shadows = NoUsageAccessStats.class)
    public void sizeQueryWithoutUsageAccessAnswersFalse() {
        assertFalse(PackageStorageUtils.queryPackageSize(app.getPackageManager(), "com.example.notes", 0, app, null, true,
                (pkg, stats) -> { }));
        assertFalse(CleanPackageUtils.queryPackageSize(app.getPackageManager(), "com.example.notes", 0, app, null, true,
                (pkg, stats) -> { }));
    }
}
