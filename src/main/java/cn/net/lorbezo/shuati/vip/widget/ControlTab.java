/*
 * Shows a single tab with an icon and a label inflated from a layout, styled by a Build holder of
 * text and resource ids. build stores that holder and sets the label. setCheck switches between
 * the focus and normal icon and text color, resolving the ids through Theme. build must be called
 * before setCheck, because setCheck reads the stored Build.
 */
package cn.net.lorbezo.shuati.vip.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

public class ControlTab extends LinearLayout {
    public ControlTab(Context context) {
        super(context);
        init();
    }

    public ControlTab(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private ImageView iv_ico;
    private TextView tv_name;
    private boolean check;
    private Build build;

    private void init() {
        // The layout is inflated with no parent, so its root layout params are dropped; the lines
        // below give it full size and centre it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_main_tab, null);
        iv_ico = view.findViewById(R.id.iv_ico);
        tv_name = view.findViewById(R.id.tv_name);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
        addView(view);
    }

    public ControlTab build(Build build) {
        this.build = build;
        tv_name.setText(build.text);
        // Reapplies the current check state so the icon and colour match the new Build; a fresh
        // tab is unchecked and gets the normal look.
        return setCheck(isCheck());
    }

    public Build getBuild() {
        return build;
    }

    public ControlTab setCheck(boolean check) {
        this.check = check;
        if (check) {
            iv_ico.setImageBitmap(Theme.instance().icon(build.iconFocus));
            tv_name.setTextColor(Theme.instance().color(build.colorFocus));
        } else {
            iv_ico.setImageBitmap(Theme.instance().icon(build.iconNormal));
            tv_name.setTextColor(Theme.instance().color(build.colorNormal));
        }
        return this;
    }

    public boolean isCheck() {
        return check;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        if (obj instanceof ControlTab)
            return TextUtils.equals(this.build.text, ((ControlTab) obj).build.text);
        return false;
    }

    /**
     * The chained setters fill public fields that hold resource ids; setCheck is what turns these
     * into images and colours.
     */
    public static class Build {
        public String text;
        public int iconFocus;
        public int iconNormal;
        public int colorFocus;
        public int colorNormal;

        public Build setIcon(@IdRes int iconNormal, @IdRes int iconFocus) {
            this.iconNormal = iconNormal;
            this.iconFocus = iconFocus;
            return this;
        }

        public Build setTextColor(@IdRes int colorNormal, @IdRes int colorFocus) {
            this.colorNormal = colorNormal;
            this.colorFocus = colorFocus;
            return this;
        }

        public Build setText(String text) {
            this.text = text;
            return this;
        }
    }
}
