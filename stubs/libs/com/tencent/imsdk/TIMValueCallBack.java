// 替身：替代腾讯云 IM SDK v4（com.tencent.imsdk） 的 TIMValueCallBack，仅含应用调用的成员
package com.tencent.imsdk;

/** 带返回值的操作回调。 */
public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
