// 替身：替代 LabelsView（com.donkingliang.labels.LabelsView），仅含应用调用的成员
package com.donkingliang.labels;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签组：把一组文字标签按行排列、放不下自动换行。
 * 标签可点击（OnLabelClickListener）。调用过 setSelects 后按单选处理：点击切换选中项，
 * 选中标签 setSelected(true)，以便颜色 / 背景的 selector 生效。
 */
public class LabelsView extends ViewGroup {
    private final List<Object> labelDatas = new ArrayList<>();
    private final List<Integer> selectPositions = new ArrayList<>();
    private ColorStateList labelTextColor;
    private Drawable labelBackground;
    private OnLabelClickListener onLabelClickListener;
    private boolean singleSelect;
    private final int wordMargin;
    private final int lineMargin;
    private final int padH;
    private final int padV;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The AttributeSet and defStyleAttr only reach the super constructor, so margins and padding
     * are fixed at 8, 8, 12 and 5 dp here, whereas the library reads its label spacing, padding,
     * colours and background from XML attributes.
     */
    public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        wordMargin = dp(8);
        lineMargin = dp(8);
        padH = dp(12);
        padV = dp(5);
    }

    // ---------------- 数据 ----------------

    /** 以字符串作为标签文字 */
    public void setLabels(List<String> labels) {
        setLabels(labels, new LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                return data;
            }
        });
    }

    /** 任意数据，标签文字由 provider 提供 */
    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        labelDatas.clear();
        selectPositions.clear();
        if (labels == null) return;
        for (int i = 0; i < labels.size(); i++) {
            T data = labels.get(i);
            TextView label = new TextView(getContext());
            label.setGravity(Gravity.CENTER);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setPadding(padH, padV, padH, padV);
            if (labelTextColor != null) label.setTextColor(labelTextColor);
            label.setBackground(copy(labelBackground));
            CharSequence text = provider == null ? String.valueOf(data) : provider.getLabelText(label, i, data);
            label.setText(text);
            final int position = i;
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLabelClicked((TextView) v, position);
                }
            });
            labelDatas.add(data);
            addView(label);
        }
    }

    // ---------------- 外观 ----------------

    public void setLabelTextColor(int color) {
        setLabelTextColor(ColorStateList.valueOf(color));
    }

    public void setLabelTextColor(ColorStateList colors) {
        labelTextColor = colors;
        for (int i = 0; i < getChildCount(); i++) {
            if (colors != null) ((TextView) getChildAt(i)).setTextColor(colors);
        }
    }

    public void setLabelBackgroundDrawable(Drawable drawable) {
        labelBackground = drawable;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackground(copy(drawable));
        }
    }

    // ---------------- 选中 ----------------

    /** 设置选中项（单选：只保留第一个有效位置） */
    public void setSelects(int... positions) {
        // Any call to setSelects turns on single selection for all later clicks and keeps only the
        // first in-range position, while the library takes its mode from setSelectType and can
        // keep several selected positions.
        singleSelect = true;
        selectPositions.clear();
        if (positions != null) {
            for (int p : positions) {
                if (p >= 0 && p < getChildCount()) {
                    selectPositions.add(p);
                    break;
                }
            }
        }
        refreshSelected();
    }

    /** 选中项的位置 */
    public List<Integer> getSelectLabels() {
        return new ArrayList<>(selectPositions);
    }

    /** 选中项的数据 */
    @SuppressWarnings("unchecked")
    public <T> List<T> getSelectLabelDatas() {
        List<T> list = new ArrayList<>();
        for (Integer p : selectPositions) {
            list.add((T) labelDatas.get(p));
        }
        return list;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        onLabelClickListener = listener;
    }

    private void onLabelClicked(TextView label, int position) {
        if (singleSelect) {
            selectPositions.clear();
            selectPositions.add(position);
            refreshSelected();
        }
        if (onLabelClickListener != null) {
            onLabelClickListener.onLabelClick(label, labelDatas.get(position), position);
        }
    }

    private void refreshSelected() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(selectPositions.contains(i));
        }
    }

    // ---------------- 排列 ----------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        boolean unlimited = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int avail = widthSize - getPaddingLeft() - getPaddingRight();
        int lineW = 0;
        int lineH = 0;
        int maxW = 0;
        int totalH = 0;
        boolean firstLine = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(avail, 0),
                    unlimited ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            int need = lineW == 0 ? cw : lineW + wordMargin + cw;
            if (!unlimited && lineW > 0 && need > avail) {
                totalH += (firstLine ? 0 : lineMargin) + lineH;
                firstLine = false;
                maxW = Math.max(maxW, lineW);
                lineW = cw;
                lineH = ch;
            } else {
                lineW = need;
                lineH = Math.max(lineH, ch);
            }
        }
        if (lineW > 0) {
            totalH += (firstLine ? 0 : lineMargin) + lineH;
            maxW = Math.max(maxW, lineW);
        }
        int w = resolveSize(maxW + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize(totalH + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + cw > right) {
                x = getPaddingLeft();
                y += lineH + lineMargin;
                lineH = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + wordMargin;
            lineH = Math.max(lineH, ch);
        }
    }

    private static Drawable copy(Drawable d) {
        if (d == null) return null;
        Drawable.ConstantState state = d.getConstantState();
        return state != null ? state.newDrawable().mutate() : d;
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 标签文字提供者 */
    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    /** 标签点击监听 */
    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }
}
