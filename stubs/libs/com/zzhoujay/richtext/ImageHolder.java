// 替身：替代 RichText 3.0.x（com.zzhoujay.richtext）的 ImageHolder，仅含应用调用的成员
package com.zzhoujay.richtext;

/** 富文本中一张图片的显示参数。width/height 为 Integer.MIN_VALUE 表示用图片原始尺寸。 */
public class ImageHolder {
    /** 缩放方式（替身中图片总是缩放到显示区域）。 */
    public enum ScaleType {
        none,
        center
    }

    /** 尺寸（onSizeReady 的参数）。 */
    public static class SizeHolder {
        private int width;
        private int height;

        public SizeHolder(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    private final String source;
    private final int position;
    private int width = Integer.MIN_VALUE;
    private int height = Integer.MIN_VALUE;
    private boolean autoFix;
    private ScaleType scaleType = ScaleType.none;

    public ImageHolder(String source, int position) {
        this.source = source;
        this.position = position;
    }

    public String getSource() {
        return source;
    }

    public int getPosition() {
        return position;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** 为 true 时按 TextView 宽度等比缩放。 */
    public boolean getAutoFix() {
        return autoFix;
    }

    public void setAutoFix(boolean autoFix) {
        this.autoFix = autoFix;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }
}
