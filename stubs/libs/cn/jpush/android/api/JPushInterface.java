// 替身：替代极光推送 JPush（cn.jpush.android） 的 JPushInterface，空操作，仅含应用调用的成员
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/** 推送接口：不联网，不注册；只记录“是否已停止”。 */
public class JPushInterface {
    private static boolean stopped;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Does nothing here, unlike JPush, whose init starts the push service.
     */
    public static void init(Context context) {
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void clearAllNotifications(Context context) {
    }

    /** 替身：没有推送服务，不设置也不回调。 */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
    }
}
