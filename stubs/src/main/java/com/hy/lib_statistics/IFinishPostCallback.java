// Stand-in for an outside SDK that no registry serves (the install-postback statistics SDK).
package com.hy.lib_statistics;

public interface IFinishPostCallback {
    void onInitResult(boolean isAscribe, String data);

    void onPostSuccess(String msg);
}
