// Stand-in for the Baidu mobads SDK's content-feed item (the SDK is not available): the members the app reads.
package com.baidu.mobads.sdk.api;

import java.util.List;

public interface IBasicCPUData {
    String getType();

    String getTitle();

    List<String> getImageUrls();

    List<String> getSmallImageUrls();

    String getVUrl();
}
