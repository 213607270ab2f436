/*
 * Helpers for an Android cleaner: they list installed packages, sort out system apps by their
 * ApplicationInfo flags, ask for per-package storage sizes and ask the PackageManager to free disk
 * space. From API 26 the size query goes through StorageStatsManager and hands its result to a
 * StorageStatsCallback. On older releases it, like freeStorage, calls hidden PackageManager
 * methods by reflection. Those methods are looked up once under a class-wide lock and kept in
 * static fields. Failures are swallowed and show up only as a null list, a false return or a
 * missing callback.
 */
package com.jalrevan.superclean.model.clean.utils;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.os.storage.StorageManager;

import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so the reflected methods it finds are cached once per process and shared
 * by all callers.
 */
public class CleanPackageUtils {

   /**
    * Gets the StorageStats for one package. It is called on the caller's thread, inside
    * queryPackageSize, before that method returns true.
    */
   public interface StorageStatsCallback{
       void onStatsLoaded(String pkg,StorageStats stats);
   }

   /**
    * Returns a new list with each package name in the order PackageManager gives. It returns null,
    * not an empty list, when context is null, the package list is null or any exception is thrown.
    */
   public static List<String> getInstalledPackageNames(Context context){
       if (context == null) return null;
       List<String> infos = new ArrayList<>();
       try {
           PackageManager packageManager = context.getPackageManager();
           // Flags 0 asks for no extra detail, since only packageName is read.
           List<PackageInfo> packages = packageManager.getInstalledPackages(0);
           if (packages==null) return null;
           for (PackageInfo packageInfo:packages){
               infos.add(packageInfo.packageName);
           }
       } catch (Exception e) {
           return null;
       }
       return infos;
   }

