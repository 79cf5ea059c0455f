// 替身：替代极光推送 JPush（cn.jpush.android） 的 NotificationMessage，仅含应用调用的成员
package cn.jpush.android.api;

/** 通知消息（替身中不会产生，除非测试自行构造）。 */
public class NotificationMessage {
    /** 通知附加字段（JSON 字符串）。 */
    public String notificationExtras = "{}";
    public String notificationTitle = "";
    public String notificationContent = "";

    public NotificationMessage() {
    }

    @Override
    public String toString() {
        return "NotificationMessage{title=" + notificationTitle + ", content=" + notificationContent
                + ", extras=" + notificationExtras + "}";
    }
}
