package com.jalrevan.superclean.model.statistic;

/**
 * Implemented by callers that need to know whether statistics initialization succeeded.
 */
public interface OnAdStatisticsInitCallback {

    /**
     * 初始化结果
     *
     * @param success true 初始化成功
     */
    void onInitResult(boolean success);
}
