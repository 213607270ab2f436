/*
 * Finds, groups, deletes and measures junk files, installed apps and stray APK files, each job
 * running as a background task that reports through EventBus. A junk scan gathers items from
 * JunkStats, posts an event for each one, and then sorts the whole list into three groups before
 * it posts the finish event. That order lets subscribers call getGroups once the finish event
 * arrives. The job methods return or discard a TaskScheduler id, and for the junk scan and delete
 * jobs that id is placed into every event the task posts. The app-size, usage-time and APK jobs
 * all read the shared context field, which scanAppSizes and scanAppSizesCompat overwrite.
 */
package app.junk;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Environment;
import android.os.RemoteException;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.jalrevan.superclean.App;
import com.jalrevan.superclean.model.ApkEntity;
import com.jalrevan.superclean.model.AppEntity;
import com.jalrevan.superclean.model.BaseItem;
import com.jalrevan.superclean.model.CountEntity;
import com.jalrevan.superclean.model.TreeItemBean;
import com.jalrevan.superclean.model.events.FindApkMsg;
import com.jalrevan.superclean.wifi.wifibl.R;

import app.junk.core.ClearFinishedEvent;
import app.junk.core.FileUtil;
import app.junk.core.ItemFoundEvent;
import app.junk.core.JunkCategory;
import app.junk.core.JunkGroup;
import app.junk.core.JunkItemListener;
import app.junk.core.ScanFinishedEvent;
import app.logging.core.AppLogger;
import lib.app.core.util.TaskScheduler;
import lib.app.core.util.TaskScheduler.Priority;
import lib.app.core.util.TaskScheduler.ThreadType;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class JunkScanner {
    private static JunkScanner instance;
    /**
     * Read by the app-size and APK tasks and by fillLastUsedTime; scanAppSizes and
     * scanAppSizesCompat replace it, so every later task uses the most recent context passed in.
     */
    private Context context;
    private JunkStats stats;
    private List<BaseItem> items;
    /**
     * Recreated by each classifyItems call, so groups built by an earlier scan are not mutated by
     * a later one.
     */
    private JunkGroup logGroup;
    private JunkGroup appGroup;
    private JunkGroup otherGroup;

    /**
     * Each category field starts null and is created the first time a matching item turns up, so a
     * group holds only categories that have at least one item.
     */
    private JunkCategory logFile;
    private JunkCategory tempFile;

    private JunkCategory tencentJunk;
    private JunkCategory alibabaJunk;
    private JunkCategory googleJunk;
    private JunkCategory huaweiJunk;    // 华为
    private JunkCategory oppoJunk;
    private JunkCategory vivoJunk;
    private JunkCategory samsungJunk;
    private JunkCategory xiaomiJunk;    // 小米
    private JunkCategory baiduJunk;
    private JunkCategory meizuJunk;
    private JunkCategory gameJunk;
    private JunkCategory otherAppJunk;
    private JunkCategory adJunk;    // 广告垃圾
    private JunkCategory uncategorizedJunk; // 未分类

    /**
     * Filled in the order log/temp, app, other by classifyItems on the scanning thread; getGroups
     * returns this same list object, not a copy.
     */
    private List<JunkGroup> groups = new ArrayList<>();


    public JunkScanner(Context ctx) {
        context = ctx;
        stats = new JunkStats(ctx);

    }

    /**
     * Creates the shared instance on the first call; later calls return it and ignore their
     * context argument.
     */
    public static JunkScanner getInstance(Context context) {
        if (instance == null) {
            instance = new JunkScanner(context);
        }
        return instance;
    }

    /**
     * Rebuilds groups from scratch for one finished scan; null entries in the list are skipped.
     */
    private void classifyItems(List<BaseItem> items) {
        groups.clear();
        logGroup = new JunkGroup(R.string.log_temp);
        appGroup = new JunkGroup(R.string.app_junk);
        otherGroup = new JunkGroup(R.string.other_junk);

        groups.add(logGroup);
        groups.add(appGroup);
        groups.add(otherGroup);

        // Resetting the categories is required: a category left over from the last scan belongs to
        // the discarded groups, so new items added to it would never show up in the new groups.
        logFile = null;
        tempFile = null;
        tencentJunk = null;
        alibabaJunk = null;
        googleJunk = null;
        huaweiJunk = null;  // 华为
        oppoJunk = null;
        vivoJunk = null;
        samsungJunk = null;
        xiaomiJunk = null;  // 小米
        baiduJunk = null;
        meizuJunk = null;
        gameJunk = null;
        otherAppJunk = null;// 其他
        adJunk = null;      // 广告垃圾
        uncategorizedJunk = null;   // 未分类

        for (BaseItem item : items) {
            if (item != null) {
                classifyItem(item);
            }
        }
    }

    /**
     * The first test that matches wins, so the order of the tests decides the category. For
     * example, "/sdcard/tencent/cache/a.log" ends with "log" and becomes a log file, not Tencent
     * junk. endsWith checks only the raw suffix, so any path ending in those letters matches, with
     * or without a dot. All of the indexOf tests are case-sensitive and require a match past index
     * 0.
     */
    private void classifyItem(BaseItem item) {
        if (item.getPath().endsWith("log")) {
            if (logFile == null) {
                logFile = new JunkCategory(R.string.log_file);
                logGroup.addCategory(logFile);
            }
            logFile.addItem(item);
        } else if (item.getPath().endsWith("tmp")
                || item.getPath().endsWith("temp")
        ) {
            if (tempFile == null) {
                tempFile = new JunkCategory(R.string.temp_file);
                logGroup.addCategory(tempFile);
            }
            tempFile.addItem(item);

        } else if (item.getPath().indexOf("com.tencent.tmgp.sgame") > 0) {
            if (gameJunk == null) {
                gameJunk = new JunkCategory(R.string.game);
                appGroup.addCategory(gameJunk);
            }
            gameJunk.addItem(item);
        } else if (item.getPath().indexOf("tencent") > 0) {
            if (tencentJunk == null) {
                tencentJunk = new JunkCategory(R.string.tencent);
                appGroup.addCategory(tencentJunk);
            }
            tencentJunk.addItem(item);
        } else if (item.getPath().indexOf("alibaba") > 0
                || item.getPath().indexOf("taobao") > 0
        ) {
            if (alibabaJunk == null) {
                alibabaJunk = new JunkCategory(R.string.alibaba);
                appGroup.addCategory(alibabaJunk);
            }
            alibabaJunk.addItem(item);
        } else if (item.getPath().indexOf("google") > 0) {
            if (googleJunk == null) {
                googleJunk = new JunkCategory(R.string.google);
                appGroup.addCategory(googleJunk);
            }
            googleJunk.addItem(item);
        } else if (item.getPath().indexOf("huawei") > 0) {
            if (huaweiJunk == null) {
                huaweiJunk = new JunkCategory(R.string.huawei);
                appGroup.addCategory(huaweiJunk);
            }
            huaweiJunk.addItem(item);
        } else if (item.getPath().indexOf("xiaomi") > 0) {
            if (xiaomiJunk == null) {
                xiaomiJunk = new JunkCategory(R.string.xiaomi);
                appGroup.addCategory(xiaomiJunk);
            }
            xiaomiJunk.addItem(item);
        } else if (item.getPath().indexOf("oppo") > 0) {
            if (oppoJunk == null) {
                oppoJunk = new JunkCategory(R.string.oppo);
                appGroup.addCategory(oppoJunk);
            }
            oppoJunk.addItem(item);
        } else if (item.getPath().indexOf("vivo") > 0) {
            if (vivoJunk == null) {
                vivoJunk = new JunkCategory(R.string.vivo);
                appGroup.addCategory(vivoJunk);
            }
            vivoJunk.addItem(item);
        } else if (item.getPath().indexOf("samsung") > 0) {
            if (samsungJunk == null) {
                samsungJunk = new JunkCategory(R.string.sumsang);
                appGroup.addCategory(samsungJunk);
            }
            samsungJunk.addItem(item);
        } else if (item.getPath().indexOf("meizu") > 0) {
            if (meizuJunk == null) {
                meizuJunk = new JunkCategory(R.string.meizu);
                appGroup.addCategory(meizuJunk);
            }
            meizuJunk.addItem(item);
        } else if (item.getPath().indexOf("baidu") > 0) {
            if (baiduJunk == null) {
                baiduJunk = new JunkCategory(R.string.baidu);
                appGroup.addCategory(baiduJunk);
            }
            baiduJunk.addItem(item);
        } else if (item.getPath().indexOf("/Android/data/") > 0) {
            if (otherAppJunk == null) {
                otherAppJunk = new JunkCategory(R.string.other_app);
                appGroup.addCategory(otherAppJunk);
            }
            otherAppJunk.addItem(item);

        } else if (item.getPath().indexOf("GDTDWONLOAD") > 0) {
            if (adJunk == null) {
                adJunk = new JunkCategory(R.string.ad_attribution);
                otherGroup.addCategory(adJunk);
            }
            adJunk.addItem(item);
        } else {
            if (uncategorizedJunk == null) {
                uncategorizedJunk = new JunkCategory(R.string.uncategorized);
                otherGroup.addCategory(uncategorizedJunk);
            }
            uncategorizedJunk.addItem(item);
        }

    }

    public JunkStats getStats() {
        return stats;
    }


    /**
     * Empty until the first junk scan has finished classifying.
     */
    public List<JunkGroup> getGroups() {
        return groups;
    }


    /**
     * 扫描应用产生的垃圾，并按类型分类
     */
    public class JunkCollector implements Runnable {
        /**
         * Assigned by scanJunk after scheduling; run cannot begin until that assignment is done
         * (see the lock in scanJunk).
         */
        private int taskId;

        public void setTaskId(int tid) {
            taskId = tid;
        }

        /**
         * The list of results is local to each run, so two scans never share items. Only the
         * scan's finish callback touches the scanner's group fields.
         */
        @Override
        public synchronized void run() {
            final List<BaseItem> result = new ArrayList<BaseItem>();
            stats.scanJunk(new JunkItemListener() {
                @Override
                public void onItemFound(BaseItem item) {
                    // The per-item event goes out before the item is stored, so subscribers see
                    // each item as it is found, tagged with this task's id.
                    EventBus.getDefault().post(new ItemFoundEvent(item, taskId));
                    result.add(item);
                }

                @Override
                public void onScanFinished() {
                    // Classification finishes before ScanFinishedEvent is posted, so a subscriber
                    // handling that event already sees the new groups.
                    classifyItems(result);
                    EventBus.getDefault().post(new ScanFinishedEvent(taskId));
                }
            });
        }
    }

    /**
     * 扫描应用垃圾文件
     */
    public int scanJunk() {
        // Returns the scheduler's task id, the same id placed in every ItemFoundEvent and
        // ScanFinishedEvent of this scan.
        JunkCollector task = new JunkCollector();
        // run waits for the lock, so the task's events carry its id
        synchronized (task) {
            int taskId = TaskScheduler.execute(task, ThreadType.NORMAL_THREAD, Priority.BACKGROUND);
            task.setTaskId(taskId);
            return taskId;
        }
    }

    /**
     * Static, so it uses no scanner state; it only deletes paths and reports completion.
     */
    public static class FileDeleter implements Runnable {
        private List<TreeItemBean> items;
        private int taskId;
        public FileDeleter(List<TreeItemBean> items) {
            this.items = items;
        }
        public void setTaskId(int tid) {
            taskId = tid;
        }

        /**
         * Synchronized for the same reason as JunkCollector.run: deleteJunk holds the task's lock
         * until taskId is set, so ClearFinishedEvent carries the right id.
         */
        @Override
        public synchronized void run() {
            for (TreeItemBean item : items) {
                // Tree nodes whose item list is null are skipped.
                if (item.getItems()!=null) {
                    for (BaseItem file : item.getItems()) {
                        // Each file has its own try block, so an exception on one path is printed
                        // and the loop continues with the next file.
                        try {
                            File f = new File(file.getPath());
                            AppLogger.tag("JunkScanner").log("rrrrr="+file.getPath());
                            // Paths that no longer exist are skipped without error.
                            if (f.exists()) {
                                FileUtil.deleteFile(f);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Posted once, after every listed file has been tried, whether or not each deletion
            // worked.
            EventBus.getDefault().post(new ClearFinishedEvent(taskId));
        }
    }
    /**
     * Uses the same lock-then-set-id pattern as scanJunk and returns the id carried by the
     * ClearFinishedEvent.
     */
    public int deleteJunk(List<TreeItemBean> items) {
        FileDeleter task = new FileDeleter(items);
        synchronized (task) {
            int taskId = TaskScheduler.execute(task, ThreadType.NORMAL_THREAD, Priority.BACKGROUND);
            task.setTaskId(taskId);
            return taskId;
        }
    }


    /**
     * 扫描应用程序大小
     */
    public class AppSizeTask implements Runnable {
        /**
         * Set by scanAppSizes, but the CountEntity this task posts does not include it.
         */
        private int taskId;
        private Method mGetPackageSizeInfoMethod;

        private AppSizeTask() {
        }

        public void setTaskId(int tid) {
            taskId = tid;
        }

        @Override
        public void run() {
            // The method is looked up on the PackageManager's runtime class. If the lookup fails,
            // the handle stays null, the pre-O invoke below throws, and the empty catch leaves
            // that app's sizes unset.
            try {
                if (context != null) {
                    mGetPackageSizeInfoMethod = context.getPackageManager().getClass().getMethod("getPackageSizeInfo",
                            new Class[]{String.class, IPackageStatsObserver.class});
                }

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            // Relies on context being non-null; scanAppSizes sets it just before scheduling this
            // task.
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packinfos = pm.getInstalledPackages(0);
            List<AppEntity> list = new ArrayList<>();
            for (int i = 0; i < packinfos.size(); i++) {
                final AppEntity app = new AppEntity();
                PackageInfo info = packinfos.get(i);
                app.setAppIcon(info.applicationInfo.loadIcon(pm));
                final int uid = info.applicationInfo.uid;
                app.setUid(uid);
                // An app without FLAG_SYSTEM counts as a user app. The app's own package is left
                // out only in this branch, because it is never flagged as a system app.
                if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    app.setUserApp(true);
                    if (info.packageName.equals(context.getPackageName())) continue;
                }
                app.setAppName(info.applicationInfo.loadLabel(pm).toString());
                final String pkgName = info.packageName;
                app.setPackname(pkgName);
                app.setVersion(info.versionName);
                fillLastUsedTime(app);
                // Before O, sizes come through a binder observer that the system calls back on its
                // own schedule. The values can therefore be written after this loop has moved on,
                // and even after CountEntity is posted; the lock on app guards those writes.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    try {
                        mGetPackageSizeInfoMethod.invoke(pm, pkgName, new IPackageStatsObserver.Stub() {
                            @Override
                            public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                                synchronized (app) {
                                    // Total is cache plus code plus data; for example, 10 + 50 +
                                    // 20 bytes gives 80.
                                    long total = pStats.cacheSize + pStats.codeSize + pStats.dataSize;
                                    app.setPkgSize(total);
                                    app.setCacheSize(pStats.cacheSize);
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                } else {
                    // From O on, sizes need usage access; without it, pkgSize and cacheSize keep
                    // their defaults.
                    if (checkUsageStatsPermission(context)) {
                        StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
                        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
                        List<StorageVolume> volumes = storageManager.getStorageVolumes();

                        // Queries every storage volume, and each successful query overwrites the
                        // sizes. For example, if the internal volume succeeds and a second
                        // volume's query throws, the internal values are kept.
                        for (int j = 0; j < volumes.size(); j++) {
                            StorageVolume volume = volumes.get(j);
                            String volumeUuidStr = volume.getUuid();
                            UUID appStoreUuid;
                            try {
                                if (volumeUuidStr == null) {
                                    appStoreUuid = StorageManager.UUID_DEFAULT;
                                } else {
                                    // A string too short to hold a UUID's 32 hex digits falls back
                                    // to UUID_DEFAULT; a longer string that still fails to parse
                                    // ends up in the empty catch.
                                    if (volumeUuidStr.length() < 32) {
                                        appStoreUuid = StorageManager.UUID_DEFAULT;
                                    } else {
                                        appStoreUuid = UUID.fromString(volumeUuidStr);
                                    }
                                }
                                StorageStats storageStats = storageStatsManager.queryStatsForUid(appStoreUuid, uid);

                                // Total is cache bytes plus data bytes plus app bytes for the uid
                                // on this volume.
                                long total = storageStats.getCacheBytes() + storageStats.getDataBytes() + storageStats.getAppBytes();
                                app.setPkgSize(total);

                                app.setCacheSize(storageStats.getCacheBytes());
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                list.add(app);
            }

            // Splits by the isUserApp flag while keeping PackageManager's order within each list.
            List<AppEntity> sysApps = new ArrayList<>();
            List<AppEntity> userApps = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                AppEntity app = list.get(i);
                if (app.isUserApp()) {
                    userApps.add(app);
                } else {
                    sysApps.add(app);
                }
            }
            EventBus.getDefault().post(new CountEntity(sysApps, userApps));
        }
    }
    /**
     * Runs the same steps as AppSizeTask, but it stores only the total size and never the cache
     * size.
     */
    public class AppSizeTaskCompat implements Runnable {
        private int taskId;
        private Method mGetPackageSizeInfoMethod;

        private AppSizeTaskCompat() {
        }

        public void setTaskId(int tid) {
            taskId = tid;
        }

        @Override
        public void run() {
            try {
                if (context != null) {
                    mGetPackageSizeInfoMethod = context.getPackageManager().getClass().getMethod("getPackageSizeInfo",
                            new Class[]{String.class, IPackageStatsObserver.class});
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packinfos = pm.getInstalledPackages(0);
            List<AppEntity> list = new ArrayList<>();
            for (int i = 0; i < packinfos.size(); i++) {
                final AppEntity app = new AppEntity();
                PackageInfo info = packinfos.get(i);

                app.setAppIcon(info.applicationInfo.loadIcon(pm));
                final int uid = info.applicationInfo.uid;
                app.setUid(uid);
                if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    app.setUserApp(true);
                    if (info.packageName.equals(context.getPackageName())) continue;
                }
                app.setAppName(info.applicationInfo.loadLabel(pm).toString());
                final String pkgName = info.packageName;
                app.setPackname(pkgName);
                app.setVersion(info.versionName);
                fillLastUsedTime(app);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    try {
                        mGetPackageSizeInfoMethod.invoke(pm, pkgName, new IPackageStatsObserver.Stub() {
                            @Override
                            public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                                synchronized (app) {
                                    long total = pStats.cacheSize + pStats.codeSize + pStats.dataSize;
                                    app.setPkgSize(total);
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                } else {
                    if (checkUsageStatsPermission(context)) {
                        StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
                        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
                        List<StorageVolume> volumes = storageManager.getStorageVolumes();

                        for (int j = 0; j < volumes.size(); j++) {
                            StorageVolume volume = volumes.get(j);
                            String volumeUuidStr = volume.getUuid();
                            UUID appStoreUuid;
                            try {
                                if (volumeUuidStr == null) {
                                    appStoreUuid = StorageManager.UUID_DEFAULT;
                                } else {
                                    if (volumeUuidStr.length() < 32) {
                                        appStoreUuid = StorageManager.UUID_DEFAULT;
                                    } else {
                                        appStoreUuid = UUID.fromString(volumeUuidStr);
                                    }
                                }
                                StorageStats storageStats = storageStatsManager.queryStatsForUid(appStoreUuid, uid);

                                long total = storageStats.getCacheBytes() + storageStats.getDataBytes() + storageStats.getAppBytes();
                                app.setPkgSize(total);

                            } catch (Exception e) {
                            }
                        }

                    }


                }


                list.add(app);
            }

            List<AppEntity> sysApps = new ArrayList<>();
            List<AppEntity> userApps = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                AppEntity app = list.get(i);
                if (app.isUserApp()) {
                    userApps.add(app);
                } else {
                    sysApps.add(app);
                }
            }
            EventBus.getDefault().post(new CountEntity(sysApps, userApps));
        }
    }
    /**
     * The return value is always 0, not the scheduler id; results arrive only through the
     * CountEntity event.
     */
    public int scanAppSizes(Context context) {
        this.context = context;
        AppSizeTask task = new AppSizeTask();
        int tid = TaskScheduler.execute(task, ThreadType.NORMAL_THREAD, Priority.BACKGROUND);
        task.setTaskId(tid);
        return 0;
    }
    public int scanAppSizesCompat(Context context) {
        this.context = context;
        AppSizeTaskCompat task = new AppSizeTaskCompat();
        int tid = TaskScheduler.execute(task, ThreadType.NORMAL_THREAD, Priority.BACKGROUND);
        task.setTaskId(tid);
        return 0;
    }


    /**
     * 扫描应用程序
     */
    public class ApkScanTask implements Runnable {
        private ApkScanTask() {
        }

        /**
         * Scans the external storage root for APKs and keeps only archives that PackageManager can
         * parse; a file that gives null info is dropped from the list.
         */
        @Override
        public void run() {
            File storage = Environment.getExternalStorageDirectory();
            List<File> apks = stats.findApkFiles(storage);
            List<ApkEntity> list = new ArrayList<>();
            for (int i = 0; i < apks.size(); i++) {
                ApkEntity app = new ApkEntity();
                File f = apks.get(i);
                app.setApkSize(f.length());
                String path = f.getAbsolutePath();
                PackageManager pm = context.getPackageManager();
                PackageInfo info = pm.getPackageArchiveInfo(path,
                        PackageManager.GET_ACTIVITIES);
                if (info != null) {
                    ApplicationInfo appInfo = info.applicationInfo;
                    // Pointing the source directories at the archive lets getApplicationLabel and
                    // getApplicationIcon load resources from the file itself.
                    appInfo.sourceDir = path;
                    appInfo.publicSourceDir = path;
                    app.setApkName(pm.getApplicationLabel(appInfo).toString());
                    String pkgName = appInfo.packageName;
                    app.setPackname(pkgName);
                    app.setVersionName(info.versionName);
                    app.setVersionCode(info.versionCode);
                    app.setApkIcon(pm.getApplicationIcon(appInfo));
                    app.setApkPath(path);
                    app.setInstall(isPackageInstalled(pm, pkgName));
                    // lastModified is only a default here: fillApkUsage replaces it when usage
                    // stats list the package.
                    app.setInstallTime(f.lastModified());
                    fillApkUsage(app);
                    list.add(app);
                }
            }
            // Posted once with every parsed APK; the list is empty when none are found.
            EventBus.getDefault().post(new FindApkMsg(1, list));
        }
    }

    /**
     * 扫描安装包
     */
    public void scanApkFiles(Context context) {
        // Reads the scanner's context field, not the parameter, so a context must already have
        // been set through the constructor or scanAppSizes.
        ApkScanTask task = new ApkScanTask();
        TaskScheduler.execute(task, ThreadType.NORMAL_THREAD, Priority.BACKGROUND);
    }
    /**
     * Takes the application context from App, not the scanner's context, and stops at the first
     * usage entry for the package.
     */
    private void fillApkUsage(ApkEntity app) {
        UsageStatsManager manager = (UsageStatsManager) App.getApplication().getSystemService(Context.USAGE_STATS_SERVICE);
        Calendar calendar = Calendar.getInstance();
        long end = calendar.getTimeInMillis();
        // The window covers the last four days. For example, a call at noon on the 10th queries
        // from noon on the 6th until now, using yearly buckets.
        calendar.add(Calendar.DAY_OF_YEAR, -4);
        long start = calendar.getTimeInMillis();
        List<UsageStats> stats = manager.queryUsageStats(UsageStatsManager.INTERVAL_YEARLY,
                start, end);
        for (UsageStats us : stats) {
            if (app.getPackname().equals(us.getPackageName())) {
                app.setInstallTime(us.getFirstTimeStamp());
                break;
            }
        }
    }
    /**
     * Stores the package's last-used time through setInstallTime; with no matching usage entry,
     * the field keeps whatever value it already had.
     */
    private void fillLastUsedTime(AppEntity app) {
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        Calendar calendar = Calendar.getInstance();
        long end = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_YEAR, -4);
        long start = calendar.getTimeInMillis();
        List<UsageStats> stats = manager.queryUsageStats(UsageStatsManager.INTERVAL_YEARLY,
                start, end);
        for (UsageStats us : stats) {
            if (app.getPackname().equals(us.getPackageName())) {
                app.setInstallTime(us.getLastTimeUsed());
                break;
            }
        }
    }

    /**
     * Below API 26 it always returns true. Otherwise, MODE_DEFAULT falls back to checking the
     * PACKAGE_USAGE_STATS permission, and any other mode passes only when it is MODE_ALLOWED.
     */
    private boolean checkUsageStatsPermission(Context context) {
        if (Build.VERSION.SDK_INT < 26) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(),
                context.getPackageName());
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return (context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED);
        } else {
            return mode == AppOpsManager.MODE_ALLOWED;
        }
    }

    /**
     * Does a linear search over the whole package list, including packages flagged as uninstalled,
     * and is called once per APK, so every archive triggers a fresh package query.
     */
    private boolean isPackageInstalled(PackageManager pm, String pkgName) {
        List<PackageInfo> infos = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        boolean isInstall = false;
        for (PackageInfo info : infos) {
            if (pkgName.equals(info.packageName)) {
                isInstall = true;
                break;
            }
        }
        return isInstall;
    }
}
