// 替身：替代腾讯云 IM SDK v4（com.tencent.imsdk） 的内部状态：本进程内的登录用户与已加入的群（不联网，没有其他群成员）
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

/** 进程内状态；所有回调在主线程执行。 */
final class TIMLocal {
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_NOT_GROUP_MEMBER = 10007;

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    static String loginUser;
    static String nickname;
    static final Set<String> joinedGroups = new LinkedHashSet<>();
    static TIMUserConfig userConfig;

    private TIMLocal() {
    }

    /** 回调总是排到主线程稍后执行：与真实服务一样异步（调用方在回调到来前还要把界面建完）。 */
    static void onMain(Runnable r) {
        MAIN.post(r);
    }

    static void success(final TIMCallBack cb) {
        if (cb == null) {
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    static void error(final TIMCallBack cb, final int code, final String desc) {
        if (cb == null) {
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                cb.onError(code, desc);
            }
        });
    }

    static <T> void success(final TIMValueCallBack<T> cb, final T value) {
        if (cb == null) {
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(value);
            }
        });
    }

    static <T> void error(final TIMValueCallBack<T> cb, final int code, final String desc) {
        if (cb == null) {
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                cb.onError(code, desc);
            }
        });
    }

    static String senderName() {
        return nickname != null && nickname.length() > 0 ? nickname : (loginUser == null ? "" : loginUser);
    }

    /** 本地用户加入群后，向群事件回调报告一条群提示。 */
    static void groupTips(final String groupId) {
        final TIMUserConfig cfg = userConfig;
        if (cfg == null || cfg.groupEventListener == null) {
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                cfg.groupEventListener.onGroupTipsEvent(new TIMGroupTipsElem(groupId));
            }
        });
    }
}
