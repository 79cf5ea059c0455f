// 替身：替代 SuperTextView 库的 SuperButton（com.allen.library），仅含应用调用的成员
package com.allen.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 用 GradientDrawable 画背景的按钮。各 setShapeXxx 只记录参数（可链式调用），
 * setUseShape() 时按参数生成背景：设置过选择器颜色（或 setShapeUseSelector(true)）时
 * 生成按下/禁用/普通三态的 StateListDrawable，否则生成单色（填充 + 描边 + 圆角）背景。
 * 描边宽度与圆角半径按 dp 处理；只设了描边颜色、没设宽度时按 1dp 描边。
 */
public class SuperButton extends AppCompatButton {

    private int solidColor = Color.TRANSPARENT;
    private int strokeColor = Color.TRANSPARENT;
    private boolean strokeColorSet = false;
    /** -1 表示未设置：设置了描边颜色但没设宽度时按 1dp 描边 */
    private int strokeWidthDp = -1;
    private float cornersRadiusDp = 0f;

    /** null 表示未设置：此时设置过选择器颜色就用选择器 */
    private Boolean useSelector = null;
    private boolean selectorColorSet = false;
    private Integer selectorNormalColor;
    private Integer selectorPressedColor;
    private Integer selectorDisableColor;

    /**
     * Shape attributes in attrs are not read here, unlike the library, which builds the button's
     * background from them in its constructor.
     */
    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperButton setShapeSolidColor(int color) {
        this.solidColor = color;
        return this;
    }

    public SuperButton setShapeStrokeColor(int color) {
        this.strokeColor = color;
        this.strokeColorSet = true;
        return this;
    }

    /** 描边宽度（dp） */
    public SuperButton setShapeStrokeWidth(int strokeWidth) {
        this.strokeWidthDp = strokeWidth;
        return this;
    }

    /** 圆角半径（dp） */
    public SuperButton setShapeCornersRadius(float radius) {
        this.cornersRadiusDp = radius;
        return this;
    }

    public SuperButton setShapeSelectorNormalColor(int color) {
        this.selectorNormalColor = color;
        this.selectorColorSet = true;
        return this;
    }

    public SuperButton setShapeSelectorPressedColor(int color) {
        this.selectorPressedColor = color;
        this.selectorColorSet = true;
        return this;
    }

    public SuperButton setShapeSelectorDisableColor(int color) {
        this.selectorDisableColor = color;
        this.selectorColorSet = true;
        return this;
    }

    public SuperButton setShapeUseSelector(boolean useSelector) {
        this.useSelector = useSelector;
        return this;
    }

    /** 按当前参数生成并设置背景 */
    public void setUseShape() {
        boolean selector = useSelector != null ? useSelector : selectorColorSet;
        if (selector) {
            int normal = selectorNormalColor != null ? selectorNormalColor : solidColor;
            int pressed = selectorPressedColor != null ? selectorPressedColor : normal;
            int disable = selectorDisableColor != null ? selectorDisableColor : normal;
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{-android.R.attr.state_enabled}, makeShape(disable));
            states.addState(new int[]{android.R.attr.state_pressed}, makeShape(pressed));
            states.addState(new int[]{}, makeShape(normal));
            setBackground(states);
        } else {
            setBackground(makeShape(solidColor));
        }
    }

    private Drawable makeShape(int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);
        float density = getResources().getDisplayMetrics().density;
        int strokeDp = strokeWidthDp >= 0 ? strokeWidthDp : (strokeColorSet ? 1 : 0);
        if (strokeDp > 0) {
            drawable.setStroke(Math.max(1, Math.round(strokeDp * density)), strokeColor);
        }
        if (cornersRadiusDp > 0) {
            drawable.setCornerRadius(cornersRadiusDp * density);
        }
        return drawable;
    }
}
