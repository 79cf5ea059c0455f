// 替身：替代百度定位 SDK（com.baidu.location）的 BDLocationListener
package com.baidu.location;

/** 定位结果回调（主线程）。 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    default void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
    }
}
