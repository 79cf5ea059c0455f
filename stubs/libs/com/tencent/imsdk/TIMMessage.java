// 替身：替代腾讯云 IM SDK v4（com.tencent.imsdk） 的 TIMMessage，仅含应用调用的成员
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** 一条消息：若干元素加发送者信息。 */
public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    String sender = "";
    String senderNickname = "";

    public TIMMessage() {
    }

    /** 成功返回 0，元素为 null 返回 1。 */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public String getSenderNickname() {
        return senderNickname;
    }
}
