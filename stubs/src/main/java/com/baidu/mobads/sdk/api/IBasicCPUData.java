// Stand-in for an outside SDK that no registry serves (Baidu mobads content feed): one item of the feed.
package com.baidu.mobads.sdk.api;

import java.util.List;

public interface IBasicCPUData {
    String getType();

    String getTitle();

    List<String> getImageUrls();

    List<String> getSmallImageUrls();

    String getVUrl();
}
