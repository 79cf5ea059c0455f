// 替身：替代腾讯云 IM SDK v4（com.tencent.imsdk） 的 TIMElem，仅含应用调用的成员
package com.tencent.imsdk;

/** 消息元素基类。 */
public abstract class TIMElem {
    public abstract TIMElemType getType();
}
