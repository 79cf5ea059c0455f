/*
 * Writes debug messages to logcat under one fixed tag, logging a null message as the text null.
 */
package cn.net.lorbezo.shuati.vip.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class LogUtil {

    private static final String TAG = "shuati";

    public static void d(String msg) {
        Log.d(TAG, msg == null ? "null" : msg);
    }
}
