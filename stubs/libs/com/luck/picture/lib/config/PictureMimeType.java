// 替身：替代 PictureSelector 2.5.x（com.luck.picture.lib） 的 config.PictureMimeType，仅含应用调用的成员
package com.luck.picture.lib.config;

/** 选择的媒体类型。 */
public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
