// 替身：替代腾讯云 IM SDK v4（com.tencent.imsdk） 的 TIMFriendshipManager，仅含应用调用的成员
package com.tencent.imsdk;

import java.util.HashMap;

/** 资料管理：修改自己的资料（本地记录昵称，用作发送者昵称）。 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private TIMFriendshipManager() {
    }

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void modifySelfProfile(HashMap<String, Object> profile, TIMCallBack cb) {
        if (TIMLocal.loginUser == null) {
            TIMLocal.error(cb, TIMLocal.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (profile != null) {
            Object nick = profile.get("Tag_Profile_IM_Nick");
            if (nick != null) {
                // Only the nickname key is kept locally; the real SDK updates the server profile.
                TIMLocal.nickname = String.valueOf(nick);
            }
        }
        TIMLocal.success(cb);
    }
}
