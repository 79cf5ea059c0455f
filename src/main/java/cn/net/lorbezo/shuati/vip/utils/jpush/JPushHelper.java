/*
 * Sets the JPush alias and tags through a Handler loop. setAlias stores them in fields and posts
 * MSG_SET_ALIAS, and the handler passes the stored fields to setAliasAndTags. The callback logs
 * the result and reposts the message after 60 s when code 6002 comes back. Because the handler
 * reads the fields and not the message payload, a retry sends whatever alias was stored last.
 * clearJpush stops push, clears notifications and sets an empty alias and tag set.
 */
package cn.net.lorbezo.shuati.vip.utils.jpush;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.HashSet;
import java.util.Set;

public class JPushHelper {
    private static final String TAG = "JPush";

    private static JPushHelper instance;
    private static final int MSG_SET_ALIAS = 1001;
    private Context context;
    private String alias;
    private Set tags;


    public JPushHelper(Context context) {
        this.context = context;
    }

    /**
     * The first context passed is kept for the life of the singleton; later contexts are ignored.
     */
    public static JPushHelper getInstance(Context context) {
        if (instance == null) {
            instance = new JPushHelper(context);
        }
        return instance;
    }

    public void setAlias(String alias, Set<String> tags) {
        // Resumes a stopped push before posting, which also happens when called from clearJpush
        // right after stopPush.
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context);
        }
        this.alias = alias;
        this.tags = tags;
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS));
    }

    public void clearJpush() {
        JPushInterface.stopPush(context);
        JPushInterface.clearAllNotifications(context);
        setAlias("", new HashSet());
    }

    public void initJpush() {
        // Debug logging is switched on unconditionally, and resumePush undoes any earlier
        // stopPush.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(context);
        JPushInterface.resumePush(context);
    }

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.i(TAG, "设置成功");
                    break;
                case 6002:
                    Log.i(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
                    // 延迟 60 秒来调用 Handler 设置别名
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    Log.e(TAG, "Failed with errorCode = " + code);
            }
        }
    };

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    JPushInterface.setAliasAndTags(context, alias, tags, mAliasCallback);
                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };
}
