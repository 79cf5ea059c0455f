// 替身：替代 RichText 3.0.x（com.zzhoujay.richtext）的配置构建器，仅含应用调用的成员
package com.zzhoujay.richtext;

import android.widget.TextView;

import com.zzhoujay.richtext.callback.ImageFixCallback;
import com.zzhoujay.richtext.callback.OnImageClickListener;

/** RichText.from(..) 返回的配置；链式设置后 into(TextView) 显示。 */
public class RichTextConfig {
    final String source;
    ImageHolder.ScaleType scaleType = ImageHolder.ScaleType.none;
    int width = Integer.MIN_VALUE;
    int height = Integer.MIN_VALUE;
    boolean resetSize = true;
    /** null 表示自动：设置了 imageClick 即可点击。 */
    Boolean clickable;
    boolean autoFix = true;
    ImageFixCallback fixCallback;
    OnImageClickListener imageClickListener;

    RichTextConfig(String source) {
        this.source = source == null ? "" : source;
    }

    /** 链式构建器。 */
    public static class RichTextConfigBuild {
        private final RichTextConfig config;

        RichTextConfigBuild(String source) {
            this.config = new RichTextConfig(source);
        }

        public RichTextConfigBuild scaleType(ImageHolder.ScaleType scaleType) {
            config.scaleType = scaleType;
            return this;
        }

        public RichTextConfigBuild size(int width, int height) {
            config.width = width;
            config.height = height;
            return this;
        }

        public RichTextConfigBuild resetSize(boolean resetSize) {
            config.resetSize = resetSize;
            return this;
        }

        public RichTextConfigBuild clickable(boolean clickable) {
            config.clickable = clickable;
            return this;
        }

        public RichTextConfigBuild autoFix(boolean autoFix) {
            config.autoFix = autoFix;
            return this;
        }

        public RichTextConfigBuild fix(ImageFixCallback callback) {
            config.fixCallback = callback;
            return this;
        }

        public RichTextConfigBuild imageClick(OnImageClickListener listener) {
            config.imageClickListener = listener;
            return this;
        }

        public RichText into(TextView textView) {
            RichText rt = new RichText(config);
            rt.bind(textView);
            return rt;
        }
    }
}
