/*
 * Mutable holder for one message entry parsed from the list response in MessageActivity, which
 * reads id when deleting an entry and cmd when an entry is opened.
 */
package cn.net.lorbezo.shuati.vip.units.message.model;

/**
 * 消息（message/listData 的 rt.d.data 条目）
 */
public class MessageBean {

    /**
     * Sent unchanged as the "id" parameter of message/deleteMessage.
     */
    private String id;
    private String title;
    private String content;
    private String addtime;  // 发送时间
    private String cmd;      // 点击“查看详情”执行的命令，空则不可点

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }
}
