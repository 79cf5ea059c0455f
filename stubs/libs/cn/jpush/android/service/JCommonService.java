// 替身：替代极光推送 JPush（cn.jpush.android） 的 JCommonService（应用的 XService 继承它）
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** 推送公共服务基类；替身中不做任何事。 */
public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
