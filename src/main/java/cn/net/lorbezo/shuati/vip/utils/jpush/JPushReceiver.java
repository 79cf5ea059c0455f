/*
 * Receives JPush notification events. Arrivals are only logged, and an opened notification
 * launches MainPage carrying the cmd value read from the notification's JSON extras.
 */
package cn.net.lorbezo.shuati.vip.utils.jpush;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;
import cn.net.lorbezo.shuati.vip.container.MainPage;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.orhanobut.logger.Logger;

public class JPushReceiver extends JPushMessageReceiver {

    public JPushReceiver() {
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        Logger.d(notificationMessage.toString());
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        String cmd = JsonUtil.getJsonData(notificationMessage.notificationExtras, "cmd");
        Intent mIntent = new Intent();
        // A receiver's context is not an Activity, so starting an Activity from it needs
        // FLAG_ACTIVITY_NEW_TASK; without it, startActivity throws.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setClass(context, MainPage.class);
        mIntent.putExtra("cmd", cmd);
        context.startActivity(mIntent);
    }
}
