/*
 * Goes through this app's own tasks from ActivityManager.getAppTasks. It matches the activity by
 * its fully qualified class name against each task's base intent component and, from API 23,
 * against the task's top and base activities.
 */
package app.junk.base.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import java.util.List;

public class ActivityUtils {

    /**
     * Whether an activity of this class is at the top or the base of one of this app's tasks.
     */
    public static boolean isActivityRunning(Context context, Class<?> activityClass) {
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
            ActivityManager.RecentTaskInfo info;
            try {
                info = task.getTaskInfo();
            } catch (IllegalArgumentException e) {
                // The task went away while we were looking.
                continue;
            }
            // The base intent check works on every API level. RecentTaskInfo's topActivity and
            // baseActivity fields are read only from M, the level where they are available.
            if (isClass(info.baseIntent != null ? info.baseIntent.getComponent() : null, name)) {
                return true;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && (isClass(info.topActivity, name) || isClass(info.baseActivity, name))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isClass(ComponentName component, String className) {
        // A null component never matches.
        return component != null && className.equals(component.getClassName());
    }
}
