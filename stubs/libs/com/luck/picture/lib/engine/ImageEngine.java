// 替身：替代 PictureSelector 2.5.x（com.luck.picture.lib） 的图片加载引擎接口（应用的 GlideEngine 实现它；替身没有相册界面，从不调用它）
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

/** 相册界面用的图片加载引擎。 */
public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
