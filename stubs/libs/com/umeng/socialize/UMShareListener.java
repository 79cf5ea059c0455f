// 替身：替代友盟分享 SDK（com.umeng.socialize） 的 UMShareListener
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** 分享结果回调。替身只会回调 onStart 与 onError（没有安装应用）。 */
public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
