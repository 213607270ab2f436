// Stand-in for the Umeng page statistics, an outside analytics service: it only logs each page start and end.
package com.jalrevan.superclean.model.statistic;

import app.logging.core.AppLogger;

public class UMEventCollecter {
    private static final UMEventCollecter INSTANCE = new UMEventCollecter();

    public static UMEventCollecter getInstance() {
        return INSTANCE;
    }

    public void page_start(String page, boolean isFromPopup) {
        page_start(page, null, isFromPopup);
    }

    public void page_start(String page, String title, boolean isFromPopup) {
        AppLogger.tag("UMEvent").log("start %s %s popup=%s", page, title, isFromPopup);
    }

    public void page_end(String page, String title, boolean isFromPopup) {
        AppLogger.tag("UMEvent").log("end %s %s popup=%s", page, title, isFromPopup);
    }
}
