// Stand-in for an outside SDK that no registry serves (Baidu mobads content feed): the landing page's action bar colours.
package com.baidu.mobads.sdk.api;

public enum ActionBarColorTheme {
    ACTION_BAR_WHITE_THEME
}
