// 替身：替代腾讯云 IM SDK v4（com.tencent.imsdk） 的 TIMCustomElem，仅含应用调用的成员
package com.tencent.imsdk;

/** 自定义数据元素。 */
public class TIMCustomElem extends TIMElem {
    private byte[] data = new byte[0];

    public TIMCustomElem() {
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }
}
