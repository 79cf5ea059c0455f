// 替身：替代极光推送 JPush（cn.jpush.android） 的 JPushMessageReceiver（应用的 JPushReceiver 继承它）
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;

/** 推送消息接收器基类；替身不会收到任何推送。 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    /**
     * Ignores every broadcast, unlike JPush, which dispatches them to callbacks.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // 替身：没有推送广播
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
