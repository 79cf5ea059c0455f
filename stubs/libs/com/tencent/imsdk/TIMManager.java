// 替身：替代腾讯云 IM SDK v4（com.tencent.imsdk） 的 TIMManager，仅含应用调用的成员；登录总在本地成功，不联网
package com.tencent.imsdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** IM 入口：初始化、登录、取会话、登记消息监听与用户配置。 */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private final Map<String, TIMConversation> conversations = new HashMap<>();

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** 替身：只记录配置，返回 true。 */
    public boolean init(Context context, TIMSdkConfig config) {
        Log.i("TIMStub", "IM 替身初始化（本进程内投递，不联网）sdkAppId=" + (config == null ? 0 : config.getSdkAppId()));
        return true;
    }

    /** 用给出的账号在本地登录，总是成功（userSig 不校验）。 */
    public void login(String identifier, String userSig, TIMCallBack cb) {
        TIMLocal.loginUser = identifier == null ? "" : identifier;
        TIMLocal.success(cb);
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation c = conversations.get(key);
        if (c == null) {
            c = new TIMConversation(type, peer);
            conversations.put(key, c);
        }
        return c;
    }

    /** 替身：新消息只来自群里的其他成员，本进程里没有，监听者不会被调用，不必登记。 */
    public void addMessageListener(TIMMessageListener listener) {
    }

    public void setUserConfig(TIMUserConfig config) {
        TIMLocal.userConfig = config;
    }
}
