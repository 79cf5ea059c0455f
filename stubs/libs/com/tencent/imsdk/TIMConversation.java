// 替身：替代腾讯云 IM SDK v4（com.tencent.imsdk） 的 TIMConversation，仅含应用调用的成员
package com.tencent.imsdk;

/** 会话：发往群的消息只投递给群里的其他成员；本进程里只有发送者自己，所以不回到本进程的消息监听者。 */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        if (TIMLocal.loginUser == null) {
            TIMLocal.error(cb, TIMLocal.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (type == TIMConversationType.Group && !TIMLocal.joinedGroups.contains(peer)) {
            TIMLocal.error(cb, TIMLocal.ERR_NOT_GROUP_MEMBER, "not group member");
            return;
        }
        msg.sender = TIMLocal.loginUser;
        msg.senderNickname = TIMLocal.senderName();
        // This succeeds locally with no network send, while the real SDK delivers messages through
        // the IM server.
        TIMLocal.success(cb, msg);
    }
}
