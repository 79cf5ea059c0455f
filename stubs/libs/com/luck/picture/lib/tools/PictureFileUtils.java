// 替身：替代 PictureSelector 2.5.x（com.luck.picture.lib） 的 tools.PictureFileUtils，仅含应用调用的成员
package com.luck.picture.lib.tools;

import android.content.Context;

/** 选择器缓存文件工具；替身不产生缓存文件，删除为空操作。 */
public final class PictureFileUtils {
    private PictureFileUtils() {
    }

    public static void deleteCacheDirFile(Context context, int mimeType) {
    }
}
