/*
 * Lists installed packages, sorts out system apps, asks the package manager to free storage and
 * queries per-package size. The hidden PackageManager methods freeStorageAndNotify and
 * getPackageSizeInfo or getPackageSizeInfoAsUser are found by reflection once per process and
 * cached in static fields while holding the class lock, then invoked on later calls. On API 26 and
 * above, size queries use StorageStatsManager and deliver results synchronously to a
 * StatsCallback. On older releases, results arrive later through the given IPackageStatsObserver.
 * Most failures are swallowed and turned into null or false.
 */
package app.junk;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.storage.StorageManager;

import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Reflection-based helpers to query installed packages, request freeing of storage
 * and get package size info while being tolerant across Android API
 * differences.
 */
public class PackageStorageUtils {

    /**
     * Set to true after the first scan whether or not a method was found, so a failed lookup is
     * not retried.
     */
    private static boolean sizeMethodsResolved = false;
    private static Method sizeMethodThreeArg = null; // prefer 3-arg (pkg, userId, observer)
    private static Method sizeMethodTwoArg = null;   // (pkg, observer)

    private static boolean freeStorageResolved = false;
    private static Method freeStorageMethod = null;
    /**
     * Stays 2 unless the resolved freeStorageAndNotify takes three parameters, in which case
     * freeStorage passes null as the first argument.
     */
    private static int freeStorageArgCount = 2;

    public interface StatsCallback {
        void onStatsReady(String pkgName, StorageStats stats);
    }

