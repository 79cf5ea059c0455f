// 替身：替代腾讯云 IM SDK v4（com.tencent.imsdk） 的 TIMImageElem，仅含应用调用的成员
package com.tencent.imsdk;

import java.util.ArrayList;

/** 图片元素：发送时给本地路径；收到时 getImageList() 给出图片地址。 */
public class TIMImageElem extends TIMElem {
    private String path = "";
    private int level;

    public TIMImageElem() {
    }

    public void setPath(String path) {
        this.path = path == null ? "" : path;
    }

    /** 压缩等级（替身中只记录）。 */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Gives at most one image, carrying the local path. The IM SDK instead lists the uploaded
     * image's sizes with server addresses.
     */
    public ArrayList<TIMImage> getImageList() {
        ArrayList<TIMImage> list = new ArrayList<>();
        if (path.length() > 0) {
            list.add(new TIMImage(path));
        }
        return list;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
