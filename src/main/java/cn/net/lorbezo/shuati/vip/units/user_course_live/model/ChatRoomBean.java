/*
 * Plain holder of three public strings describing one chat room message.
 */
package cn.net.lorbezo.shuati.vip.units.user_course_live.model;

public class ChatRoomBean {
    public String userMessage;
    public String icHeader;
    public String userNickName;
}
