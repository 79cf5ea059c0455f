// 替身：替代腾讯云 IM SDK v4（com.tencent.imsdk） 的 TIMImage，仅含应用调用的成员
package com.tencent.imsdk;

/** 图片元素中的一张图；替身中 url 即发送方给出的本地路径。 */
public class TIMImage {
    private final String url;

    TIMImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
