// 替身：替代 RichText 3.0.x（com.zzhoujay.richtext.callback）的图片尺寸修正回调
package com.zzhoujay.richtext.callback;

import com.zzhoujay.richtext.ImageHolder;

/** 图片加载各阶段的回调，可在其中修改 ImageHolder 的宽高/autoFix（主线程）。 */
public interface ImageFixCallback {
    void onInit(ImageHolder holder);

    void onLoading(ImageHolder holder);

    void onSizeReady(ImageHolder holder, int imageWidth, int imageHeight, ImageHolder.SizeHolder sizeHolder);

    void onImageReady(ImageHolder holder, int width, int height);

    void onFailure(ImageHolder holder, Exception e);
}
