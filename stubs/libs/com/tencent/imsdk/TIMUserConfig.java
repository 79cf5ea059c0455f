// 替身：替代腾讯云 IM SDK v4（com.tencent.imsdk） 的 TIMUserConfig，仅含应用调用的成员
package com.tencent.imsdk;

/** 用户配置：群事件回调。 */
public class TIMUserConfig {
    TIMGroupEventListener groupEventListener;

    public TIMUserConfig() {
    }

    public TIMUserConfig setGroupEventListener(TIMGroupEventListener listener) {
        this.groupEventListener = listener;
        return this;
    }
}
