// 替身：替代腾讯云 IM SDK v4（com.tencent.imsdk） 的 TIMGroupEventListener（群事件回调，应用以 lambda 传入）
package com.tencent.imsdk;

/** 群提示事件回调（如有成员加入）。 */
public interface TIMGroupEventListener {
    void onGroupTipsEvent(TIMGroupTipsElem elem);
}
