// 替身：替代腾讯云 IM SDK v4（com.tencent.imsdk） 的 TIMElemType，仅含应用调用的成员（另加替身内部用的 GroupTips）
package com.tencent.imsdk;

/** 消息元素类型。 */
public enum TIMElemType {
    Text,
    Image,
    Sound,
    Custom,
    GroupSystem,
    GroupTips
}
