// 替身：替代 PictureSelector 2.5.x（com.luck.picture.lib） 的 entity.LocalMedia，仅含应用调用的成员
package com.luck.picture.lib.entity;

/** 选中的一个本地媒体。 */
public class LocalMedia {
    private String path;
    private String compressPath;
    private String realPath;

    public LocalMedia() {
    }

    public LocalMedia(String path) {
        this.path = path;
        this.realPath = path;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getRealPath() {
        return realPath;
    }
}
