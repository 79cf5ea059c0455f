// 替身：替代腾讯云 IM SDK v4（com.tencent.imsdk） 的 TIMConversationType，仅含应用调用的成员
package com.tencent.imsdk;

/** 会话类型。 */
public enum TIMConversationType {
    Group
}
