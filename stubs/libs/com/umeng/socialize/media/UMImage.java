// 替身：替代友盟分享 SDK（com.umeng.socialize） 的 media.UMImage，仅含应用调用的成员
package com.umeng.socialize.media;

import android.content.Context;

/** 分享用图片（替身中只记录地址）。 */
public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
