// 替身：替代友盟分享 SDK（com.umeng.socialize） 的内部工具：统一的“没有安装应用”错误与主线程回调
package com.umeng.socialize;

import android.os.Handler;
import android.os.Looper;

final class UMShareStub {
    static final String NOT_INSTALLED = "2008 没有安装应用";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UMShareStub() {
    }

    static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
