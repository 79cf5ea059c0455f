/*
 * Builds a horizontal quantity stepper in code: a minus button, a numeric text field and a plus
 * button on a rounded, bordered white background. Button clicks and typed numbers both go through
 * change, which clamps to 1–999, stores the result, shows it with showQuantity and then tells the
 * listener whether the value moved. settingText guards the field's own text watcher, so text
 * written by showQuantity is not parsed again as user input.
 */
package cn.net.lorbezo.shuati.vip.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

/**
 * 数量加减控件：[－] 数量 [＋]
 * <p>
 * 数量范围 1~999；点击加减或输入（允许输入时）后回调 OnQuantityChangedListener：
 * changed 为 true 表示数量已变为 quantity，为 false 表示已到上下限、数量未变
 */
public class EditQuantityView extends LinearLayout {

    private static final int MIN_QUANTITY = 1;
    private static final int MAX_QUANTITY = 999;

    private TextView btnReduce;
    private EditText etQuantity;
    private TextView btnAdd;

    private int quantity = MIN_QUANTITY;
    /**
     * When false, the text watcher ignores edits and the field cannot take focus, leaving only the
     * buttons.
     */
    private boolean canInput = true;
    //代码设置数量时不触发输入回调
    private boolean settingText;

    private OnQuantityChangedListener onQuantityChangedListener;

    public EditQuantityView(Context context) {
        super(context);
        init();
    }

    public EditQuantityView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The control builds all of its children itself, starting from an empty layout.
        removeAllViews();
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        int stroke = Color.parseColor("#DDDDDD");
        GradientDrawable back = new GradientDrawable();
        back.setColor(Color.WHITE);
        back.setStroke(DisplayUtil.dip2px(getContext(), 0.5f), stroke);
        back.setCornerRadius(DisplayUtil.dip2px(getContext(), 2));
        setBackground(back);

        int buttonWidth = DisplayUtil.dip2px(getContext(), 28);
        int height = DisplayUtil.dip2px(getContext(), 26);

        btnReduce = new TextView(getContext());
        btnReduce.setText("－");
        btnReduce.setGravity(Gravity.CENTER);
        btnReduce.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(btnReduce, new LayoutParams(buttonWidth, height));

        etQuantity = new EditText(getContext());
        etQuantity.setBackground(null);
        etQuantity.setPadding(0, 0, 0, 0);
        etQuantity.setGravity(Gravity.CENTER);
        etQuantity.setSingleLine(true);
        etQuantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        etQuantity.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        etQuantity.setTextColor(Theme.instance().color(R.color.common333));
        etQuantity.setMinWidth(DisplayUtil.dip2px(getContext(), 36));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        addView(etQuantity, params);

        btnAdd = new TextView(getContext());
        btnAdd.setText("＋");
        btnAdd.setGravity(Gravity.CENTER);
        btnAdd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(btnAdd, new LayoutParams(buttonWidth, height));

        // The buttons pass the neighbouring value even at a limit; change clamps it back and
        // reports changed as false, so plus at 999 calls the listener with (false, 999).
        btnReduce.setOnClickListener(v -> change(quantity - 1));
        btnAdd.setOnClickListener(v -> change(quantity + 1));

        etQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made by showQuantity, or made while input is disabled, are not treated as
                // user input.
                if (settingText || !canInput) return;
                int input;
                try {
                    // Text too long for an int also fails to parse and is ignored like empty text,
                    // so the stored quantity stays as it was while the field keeps what was typed.
                    input = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    //清空输入时不回调，等待继续输入
                    return;
                }
                change(input);
            }
        });

        showQuantity();
    }

    /**
     * 改为指定数量（超出范围时取边界值），并回调
     */
    private void change(int target) {
        // Typing 1200 clamps to 999 and typing 0 clamps to 1; showQuantity then replaces the typed
        // text with the clamped value.
        int value = Math.max(MIN_QUANTITY, Math.min(MAX_QUANTITY, target));
        // Same-value input still notifies: typing 05 when the quantity is 5 gives (false, 5) and
        // rewrites the field to 5.
        boolean changed = value != quantity;
        quantity = value;
        showQuantity();
        if (onQuantityChangedListener != null) {
            onQuantityChangedListener.onQuantityChanged(changed, quantity);
        }
    }

    private void showQuantity() {
        String text = String.valueOf(quantity);
        // Writing only when the text differs avoids resetting the cursor while the user types a
        // valid in-range number.
        if (!text.equals(etQuantity.getText().toString())) {
            // The flag is set before setText and cleared after it because setText runs
            // afterTextChanged synchronously.
            settingText = true;
            etQuantity.setText(text);
            // Keeps the cursor after the last digit so further typing appends.
            etQuantity.setSelection(text.length());
            settingText = false;
        }
        int enable = Theme.instance().color(R.color.common333);
        int disable = Theme.instance().color(R.color.disable);
        // Each button greys out at its limit: minus at 1 and plus at 999.
        btnReduce.setTextColor(quantity > MIN_QUANTITY ? enable : disable);
        btnAdd.setTextColor(quantity < MAX_QUANTITY ? enable : disable);
    }

    public void setQuantity(int quantity) {
        // Clamps the same way as change but does not call the listener.
        this.quantity = Math.max(MIN_QUANTITY, Math.min(MAX_QUANTITY, quantity));
        showQuantity();
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * 是否允许直接输入数量（不允许时只能点加减）
     */
    public void setCanInput(boolean canInput) {
        this.canInput = canInput;
        etQuantity.setFocusable(canInput);
        etQuantity.setFocusableInTouchMode(canInput);
        etQuantity.setCursorVisible(canInput);
        etQuantity.setLongClickable(canInput);
    }

    public void setOnQuantityChangedListener(OnQuantityChangedListener onQuantityChangedListener) {
        this.onQuantityChangedListener = onQuantityChangedListener;
    }

    public interface OnQuantityChangedListener {
        /**
         * @param changed  数量是否发生了变化
         * @param quantity 当前数量
         */
        void onQuantityChanged(boolean changed, int quantity);
    }
}
