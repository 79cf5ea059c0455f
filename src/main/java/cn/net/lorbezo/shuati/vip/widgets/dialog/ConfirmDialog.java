/*
 * Shows a non-cancelable prompt with a title, a description and up to two buttons, configured
 * through chained setters and read once when the dialog is created. The caller sets the fields
 * before the first show. initView then hides any button whose name is empty, shows the divider
 * only when both buttons exist and applies the optional colors. A button tap reports true for
 * submit or false for cancel to the OnCloseListener, if one was given, and then dismisses.
 */
package cn.net.lorbezo.shuati.vip.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;

/**
 * 功 能：提示
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private TextView submitTxt, cancelTxt;
    private TextView tv_desc, tv_title;
    private View line;
    private ConfirmDialog.OnCloseListener listener;
    private String title;
    private String desc;
    private String posColor;
    private String negColor;
    private String positiveName;
    private String negativeName;

    /**
     * Leaves the listener null, so either button only dismisses.
     */
    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog(Context context, int themeResId, ConfirmDialog.OnCloseListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        initView();
    }

    private void initView() {
        submitTxt = (TextView) findViewById(R.id.submit);
        cancelTxt = (TextView) findViewById(R.id.cancel);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_title = (TextView) findViewById(R.id.tv_title);
        line = findViewById(R.id.line);
        cancelTxt.setOnClickListener(this);
        submitTxt.setOnClickListener(this);

        // An empty or null name hides the button entirely.
        if (TextUtils.isEmpty(positiveName)) {
            submitTxt.setVisibility(View.GONE);
        } else {
            submitTxt.setVisibility(View.VISIBLE);
            submitTxt.setText(positiveName);
        }

        if (TextUtils.isEmpty(negativeName)) {
            cancelTxt.setVisibility(View.GONE);
        } else {
            cancelTxt.setVisibility(View.VISIBLE);
            cancelTxt.setText(negativeName);
        }

        if (!TextUtils.isEmpty(positiveName) && !TextUtils.isEmpty(negativeName)) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }

        // Colors go through Color.parseColor, which throws on a string it cannot parse, e.g.
        // "#FF0000" works but "red1" does not; the cancel color is applied only when the cancel
        // button is shown.
        if (!TextUtils.isEmpty(posColor)) {
            submitTxt.setTextColor(Color.parseColor(posColor));
        }

        if (!TextUtils.isEmpty(negColor) && !TextUtils.isEmpty(negativeName)) {
            cancelTxt.setTextColor(Color.parseColor(negColor));
        }

        // Title and description keep the layout's own text when left empty.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        if (!TextUtils.isEmpty(desc)) {
            tv_desc.setText(desc);
        }
        // Back presses and outside taps do not close the dialog; only the buttons do.
        setCancelable(false);
    }

    /**
     * Setters only store values and return this for chaining; they take effect only if called
     * before onCreate runs on the first show.
     */
    public ConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ConfirmDialog setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public ConfirmDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public ConfirmDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    public ConfirmDialog setPosColor(String color) {
        this.posColor = color;
        return this;
    }

    public ConfirmDialog setNegColor(String color) {
        this.negColor = color;
        return this;
    }

    @Override
    public void onClick(View view) {
        // The listener is told before dismiss, so it sees the dialog still showing.
        switch (view.getId()) {
            case R.id.submit:
                if (null != listener) {
                    listener.onClick(this, true);
                }
                dismiss();
                break;
            case R.id.cancel:
                if (null != listener) {
                    listener.onClick(this, false);
                }
                dismiss();
                break;
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

}
