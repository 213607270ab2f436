/*
 * Resolves the current process name and caches it in a static field, trying four sources in turn
 * until one gives a non-empty name: Application.getProcessName on API 28+, the running-process
 * entry whose pid matches ours, ActivityThread.currentProcessName via reflection, and finally
 * /proc/self/cmdline. A second method reports whether the process named after the app's package is
 * ranked as cached.
 */
package app.junk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.jalrevan.superclean.App;

import app.logging.core.AppLogger;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class ProcessUtil {
    /**
     * Only a non-empty name short-circuits later calls; if every source fails, the whole lookup
     * runs again on the next call.
     */
    private static String processName;

    public static String getProcessName() {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        // 9.0+ 使用 Application#getProcessName
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        } else {
            ActivityManager am = (ActivityManager) App.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                final int pid = android.os.Process.myPid();
                List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = am.getRunningAppProcesses();
                // getRunningAppProcesses can return null, in which case this source is skipped.
                if (runningAppProcessInfoList != null) {
                    for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfoList) {
                        if (processInfo.pid == pid) {
                            String name = processInfo.processName;
                            if (!TextUtils.isEmpty(name)) {
                                processName = name;
                                break;
                            }
                        }
                    }
                }
            }
        }

        // 反射 ActivityThread#currentProcessName
        if (TextUtils.isEmpty(processName)) {
            try {
                // Any Throwable from loading or calling the method is caught, so failure only
                // moves on to the cmdline fallback.
                Class<?> activityThreadClazz = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
                Method method = activityThreadClazz.getDeclaredMethod("currentProcessName");
                method.setAccessible(true);
                Object object = method.invoke(null);
                if (object instanceof String) {
                    processName = (String) object;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // 无法获取到进程名称的时候，直接读取cmdline
        if (TextUtils.isEmpty(processName)) {
            try {
                FileInputStream in = new FileInputStream("/proc/self/cmdline");
                byte[] buffer = new byte[256];
                int len = 0;
                int b;
                // Stops at the first NUL byte, at end of file (read returns -1) or after 256
                // bytes. For example, "app.demo:push\0" yields "app.demo:push".
                while ((b = in.read()) > 0 && len < buffer.length) {
                    buffer[len++] = (byte) b;
                }
                if (len > 0) {
                    processName = new String(buffer, 0, len, StandardCharsets.UTF_8);
                }
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return processName;
    }

     /**
      * Looks only at the process whose name equals the package name. It returns true only when
      * that process's importance is IMPORTANCE_CACHED; a null process list, no matching process or
      * any other importance gives false.
      */
     public static boolean isBackgroundProcess(Context context) {

        boolean isInBackground = false;

        // 获取ActivityManager对象
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);

        // 获取正在运行的进程列表
        List<android.app.ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list == null) return false;

        // 轮询当前应用程序的进程
        for (android.app.ActivityManager.RunningAppProcessInfo info : list) {
            if (info.processName.equals(context.getPackageName())) {
                if (info.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED) {
                    // 应用程序处于后台运行状态
                    isInBackground = true;
                    AppLogger.tag("99999").log("后台", info.processName);
                } else {
                    AppLogger.tag("99999").log("前台", info.processName);
                    // 应用程序处于前台运行状态
                }
                break;
            }
        }
        return isInBackground;
    }
}
