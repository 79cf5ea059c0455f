/*
 * Shows a full-width rest overlay whose title, tips and description use the exercise palette's
 * white, and which closes when its root layout is tapped. After construction, the caller sets the
 * description text and an optional dismiss callback through chained setters.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil;
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeModel;

public class RestDialog extends Dialog {
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.linear_parent)
    LinearLayout linearParent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    public RestDialog(@NonNull Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_exercise_menu_rest, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        // A transparent window background plus match-parent width and the window height from
        // DisplayUtil let the layout cover the screen instead of sitting inside a framed dialog
        // box.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getWindowHeight(context));
        tvTitle.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());
        tvTips.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());
        tvDesc.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());
        linearParent.setOnClickListener(view1 -> {
            dismiss();
        });
    }

    /**
     * Works any time after construction, because the views are bound in the constructor.
     */
    public RestDialog setDesc(String desc) {
        tvDesc.setText(desc);
        return this;
    }

    public RestDialog setDismissListener(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
        return this;
    }
}