   /**
    * Keeps only apps with neither FLAG_SYSTEM nor FLAG_UPDATED_SYSTEM_APP set. Any exception, such
    * as a package whose applicationInfo is null, makes the whole call return null instead of a
    * partial list.
    */
   public static List<PackageInfo> getNonSystemPackages(Context context){
       if (context == null) return null;
       List<PackageInfo> infos = new ArrayList<>();
       try {
           PackageManager packageManager = context.getPackageManager();
           List<PackageInfo> packages = packageManager.getInstalledPackages(0);
           if (packages==null) return null;
           int flag;
           for (PackageInfo packageInfo:packages){
               flag = packageInfo.applicationInfo.flags;
               // For example, an updated system app has FLAG_UPDATED_SYSTEM_APP set, so
               // nonUpdatedSystem is false and the app is left out even if FLAG_SYSTEM were clear.
               boolean nonSystem = ((flag & ApplicationInfo.FLAG_SYSTEM) == 0);
               boolean nonUpdatedSystem = ((flag & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0);
               if (nonSystem && nonUpdatedSystem) {
                   infos.add(packageInfo);
               }
           }
       } catch (Exception e) {
           return null;
       }
       return infos;
   }


   /**
    * Starts a size lookup for pkg and returns whether one was started. pm, userId and observer are
    * used only below API 26, and context and callback only from API 26 on. Below API 26 the sizes
    * go to observer rather than being returned.
    */
   public static boolean queryPackageSize(PackageManager pm,
                                      String pkg,
                                      int userId,
                                      Context context,
                                      IPackageStatsObserver observer,
                                      boolean useStorageStats,
                                      StorageStatsCallback callback) {

       // From API 26 the reflective path is never tried, even when useStorageStats is false or the
       // stats query fails, because this branch always returns.
       if (Build.VERSION.SDK_INT >= 26) {
           if (useStorageStats) {
               try {
                   StorageStatsManager statsMgr = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
                   // Stats are read for the default storage volume and the calling process's own
                   // user, whatever userId was passed.
                   StorageStats sts = statsMgr.queryStatsForPackage(StorageManager.UUID_DEFAULT, pkg, Process.myUserHandle());
                   // A null callback makes the call return false even when the stats were loaded.
                   if (sts != null&&callback!=null) {
                       callback.onStatsLoaded(pkg,sts);
                       return true;
                   }
               } catch (PackageManager.NameNotFoundException e) {
                   e.printStackTrace();
               } catch (IOException e) {
                   e.printStackTrace();
               } catch (SecurityException e) {
                   // Another package's stats need usage access.
                   e.printStackTrace();
               }
           }
           // Reached when useStorageStats is false, stats are null, callback is null or an
           // exception was caught.
           return false;
       }

       if (pm == null) return false;
       // The lock makes the lookup run once. sizeMethodsResolved is set even when nothing is
       // found, so a failed lookup is never retried.
       synchronized (CleanPackageUtils.class){
           if (!sizeMethodsResolved) {
               try {
                   Class<?> cls = pm.getClass();
                   Method[] methods = cls.getDeclaredMethods();
                   // Only methods declared on pm's runtime class are searched, not inherited ones.
                   // The loop stops at the first getPackageSizeInfo with two or three parameters,
                   // so this pass sets at most one of the two fields.
                   for(int i = 0; i < methods.length; i++) {
                       if("getPackageSizeInfo".equals(methods[i].getName())) {
                           if(methods[i].getParameterTypes().length == 2) {
                               sizeInfoMethod2 = methods[i];
                               sizeInfoMethod2.setAccessible(true);
                               break;
                           }else if(methods[i].getParameterTypes().length == 3) {
                               sizeInfoMethod3 = methods[i];
                               sizeInfoMethod3.setAccessible(true);
                               break;
                           }
                       }
                   }
                   // getPackageSizeInfoAsUser is searched only when no getPackageSizeInfo with two
                   // or three parameters was found.
                   if (sizeInfoMethod2 ==null && sizeInfoMethod3==null){
                       for(int i = 0; i < methods.length; i++) {
                           if("getPackageSizeInfoAsUser".equals(methods[i].getName())) {
                               if(methods[i].getParameterTypes().length == 2) {
                                   sizeInfoMethod2 = methods[i];
                                   sizeInfoMethod2.setAccessible(true);
                                   break;
                               }else if(methods[i].getParameterTypes().length == 3) {
                                   sizeInfoMethod3 = methods[i];
                                   sizeInfoMethod3.setAccessible(true);
                                   break;
                               }
                           }
                       }
                   }
               } catch(Exception e) {
               }
               sizeMethodsResolved = true;
           }
       }
       // The three-argument form gets (pkg, userId, observer). If it throws, the two-argument form
       // is tried next.
       if (sizeInfoMethod3 !=null){
           try {
               sizeInfoMethod3.invoke(pm,pkg,userId,observer);
               return true;
           }catch (Exception e){
               //fallback
           }
       }
       // The two-argument form gets (pkg, observer) and has no user id.
       if (sizeInfoMethod2 !=null){
           try{
               sizeInfoMethod2.invoke(pm,pkg,observer);
               return true;
           }catch(Exception e) {
               return false;
           }
       }
       return false;
   }

   /**
    * Cached freeStorageAndNotify method, or null when it was not found. freeStorageParamCount
    * stays 2 unless a method was found.
    */
   private static Method freeStorageMethod;
   private static boolean freeStorageResolved;
   private static int freeStorageParamCount = 2;
   /**
    * Size-query methods keyed by parameter count. queryPackageSize tries sizeInfoMethod3 first.
    */
   private static Method sizeInfoMethod2;
   private static Method sizeInfoMethod3;
   private static boolean sizeMethodsResolved;
    /**
     * 释放磁盘空间
     * 兼容两参与三参的 freeStorageAndNotify，释放后便会回调
     */
    public static void freeStorage(PackageManager pm,long toFree, IPackageDataObserver observer){
        // Fails silently: a null pm, a missing method or an exception thrown by the call all
        // return without any signal, and observer may then never be called.
        if (pm==null) return;
        synchronized (CleanPackageUtils.class){
            // The loop has no break, so if several freeStorageAndNotify overloads are declared,
            // the last one in getDeclaredMethods order wins, along with its parameter count.
            if (!freeStorageResolved) {
               try {
                   Class<?> cls = pm.getClass();
                   Method[] methods = cls.getDeclaredMethods();
                   for(int i = 0; i < methods.length; i++) {
                       if("freeStorageAndNotify".equals(methods[i].getName())) {
                           freeStorageMethod = methods[i];
                           freeStorageParamCount = freeStorageMethod.getParameterTypes().length;
                           freeStorageMethod.setAccessible(true);
                       }
                   }
               }catch (Exception e){
               }
                freeStorageResolved = true;
            }
        }
        if (freeStorageMethod!=null){
            try{
                Object[] args = new Object[]{toFree , observer};
                // With three parameters a null goes first, then toFree and observer. Any other
                // count gets the two-argument array.
                if (freeStorageParamCount == 3) {
                    args = new Object[]{null, toFree, observer};
                }
                freeStorageMethod.invoke(pm, args);
                return;
            }catch(Exception e) {
            }
        }
    }



   /**
    * Returns true when either FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP is set. An unknown package
    * name, a null context or any other exception makes it return false.
    */
   public static boolean isSystemPackage(Context context,String pn){
       try{
           PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pn,0);
           if (packageInfo==null) return false;
           int flag = packageInfo.applicationInfo.flags;
           boolean system = ((flag & ApplicationInfo.FLAG_SYSTEM) != 0);
           boolean updatedSystem = ((flag & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
           return system || updatedSystem;
       }catch (Exception e){
       }
       return false;
   }

}
