// 替身：替代腾讯云 IM SDK v4（com.tencent.imsdk） 的 TIMCallBack，仅含应用调用的成员
package com.tencent.imsdk;

/** 无返回值的操作回调。 */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
