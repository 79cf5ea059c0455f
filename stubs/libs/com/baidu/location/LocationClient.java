// 替身：替代百度定位 SDK（com.baidu.location）的 LocationClient；不联网，start() 后报告“无法定位”
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** 定位客户端：start() 后在主线程向监听者报告一次 TypeCriteriaException（无定位结果）。 */
public class LocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Only stored and returned; the Baidu SDK uses the option, such as its scan span, to repeat
     * reports, while here each start() reports once.
     */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void start() {
        started = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation none = new BDLocation(BDLocation.TypeCriteriaException);
                for (BDLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(none);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
