// 替身：替代百度地图 SDK（com.baidu.mapapi）的 SDKInitializer，空操作
package com.baidu.mapapi;

import android.content.Context;

/** 地图 SDK 初始化：替身中不做任何事。 */
public class SDKInitializer {
    private SDKInitializer() {
    }

    /**
     * The context is ignored here, unlike the real Baidu map SDK, which initializes itself here
     * before any map component is used.
     */
    public static void initialize(Context context) {
        // 替身：无地图服务
    }
}
