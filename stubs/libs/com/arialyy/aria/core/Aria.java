// 替身：替代 Aria 3.8.x 下载器（com.arialyy） 的入口 Aria，仅含应用调用的成员
package com.arialyy.aria.core;

import android.content.Context;

import com.arialyy.aria.core.download.AriaEngine;
import com.arialyy.aria.core.download.DownloadReceiver;

/** 下载器入口。 */
public class Aria {
    private Aria() {
    }

    /** 初始化：读取保存的任务记录。 */
    public static void init(Context context) {
        AriaEngine.get().init(context);
    }

    public static DownloadReceiver download(Object obj) {
        if (obj instanceof Context) {
            AriaEngine.get().init((Context) obj);
        }
        return new DownloadReceiver(obj);
    }
}
