// 替身：替代腾讯云 IM SDK v4（com.tencent.imsdk） 的 TIMSdkConfig，仅含应用调用的成员
package com.tencent.imsdk;

/** SDK 配置（替身中只记录）。 */
public class TIMSdkConfig {
    private final int sdkAppId;
    private boolean logPrint;
    private int logLevel;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public TIMSdkConfig enableLogPrint(boolean enable) {
        this.logPrint = enable;
        return this;
    }

    public TIMSdkConfig setLogLevel(int level) {
        this.logLevel = level;
        return this;
    }

    int getSdkAppId() {
        return sdkAppId;
    }
}
