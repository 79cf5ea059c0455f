/*
 * Holds app-wide constants; the video cache path is computed once, when the class loads.
 */
package cn.net.lorbezo.shuati.vip;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用常量
 */
public class Config {

    /**
     * 1MB 的字节数，文件大小换算成 M 时用
     */
    public static final BigDecimal byte_format_mb = new BigDecimal(1024 * 1024);

    /**
     * 视频缓存根目录（以 / 结尾），其下按 商品编号/类型/视频编号/ 存放
     */
    public static final String VIDEO_DOWNLOAD_PATH = videoDownloadPath();

    /**
     * Tries three roots in order: the external files directory, then the internal files directory,
     * then shared external storage. A null context or a missing external directory still yields a
     * path. For example, if only getFilesDir is available, the result is that path followed by
     * "/video/".
     */
    private static String videoDownloadPath() {
        Context context = App.Companion.getContext();
        File root = context == null ? null : context.getExternalFilesDir(null);
        if (root == null && context != null) {
            root = context.getFilesDir();
        }
        if (root == null) {
            root = Environment.getExternalStorageDirectory();
        }
        return root.getAbsolutePath() + "/video/";
    }
}
