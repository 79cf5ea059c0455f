// 替身：替代腾讯 Bugly 崩溃上报（com.tencent.bugly），空操作，仅含应用调用的成员
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

/** 崩溃上报入口：不联网、不上报，只记一条日志。 */
public class Bugly {
    private Bugly() {
    }

    /**
     * This only logs; no crash reporting starts.
     */
    public static void init(Context context, String appId, boolean isDebug) {
        Log.i("BuglyStub", "Bugly 替身：不上报崩溃（appId=" + appId + "）");
    }
}
