// 替身：替代友盟分享 SDK（com.umeng.socialize） 的 UMShareAPI，仅含应用（及其辅助类）调用的成员；不联网，第三方应用一律视为未安装
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** 分享/授权入口。 */
public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** 替身：没有第三方页面返回的结果需要处理。 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** 替身：第三方客户端一律未安装。 */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    /** 取第三方用户资料（如微信登录）：回调 onStart 后回调 onError（没有安装应用）。 */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        UMShareStub.onMain(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new Throwable(UMShareStub.NOT_INSTALLED));
            }
        });
    }
}
