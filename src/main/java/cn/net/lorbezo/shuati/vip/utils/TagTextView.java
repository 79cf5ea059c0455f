/*
 * Shows tag labels, drawn as rounded colored blocks, in front of body text. setContentAndTag
 * appends each non-empty tag to one SpannableStringBuilder and covers exactly its characters with
 * a TagSpan. It then appends the content and sets the result as the text. At layout, getSize
 * reserves each tag's scaled width plus padding and a gap, and draw paints the block with smaller
 * white text centered on the body line.
 */
package cn.net.lorbezo.shuati.vip.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

import java.util.List;

/**
 * 文字前带标签的 TextView：标签画成圆角色块，后面接正文
 * <p>
 * 例：地址列表的“默认”标签、礼包弹窗中的类型标签（样式 gift_dialog）
 */
public class TagTextView extends AppCompatTextView {

    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TagTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 默认样式的标签 + 正文
     */
    public void setContentAndTag(String content, List<String> tags) {
        setContentAndTag(null, content, tags);
    }

    /**
     * @param style   标签样式：gift_dialog 为礼包弹窗样式，其它为默认样式
     * @param content 正文
     * @param tags    标签文字，可为空
     */
    public void setContentAndTag(String style, String content, List<String> tags) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (tags != null) {
            // One background color serves every tag in a call: the active theme color for
            // gift_dialog, the primary color for any other style or null.
            int color = TextUtils.equals(style, "gift_dialog")
                    ? Theme.instance().color(R.color.active)
                    : Theme.instance().color(R.color.primary);
            for (String tag : tags) {
                // Empty or null tags are skipped; tags are appended with no separator characters,
                // because each span's trailing margin supplies the gap.
                if (TextUtils.isEmpty(tag)) continue;
                int start = builder.length();
                builder.append(tag);
                builder.setSpan(new TagSpan(color, Theme.instance().color(R.color.white)),
                        start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The content follows the last tag directly; a null content leaves only the tags.
        if (content != null) {
            builder.append(content);
        }
        setText(builder);
    }

    /**
     * 圆角色块标签
     */
    private class TagSpan extends ReplacementSpan {
        private final int backgroundColor;
        private final int textColor;
        private final float paddingH;
        private final float paddingV;
        private final float radius;
        private final float margin;

        TagSpan(int backgroundColor, int textColor) {
            this.backgroundColor = backgroundColor;
            this.textColor = textColor;
            // Paddings, corner radius and margin are converted from dp to pixels once, when the
            // span is created, using the view's context.
            this.paddingH = DisplayUtil.dip2px(getContext(), 4);
            this.paddingV = DisplayUtil.dip2px(getContext(), 1);
            this.radius = DisplayUtil.dip2px(getContext(), 2);
            this.margin = DisplayUtil.dip2px(getContext(), 2);
        }

        private Paint tagPaint(Paint paint) {
            Paint p = new Paint(paint);
            // Tag text is drawn at 80% of the body text size; getSize and draw both use this copy
            // so that measuring and drawing agree, and the view's own paint is left unchanged.
            p.setTextSize(paint.getTextSize() * 0.8f);
            p.setAntiAlias(true);
            return p;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                           @Nullable Paint.FontMetricsInt fm) {
            // The margin is added only to the reserved width, not to the block, which leaves space
            // after each tag; fm is left untouched, so tags do not change the line height.
            float width = tagPaint(paint).measureText(text, start, end) + paddingH * 2 + margin;
            return Math.round(width);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                         int top, int y, int bottom, @NonNull Paint paint) {
            Paint p = tagPaint(paint);
            Paint.FontMetrics fm = p.getFontMetrics();
            float textWidth = p.measureText(text, start, end);
            float tagHeight = (fm.descent - fm.ascent) + paddingV * 2;
            //与正文同一中线
            float centerY = y + (paint.ascent() + paint.descent()) / 2;
            RectF rect = new RectF(x, centerY - tagHeight / 2,
                    x + textWidth + paddingH * 2, centerY + tagHeight / 2);

            Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
            bg.setColor(backgroundColor);
            canvas.drawRoundRect(rect, radius, radius, bg);

            p.setColor(textColor);
            // Places the tag text's own vertical middle on centerY, so the text sits centered
            // inside the block.
            float baseline = centerY - (fm.ascent + fm.descent) / 2;
            canvas.drawText(text, start, end, x + paddingH, baseline, p);
        }
    }
}
