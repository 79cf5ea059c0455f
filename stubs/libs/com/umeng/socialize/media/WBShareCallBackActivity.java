// 替身：替代友盟分享 SDK（com.umeng.socialize） 的 media.WBShareCallBackActivity（微博分享回调页基类，应用的 WBShareActivity 继承它）
package com.umeng.socialize.media;

import android.app.Activity;

/** 微博分享回调页：替身中没有任何行为，打开即关闭。 */
public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
