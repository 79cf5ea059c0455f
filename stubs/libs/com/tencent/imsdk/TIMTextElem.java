// 替身：替代腾讯云 IM SDK v4（com.tencent.imsdk） 的 TIMTextElem，仅含应用调用的成员
package com.tencent.imsdk;

/** 文本元素。 */
public class TIMTextElem extends TIMElem {
    private String text = "";

    public TIMTextElem() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Text;
    }
}
