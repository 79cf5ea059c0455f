/*
 * Keeps one AppInfo instance, created on the first getInstance call and returned on every later
 * call.
 */
package cn.net.dratelix.pdu;

import android.content.Context;

/**
 * 应用信息
 */
public class AppInfo {

    private static AppInfo instance;

    private AppInfo() {
    }

    public static AppInfo getInstance(Context context) {
        if (instance == null) {
            instance = new AppInfo();
        }
        return instance;
    }
}
