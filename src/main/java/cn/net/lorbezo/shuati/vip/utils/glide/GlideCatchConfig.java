package cn.net.lorbezo.shuati.vip.utils.glide;

/**
 * Glide catch 设置
 */

public class GlideCatchConfig {
    // 缓存文件目录
    public static final String GLIDE_CARCH_DIR = "image_catch";
    // 缓存最大空间
    public static final int GLIDE_CATCH_SIZE = 150000000;
}
