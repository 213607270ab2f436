/*
 * Immutable row of the function list. The type decides how the row is laid out, and nameRes and
 * iconRes are resource ids. The constructor does not check that type is one of the two constants.
 */
package com.jalrevan.superclean.model;

/**
 * 功能列表的一项: 工具格子(名称与图标)或广告行
 */
public class FunctionItem {
    /**
     * 工具格子, 占网格的一列
     */
    public static final int TYPE_FUNC = 1;
    /**
     * 原生广告行, 占整行
     */
    public static final int TYPE_AD = 2;

    private int type;
    private int nameRes;
    private int iconRes;

    public FunctionItem(int type, int nameRes, int iconRes) {
        this.type = type;
        this.nameRes = nameRes;
        this.iconRes = iconRes;
    }

    public int getType() {
        return type;
    }

    public int getNameRes() {
        return nameRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