    public static List<String> getInstalledPackageNames(Context context) {
        // A null return means failure, while an empty list means no packages, so callers must tell
        // the two apart.
        if (context == null) return null;
        ArrayList<String> out = new ArrayList<>();
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> pkgs = pm.getInstalledPackages(0);
            if (pkgs == null) return null;
            for (PackageInfo pi : pkgs) {
                out.add(pi.packageName);
            }
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    public static void freeStorage(PackageManager pm, long limit, IPackageDataObserver observer) {
        if (pm == null) return;
        synchronized (PackageStorageUtils.class) {
            if (!freeStorageResolved) {
                try {
                    // getDeclaredMethods only sees methods declared on the concrete runtime class,
                    // not inherited ones.
                    Method[] methods = pm.getClass().getDeclaredMethods();
                    for (int i = 0; i < methods.length; ++i) {
                        // There is no break, so when several overloads match, the last one scanned
                        // wins and the argument count follows it.
                        if ("freeStorageAndNotify".equals(methods[i].getName())) {
                            freeStorageMethod = methods[i];
                            freeStorageArgCount = methods[i].getParameterTypes().length;
                            freeStorageMethod.setAccessible(true);
                        }
                    }
                } catch (Exception e) {
                    // ignore
                }
                freeStorageResolved = true;
            }
        }
        // Read outside the lock; the values are written once inside it, before freeStorageResolved
        // turns true.
        if (freeStorageMethod != null) {
            try {
                // limit is boxed to a Long. Invocation errors are ignored, so the observer may
                // never be called.
                Object[] args = new Object[]{limit, observer};
                if (freeStorageArgCount == 3) {
                    args = new Object[]{null, limit, observer};
                }
                freeStorageMethod.invoke(pm, args);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    public static boolean isSystemApp(Context context, String pkgName) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            if (pi == null) return false;
            // A package counts as system if either FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP is set.
            // A missing package throws NameNotFoundException and yields false.
            int flags = pi.applicationInfo.flags;
            return ((flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Tries to discover and invoke getPackageSizeInfo or getPackageSizeInfoAsUser via reflection.
     */
    public static boolean queryPackageSize(PackageManager pm, String pkgName, int userId, Context context, IPackageStatsObserver pso, boolean usedPso, StatsCallback cb) {
        // On Oreo+, query StorageStatsManager directly
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above, a false usedPso returns false without querying. When it is
            // true, the observer is not used and the result goes to cb instead.
            if (!usedPso) return false;
            try {
                StorageStatsManager ssm = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
                // Queries the default storage volume for the calling process's own user, so the
                // userId argument has no effect on this path.
                android.app.usage.StorageStats stats = ssm.queryStatsForPackage(StorageManager.UUID_DEFAULT, pkgName, android.os.Process.myUserHandle());
                // True is returned only when stats were delivered; a null cb gives false even if
                // the query succeeded.
                if (stats != null && cb != null) {
                    cb.onStatsReady(pkgName, stats);
                    return true;
                }
                return false;
            } catch (PackageManager.NameNotFoundException nnfe) {
                nnfe.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } catch (SecurityException e) {
                // Another package's stats need usage access.
                e.printStackTrace();
                return false;
            }
        }

        if (pm == null) return false;

        // Resolution is guarded by the class lock so concurrent first calls scan only once.
        synchronized (PackageStorageUtils.class) {
            if (!sizeMethodsResolved) {
                try {
                    Method[] methods = pm.getClass().getDeclaredMethods();
                    for (int i = 0; i < methods.length; ++i) {
                        // Because of the breaks, the first getPackageSizeInfo with two or three
                        // parameters ends the scan, so this pass sets at most one field. For
                        // example, if a three-parameter overload comes first, sizeMethodThreeArg
                        // is set and sizeMethodTwoArg stays null.
                        if ("getPackageSizeInfo".equals(methods[i].getName())) {
                            if (methods[i].getParameterTypes().length == 2) {
                                sizeMethodTwoArg = methods[i];
                                sizeMethodTwoArg.setAccessible(true);
                                break;
                            } else if (methods[i].getParameterTypes().length == 3) {
                                sizeMethodThreeArg = methods[i];
                                sizeMethodThreeArg.setAccessible(true);
                                break;
                            }
                        }
                    }
                    // getPackageSizeInfoAsUser is only searched when no getPackageSizeInfo
                    // overload with two or three parameters was found.
                    if (sizeMethodTwoArg == null && sizeMethodThreeArg == null) {
                        // Try getPackageSizeInfoAsUser
                        for (int i = 0; i < methods.length; ++i) {
                            if ("getPackageSizeInfoAsUser".equals(methods[i].getName())) {
                                if (methods[i].getParameterTypes().length == 2) {
                                    sizeMethodTwoArg = methods[i];
                                    sizeMethodTwoArg.setAccessible(true);
                                    break;
                                } else if (methods[i].getParameterTypes().length == 3) {
                                    sizeMethodThreeArg = methods[i];
                                    sizeMethodThreeArg.setAccessible(true);
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // ignore
                }
                sizeMethodsResolved = true;
            }
        }

        // userId is boxed to an Integer for the (package, user, observer) form. A true result only
        // means the call was dispatched; the sizes arrive later through pso.
        if (sizeMethodThreeArg != null) {
            try {
                sizeMethodThreeArg.invoke(pm, pkgName, userId, pso);
                return true;
            } catch (Exception e) {
                // fallthrough to two-arg attempt
            }
        }
        if (sizeMethodTwoArg != null) {
            try {
                // Reached when no three-argument method was cached, or when calling it threw an
                // exception.
                sizeMethodTwoArg.invoke(pm, pkgName, pso);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Return the list of non-system installed PackageInfo.
     */
    public static List<PackageInfo> getNonSystemPackageInfos(Context context) {
        // As with getInstalledPackageNames, null signals failure and an empty list means every
        // installed package was a system app.
        if (context == null) return null;
        ArrayList<PackageInfo> out = new ArrayList<>();
        try {
            List<PackageInfo> pkgs = context.getPackageManager().getInstalledPackages(0);
            if (pkgs == null) return null;
            for (PackageInfo pi : pkgs) {
                int flags = pi.applicationInfo.flags;
                // Uses the same system-app test as isSystemApp, applied to the flags already in
                // the listing rather than through a second lookup.
                if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                    continue;
                }
                out.add(pi);
            }
            return out;
        } catch (Exception e) {
            return null;
        }
    }

}
