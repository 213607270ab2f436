// Stand-in for an outside SDK that no registry serves (Baidu mobads content feed): the landing-page settings.
package com.baidu.mobads.sdk.api;

public class AppActivity {
    private static boolean showWhenLocked;
    private static ActionBarColorTheme theme;

    public static void canLpShowWhenLocked(boolean show) {
        showWhenLocked = show;
    }

    public static void setActionBarColorTheme(ActionBarColorTheme colorTheme) {
        theme = colorTheme;
    }
}
