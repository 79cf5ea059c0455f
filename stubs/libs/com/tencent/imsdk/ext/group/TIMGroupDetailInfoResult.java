// 替身：替代腾讯云 IM SDK v4（com.tencent.imsdk） 的 ext.group.TIMGroupDetailInfoResult，仅含应用调用的成员
package com.tencent.imsdk.ext.group;

/** 群资料查询结果。 */
public class TIMGroupDetailInfoResult {
    private final String groupId;
    private final long memberNum;

    public TIMGroupDetailInfoResult(String groupId, long memberNum) {
        this.groupId = groupId;
        this.memberNum = memberNum;
    }

    public String getGroupId() {
        return groupId;
    }

    public long getMemberNum() {
        return memberNum;
    }
}
