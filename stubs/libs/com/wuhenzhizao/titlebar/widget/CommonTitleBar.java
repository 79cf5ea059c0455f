// 替身：替代 android-titlebar 的 CommonTitleBar（com.wuhenzhizao.titlebar），仅含应用调用的成员
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：左侧自定义视图、居中标题、右侧文字（以及右侧自定义视图）。
 * 点击右侧文字时回调 OnTitleBarListener(v, ACTION_RIGHT_TEXT, null)。
 * 左右自定义视图来自布局里的 leftCustomView / rightCustomView 属性（按属性名读取布局资源 id，
 * 因为应用代码直接对它们 findViewById）；没有该属性时为 null。
 * 布局里的 centerText / rightText 属性为标题和右侧文字的初始文字（代码可再改）。
 */
public class CommonTitleBar extends RelativeLayout {

    /** 右侧文字被点击（与库的取值一致） */
    public static final int ACTION_RIGHT_TEXT = 3;

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }

    private final TextView centerTextView;
    private final TextView rightTextView;
    private View leftCustomView;
    private View rightCustomView;
    private OnTitleBarListener listener;

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        int padding = Math.round(12 * density);
        setMinimumHeight(Math.round(44 * density));

        int leftRes = layoutAttr(attrs, "leftCustomView");
        int rightRes = layoutAttr(attrs, "rightCustomView");

        if (leftRes != 0) {
            leftCustomView = LayoutInflater.from(context).inflate(leftRes, this, false);
            if (leftCustomView.getId() == View.NO_ID) leftCustomView.setId(View.generateViewId());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.addRule(ALIGN_PARENT_START);
            lp.addRule(CENTER_VERTICAL);
            addView(leftCustomView, lp);
        }

        if (rightRes != 0) {
            rightCustomView = LayoutInflater.from(context).inflate(rightRes, this, false);
            if (rightCustomView.getId() == View.NO_ID) rightCustomView.setId(View.generateViewId());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.addRule(ALIGN_PARENT_END);
            lp.addRule(CENTER_VERTICAL);
            addView(rightCustomView, lp);
        }

        rightTextView = new TextView(context);
        rightTextView.setId(View.generateViewId());
        rightTextView.setGravity(Gravity.CENTER_VERTICAL);
        rightTextView.setPadding(padding, 0, padding, 0);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightTextView.setTextColor(Color.parseColor("#333333"));
        rightTextView.setSingleLine(true);
        rightTextView.setText(textAttr(attrs, "rightText"));
        rightTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClicked(v, ACTION_RIGHT_TEXT, null);
            }
        });
        LayoutParams rlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        if (rightCustomView != null) {
            rlp.addRule(START_OF, rightCustomView.getId());
        } else {
            rlp.addRule(ALIGN_PARENT_END);
        }
        rlp.addRule(CENTER_VERTICAL);
        addView(rightTextView, rlp);

        centerTextView = new TextView(context);
        centerTextView.setGravity(Gravity.CENTER);
        centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        centerTextView.setTextColor(Color.parseColor("#333333"));
        centerTextView.setSingleLine(true);
        centerTextView.setEllipsize(TextUtils.TruncateAt.END);
        centerTextView.setMaxWidth(Math.round(220 * density));
        centerTextView.setText(textAttr(attrs, "centerText"));
        LayoutParams clp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        clp.addRule(CENTER_IN_PARENT);
        addView(centerTextView, clp);
    }

    /** 与库一样高度固定（44dp）：wrap_content 时不让 match_parent 高的子视图把标题栏撑到父布局那么高 */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getSuggestedMinimumHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** 按属性名（忽略命名空间前缀）取布局资源 id，没有则 0 */
    private static int layoutAttr(AttributeSet attrs, String name) {
        if (attrs == null) return 0;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String attrName = attrs.getAttributeName(i);
            if (attrName != null && (attrName.equals(name) || attrName.endsWith(":" + name))) {
                return attrs.getAttributeResourceValue(i, 0);
            }
        }
        return 0;
    }

    /** 按属性名（忽略命名空间前缀）取文字，没有则空 */
    private static CharSequence textAttr(AttributeSet attrs, String name) {
        if (attrs == null) return "";
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String attrName = attrs.getAttributeName(i);
            if (attrName != null && (attrName.equals(name) || attrName.endsWith(":" + name))) {
                return attrs.getAttributeValue(i);
            }
        }
        return "";
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public View getLeftCustomView() {
        return leftCustomView;
    }

    public View getRightCustomView() {
        return rightCustomView;
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }
}
