/*
 * Wraps a Baidu LocationClient for one-shot positioning. The constructor configures the client and
 * registers this object as its listener, and start() begins locating. The first onReceiveLocation
 * stops the client and then reports either the location or an error message to the
 * LocationListener.
 */
package cn.net.lorbezo.shuati.vip.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位封装：start() 定位一次，成功回调 getLocation，失败回调 error，之后停止定位
 */
public class BDLocationHelper implements BDLocationListener {

    private final LocationClient client;
    private final LocationListener listener;

    public BDLocationHelper(Context context, LocationListener listener) {
        this.listener = listener;
        // Uses the application context so the client does not hold an Activity.
        client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        // Requests high-accuracy mode with GPS on and bd09ll coordinates, with address details
        // included in the result.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setIgnoreKillProcess(false);
        option.setEnableSimulateGps(false);
        client.setLocOption(option);
        client.registerLocationListener(this);
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.unRegisterLocationListener(this);
        client.stop();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Stops before any checks, so each start() yields one callback even when the result is an
        // error.
        stop();
        if (listener == null) {
            return;
        }
        if (location == null) {
            listener.error("定位失败");
            return;
        }
        int type = location.getLocType();
        // Only GPS and network fixes count as success. Any other type code goes to error with that
        // code appended.
        if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation) {
            listener.getLocation(location);
        } else {
            listener.error("定位失败，错误码：" + type);
        }
    }

    /**
     * 定位结果回调
     */
    public interface LocationListener {
        void getLocation(BDLocation bdLocation);

        void error(String msg);
    }
}
