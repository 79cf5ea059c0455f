/*
 * TIMHelper drives a live-study chat room on the Tencent IM SDK through one shared instance
 * created by init. Calling login2groupRoom logs in, pushes the user's nickname and icon to the IM
 * profile, joins the group, then opens the group conversation, registers this object as the
 * message listener and posts a join tip. The send methods need that conversation, so before the
 * join finishes they only show an alert. Both outgoing and incoming messages are turned into
 * ChatRoomBean objects and handed to the registered listeners.
 */
package cn.net.lorbezo.shuati.vip.units.study.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.units.study.model.ChatRoomBean;
import cn.net.lorbezo.shuati.vip.units.study.model.StudyBaseBean;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TIMHelper implements TIMMessageListener {
    /**
     * Shared instance returned by getInstance; it stays null until init runs.
     */
    private static TIMHelper helper;
    /**
     * Supplies the login account and sig and the group id used for join, quit, conversation and
     * member lookups.
     */
    private StudyBaseBean.ChatRoom.Data chatRoom;
    /**
     * Null until applyJoinGroup succeeds; every send method checks it before sending.
     */
    private TIMConversation conversation;
    private OnMessageSendListener messageSendListener;
    private OnNewMessageListener newMessageListener;
    private Context context;
    /**
     * Nickname and avatar are read once in the constructor and are not refreshed by a later init.
     */
    private String nickname;
    private String avatar;

    /**
     * Reads the "p.user.profile" entry from Pdu.dp as JSON and keeps its nickname and icon fields
     * for the join tip.
     */
    public TIMHelper(Context context, StudyBaseBean.ChatRoom.Data chatRoom) {
        this.context = context;
        this.chatRoom = chatRoom;

        JSONObject profile = JsonUtil.toJSONObject(Pdu.dp.get("p.user.profile"));
        nickname = profile.getString("nickname");
        avatar = profile.getString("icon");
    }

    /**
     * If an instance already exists, only its context and chatRoom are replaced. Its listeners,
     * conversation and stored nickname carry over from the earlier room.
     */
    public synchronized static TIMHelper init(Context context, StudyBaseBean.ChatRoom.Data chatRoom) {
        if (helper == null) {
            helper = new TIMHelper(context, chatRoom);
        } else {
            helper.context = context;
            helper.chatRoom = chatRoom;
        }
        return helper;
    }

    /**
     * Returns null if init has never been called.
     */
    public static TIMHelper getInstance() {
        return helper;
    }

    /**
     * Each step starts inside the previous step's success callback: login, then profile update and
     * group join, then conversation setup. A failure at any step stops the chain and shows a
     * message.
     */
    public void login2groupRoom() {
        TIMManager.getInstance().login(chatRoom.user.account, chatRoom.user.sig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // Codes 6208 and 6200 each get their own alert text; any other code gets a generic
                // retry message.
                switch (code) {
                    case 6208:
                        //离线状态下被其他终端踢下线
                        Alert.open("离线状态下被其他终端踢下线");
                        break;
                    case 6200:
                        Alert.open("登录失败，当前无网络");
                        break;
                    default:
                        Alert.open("登录聊天室失败，请稍后重试");
                }
            }

            @Override
            public void onSuccess() {
                Logger.d("tim login success ->" + chatRoom.chatroom);
                updateUserName();
                // The join request sends an empty string as its message.
                TIMGroupManager.getInstance().applyJoinGroup(chatRoom.chatroom, "", new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Toast.makeText(context, "加入聊天室失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess() {
                        Logger.e("tim applyJoinGroup success");

                        // Set before the listener is added and the join tip is sent, because
                        // sendJoinTips needs a non-null conversation.
                        conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, chatRoom.chatroom);
                        TIMManager.getInstance().addMessageListener(TIMHelper.this);
                        sendJoinTips();
                    }
                });

            }
        });
    }


    /**
     * Leaves the current chatRoom's group; the result is only logged, and the conversation field
     * is left as it is.
     */
    public void quitGroupRoom() {
        //离开聊天室
        TIMGroupManager.getInstance().quitGroup(chatRoom.chatroom, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Logger.d("quitGroup error");
            }

            @Override
            public void onSuccess() {
                Logger.d("quitGroup success");
            }
        });
    }

    /**
     * Sends the nickname plus a fixed suffix as UTF-8 bytes in a custom element, which
     * onNewMessages decodes back into text. If addElement returns non-zero, the method returns
     * without any alert.
     */
    public void sendJoinTips() {
        String msg = nickname + " 加入直播互动";
        TIMMessage timMessage = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        try {
            elem.setData(msg.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (timMessage.addElement(elem) != 0) {
            return;
        }

        if (conversation == null) {
            Alert.open("加入聊天室失败");
            return;
        }

        conversation.sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
                //错误码code和错误描述desc，可用于定位请求失败原因
                Logger.d("send message failed. code: " + code + " errmsg: " + desc);
                Alert.open("发送消息失败，请重新发送");
            }

            @Override
            public void onSuccess(TIMMessage sentMessage) {//发送消息成功
                Logger.d("send message success.");


                // The sender gets the tip back as a Custom bean only after the server confirms it,
                // using the nickname stored at construction.
                ChatRoomBean bean = new ChatRoomBean();
                bean.type = TIMElemType.Custom;
                bean.name = nickname;
                bean.text = msg;


                if (messageSendListener != null) {
                    messageSendListener.onSendSuccess(bean);
                }
            }
        });
    }

    /**
     * Null or empty text sends nothing. Unlike the join tip, the sender's nickname is read from
     * the profile again when the success callback runs.
     */
    public void sendTextMessage(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        TIMMessage timMessage = new TIMMessage();
        //添加文本内容
        TIMTextElem elem = new TIMTextElem();
        elem.setText(msg);


        //将elem添加到消息
        if (timMessage.addElement(elem) != 0) {
            return;
        }

        if (conversation == null) {
            Alert.open("加入聊天室失败");
            return;
        }

        conversation.sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
                //错误码code和错误描述desc，可用于定位请求失败原因
                Logger.d("send message failed. code: " + code + " errmsg: " + desc);
                Alert.open("发送消息失败，请重新发送");
            }

            @Override
            public void onSuccess(TIMMessage sentMessage) {//发送消息成功
                Logger.d("send message success. ");


                ChatRoomBean bean = new ChatRoomBean();
                JSONObject profile = JsonUtil.toJSONObject(Pdu.dp.get("p.user.profile"));
                String nickname = profile.getString("nickname");
                String avatar = profile.getString("icon");


                bean.type = TIMElemType.Text;
                bean.name = nickname;
                bean.text = msg;

                if (messageSendListener != null) {
                    messageSendListener.onSendSuccess(bean);
                }
            }
        });
    }

    /**
     * Image messages are built from a local file path; null or empty paths are ignored.
     */
    public void sendImageMessage(String localPath) {
        if (TextUtils.isEmpty(localPath)) {
            return;
        }
        Logger.d(localPath);
        //构造一条图片消息
        TIMMessage msg = new TIMMessage();

        TIMImageElem elem = new TIMImageElem();
        elem.setPath(localPath);
        // Passes 1 to the element's level setting before the element is added.
        elem.setLevel(1);

        //将elem添加到消息
        if (msg.addElement(elem) != 0) {
            return;
        }


        if (conversation == null) {
            Alert.open("加入聊天室失败");
            return;
        }
        // From here the listener is told about the image before the send is even attempted, using
        // the local path. A later send failure only shows an alert; the bean already delivered
        // stays with the listener.
        Alert.open("正在发送...");

        ChatRoomBean bean = new ChatRoomBean();
        JSONObject profile = JsonUtil.toJSONObject(Pdu.dp.get("p.user.profile"));
        String nickname = profile.getString("nickname");
        String avatar = profile.getString("icon");


        bean.type = TIMElemType.Image;
        bean.name = nickname;
        bean.image = new ChatRoomBean.Image(localPath);

        if (this.messageSendListener != null) {
            this.messageSendListener.onSendSuccess(bean);
        }

        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
                //错误码code和错误描述desc，可用于定位请求失败原因
                Logger.d("send message failed. code: " + code + " errmsg: " + desc);
                Alert.open("发送消息失败，请重新发送");
            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
                Logger.d("send message success. ");
                Alert.open("发送成功");
            }
        });
    }

    /**
     * Replaces the SDK user config with one that holds only a group event listener. On any group
     * event it asks for this room's group info and reports the member count through
     * onGroupMemberChangedListener. That listener is checked when the result arrives, so it can be
     * set after this call.
     */
    public void refreshGroupNumber() {
        // 设置群事件回调，刷新群成员数
        TIMManager.getInstance().setUserConfig(new TIMUserConfig().setGroupEventListener(elem -> {
            List<String> groupList = new ArrayList<String>();
            groupList.add(chatRoom.chatroom);
            TIMGroupManager.getInstance().getGroupInfo(groupList, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
                @Override
                public void onError(int i, String s) {
                    //获取群信息失败
                }

                @Override
                public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {
                    if (onGroupMemberChangedListener != null) {
                        // Only the first result is read, since the request names a single group.
                        // Counts above 1 drop by one, so 5 reports 4, while 1 stays 1 and 0 stays
                        // 0.
                        long num = timGroupDetailInfoResults.get(0).getMemberNum();
                        if (num > 1) {
                            num -= 1;
                        }
                        onGroupMemberChangedListener.onChanged(num);
                    }

                }
            });
        }));
    }


    /**
     * Copies the current profile's nickname and icon into the IM profile fields
     * Tag_Profile_IM_Nick and Tag_Profile_IM_Image.
     */
    private void updateUserName() {
        JSONObject profile = JsonUtil.toJSONObject(Pdu.dp.get("p.user.profile"));
        String nickname = profile.getString("nickname");
        String avatar = profile.getString("icon");


        HashMap<String, Object> profileMap = new HashMap<>();
        profileMap.put("Tag_Profile_IM_Nick", nickname);
        profileMap.put("Tag_Profile_IM_Image", avatar);
        TIMFriendshipManager.getInstance().modifySelfProfile(profileMap, new TIMCallBack() {
            //回调接口
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
                Logger.d("upload user profile success");
            }
        });

    }

    /**
     * 新消息回调
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        // Each element of each message becomes at most one bean, in arrival order, so one message
        // with two text elements yields two beans. Sound, GroupSystem and any other element types
        // are skipped.
        TIMElemType type;
        List<ChatRoomBean> data = new ArrayList<>();
        for (TIMMessage timMessage : list) {
            for (int i = 0; i < timMessage.getElementCount(); i++) {
                TIMElem elem = timMessage.getElement(i);
                type = elem.getType();
                Logger.d("type:" + elem.getType() + ";sender:" + timMessage.getSenderNickname());
                if (type == TIMElemType.Text) {
                    TIMTextElem e = (TIMTextElem) elem;

                    ChatRoomBean bean = new ChatRoomBean();
                    bean.type = elem.getType();
                    bean.name = timMessage.getSenderNickname();
                    bean.text = e.getText();

                    data.add(bean);
                } else if (type == TIMElemType.Image) {
                    TIMImageElem e = (TIMImageElem) elem;
                    ChatRoomBean bean = new ChatRoomBean();
                    bean.type = elem.getType();
                    bean.name = timMessage.getSenderNickname();

                    // Only the URL of the first entry in the image list is kept.
                    bean.image = new ChatRoomBean.Image(e.getImageList().get(0).getUrl());
                    data.add(bean);
                } else if (type == TIMElemType.Sound) {

                } else if (type == TIMElemType.GroupSystem) {

                } else if (type == TIMElemType.Custom) {
                    TIMCustomElem e = (TIMCustomElem) elem;
                    ChatRoomBean bean = new ChatRoomBean();
                    bean.type = elem.getType();
                    bean.name = timMessage.getSenderNickname();
                    try {
                        // Decodes as UTF-8 to match how sendJoinTips encodes custom data.
                        bean.text = new String(e.getData(), "UTF-8");
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }

                    data.add(bean);
                }
            }
        }


        // The listener is called for every batch, even when no element produced a bean and the
        // list is empty.
        if (newMessageListener != null) {
            newMessageListener.onNewMessage(data);
        }

        return false;
    }

    /**
     * Receives beans for messages this user sends: text and join tips after the server confirms
     * them, images before the send starts.
     */
    public interface OnMessageSendListener {
        void onSendSuccess(ChatRoomBean bean);
    }


    /**
     * Receives each incoming batch already converted to beans.
     */
    public interface OnNewMessageListener {
        void onNewMessage(List<ChatRoomBean> data);
    }

    /**
     * Receives the adjusted group member count computed in refreshGroupNumber.
     */
    public interface OnGroupMemberChangedListener {
        void onChanged(long number);
    }

    public void setMessageSendListener(OnMessageSendListener messageSendListener) {
        this.messageSendListener = messageSendListener;
    }

    public void setNewMessageListener(OnNewMessageListener newMessageListener) {
        this.newMessageListener = newMessageListener;
    }

    /**
     * Package-private and null until set; refreshGroupNumber skips reporting while it is null.
     */
    OnGroupMemberChangedListener onGroupMemberChangedListener;

    public void setOnGroupMemberChangedListener(OnGroupMemberChangedListener onGroupMemberChangedListener) {
        this.onGroupMemberChangedListener = onGroupMemberChangedListener;
    }


}
