// 替身：替代 PictureSelector 2.5.x（com.luck.picture.lib） 的 config.PictureConfig，仅含应用调用的成员
package com.luck.picture.lib.config;

/** 选择模式与默认请求码。 */
public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
