// 替身：替代腾讯云 IM SDK v4（com.tencent.imsdk） 的 TIMMessageListener，仅含应用调用的成员
package com.tencent.imsdk;

import java.util.List;

/** 新消息回调（主线程）。 */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
