/*
 * Shows a blocking alert with a title, two buttons and two tappable description lines, each of
 * which opens a fixed web page through an ACTION_VIEW intent. Chained setters store the title and
 * button labels before show. initView applies them once in onCreate, hiding any button without a
 * label and hiding the divider unless both buttons exist. Confirming dismisses the dialog and
 * reports true to the OnCloseListener. The negative button finishes the host activity instead.
 * Back presses and outside taps do not close it.
 */
package cn.net.lorbezo.shuati.vip.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;

/**
 * 带title的alert
 */
public class UrlDialog extends Dialog {

    private Activity context;
    /**
     * May be null; only the confirm button calls it.
     */
    private OnCloseListener listener;
    private String title;
    private String desc;
    private String positiveName;
    private String negativeName;
    /**
     * Both colours go through Color.parseColor, so a non-empty value must be a form it accepts,
     * such as "#RRGGBB", or it throws.
     */
    private String posColor;
    private String negColor;

    private TextView submitTxt;
    private TextView cancelTxt;
    private TextView tv_title;
    private TextView tv_desc;
    private TextView tv_desc2;
    private View line;

    /**
     * Takes the listener and styles the window. The one-argument constructor leaves the listener
     * null and keeps the default window settings.
     */
    public UrlDialog(Activity context, int theme, OnCloseListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.setting_anim);

        // Together with setCancelable(false) at the end of initView, only the buttons can end the
        // dialog.
        setCanceledOnTouchOutside(false);

    }

    public UrlDialog(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_url);
        initView();
    }

    /**
     * 初始化界面的确定和取消监听器
     */
    private void initView() {
        submitTxt = (TextView) this.findViewById(R.id.submit);
        cancelTxt = (TextView) this.findViewById(R.id.cancel);
        tv_desc = (TextView) this.findViewById(R.id.tv_desc);
        tv_desc2 = (TextView) this.findViewById(R.id.tv_desc2);
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        line = this.findViewById(R.id.line);

        // Finishes the whole host activity and never calls the listener.
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.finish();
            }
        });

        // Dismisses first, then notifies with confirm=true. No path in this class reports false.
        submitTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlDialog.this.dismiss();
                if (listener != null) {
                    listener.onClick(UrlDialog.this, true);
                }
            }
        });

        // startActivity throws if no installed app can handle the intent.
        tv_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://app.quizhost.example/v1/wv/staticpage/init?appkey=quizhost.example&wb_no=w166");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        });

        tv_desc2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://app.quizhost.example/v1/wv/staticpage/init?appkey=quizhost.example&wb_no=w168");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        });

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
        // The divider appears only when both labels are non-empty, so both buttons sit side by
        // side.
        if (!TextUtils.isEmpty(positiveName) && !TextUtils.isEmpty(negativeName)) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(posColor)) {
            submitTxt.setTextColor(Color.parseColor(posColor));
        }

        // The negative colour is applied only when that button is shown, while the positive colour
        // is applied even if its button is hidden.
        if (!TextUtils.isEmpty(negColor) && !TextUtils.isEmpty(negativeName)) {
            cancelTxt.setTextColor(Color.parseColor(negColor));
        }

        // An empty title keeps the layout's default text.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        this.setCancelable(false);
    }

    /**
     * Returns this for chaining. Like the other setters, it must run before show, because onCreate
     * reads the values only once.
     */
    public UrlDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public UrlDialog setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public UrlDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public UrlDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    /**
     * 点击dialog消失后触发的事件都在listener里面
     */
    public interface OnCloseListener {
        /**
         * confirm is true when the positive button was tapped, and the dialog has already been
         * dismissed by then.
         */
        void onClick(Dialog dialog, boolean confirm);

    }
}
