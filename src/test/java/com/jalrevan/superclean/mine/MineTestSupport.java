/*
 * Holds the helpers shared by the mine tests. find searches an activity's whole fragment tree
 * depth-first, and reopenClicks resets ButterKnife's static click debounce.
 */
package com.jalrevan.superclean.mine;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

/** Finds a fragment anywhere in an activity's fragment tree; reopens ButterKnife's click debounce. */
final class MineTestSupport {
    private MineTestSupport() {
    }

    /** ButterKnife's static debounce stays shut when an earlier test ended right after a click. */
    static void reopenClicks() throws Exception {
        // The field is private and static, so it is set by reflection with a null target. If the
        // field is missing, setUp fails with NoSuchFieldException.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    /**
     * Each fragment is tested before its children, so the first match in getFragments order wins,
     * including matches nested in child managers. It returns null when nothing matches, and
     * callers such as MinePageTest assert against that.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
