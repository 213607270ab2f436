package app.junk.base.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class ActivityUtils {

    /**
     * True when one of this app's tasks has the activity at its top or at its root.
     */
    public static boolean isActivityRunning(Context context, Class<?> activityClass) {
        if (context == null || activityClass == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        if (tasks == null) {
            return false;
        }
        String name = activityClass.getName();
        for (ActivityManager.AppTask task : tasks) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if (info == null) {
                continue;
            }
            ComponentName top = info.topActivity;
            ComponentName base = info.baseActivity;
            if ((top != null && name.equals(top.getClassName())) || (base != null && name.equals(base.getClassName()))) {
                return true;
            }
        }
        return false;
    }
}
