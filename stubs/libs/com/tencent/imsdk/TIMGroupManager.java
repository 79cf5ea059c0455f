// 替身：替代腾讯云 IM SDK v4（com.tencent.imsdk） 的 TIMGroupManager，仅含应用调用的成员
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;

import java.util.ArrayList;
import java.util.List;

/** 群管理：加入/退出群（本地记录），查询群资料（成员数只算本地用户）。 */
public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
        if (TIMLocal.loginUser == null) {
            TIMLocal.error(cb, TIMLocal.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        // The join happens at once with no server round trip or approval step, unlike the real
        // SDK, where group settings may require approval.
        TIMLocal.joinedGroups.add(groupId);
        TIMLocal.success(cb);
        TIMLocal.groupTips(groupId);
    }

    public void quitGroup(String groupId, TIMCallBack cb) {
        if (!TIMLocal.joinedGroups.remove(groupId)) {
            TIMLocal.error(cb, TIMLocal.ERR_NOT_GROUP_MEMBER, "not group member");
            return;
        }
        TIMLocal.success(cb);
    }

    public void getGroupInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfoResult>> cb) {
        if (TIMLocal.loginUser == null) {
            TIMLocal.error(cb, TIMLocal.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<TIMGroupDetailInfoResult> result = new ArrayList<>();
        if (groupIds != null) {
            for (String id : groupIds) {
                result.add(new TIMGroupDetailInfoResult(id, TIMLocal.joinedGroups.contains(id) ? 1 : 0));
            }
        }
        TIMLocal.success(cb, result);
    }
}
