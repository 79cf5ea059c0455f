// 替身：替代腾讯云 IM SDK v4（com.tencent.imsdk） 的 TIMGroupTipsElem（群事件回调参数类型）
package com.tencent.imsdk;

/** 群提示元素（替身在本地用户加入群时产生）。 */
public class TIMGroupTipsElem extends TIMElem {
    private final String groupId;

    TIMGroupTipsElem(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupTips;
    }
}
