/*
 * Shows a bottom sheet that lists question groups as an answer card, with a close button and a
 * submit button that is hidden in analysis mode. Callers bind the groups and an operate listener
 * before the sheet is shown. onCreate themes the views, fills an EexerciseSheetAdapter with the
 * groups, and routes question taps and submit taps to the listener after closing the sheet.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.do_exercises.adapter.EexerciseSheetAdapter;
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TQuestion;
import cn.net.lorbezo.shuati.vip.units.do_exercises.model.TQuestionGroup;
import cn.net.lorbezo.shuati.vip.utils.StatusBarHelper;
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeModel;
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils;

import com.allen.library.SuperButton;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.List;

public class SheetDialog extends BottomPopupView {
    private List<TQuestionGroup> groups;
    private OnOperateListener onOperateListener;
    private EexerciseSheetAdapter adapter;
    @BindView(R.id.btn_close)
    ImageView btnClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.linear_parent)
    LinearLayout linearParent;
    @BindView(R.id.btn_submit)
    SuperButton btnSubmit;
    @BindView(R.id.view_status_bar)
    View viewStatusBar;
    /**
     * Mode string passed both to the adapter and to the submit check; the value "analysis" hides
     * submit.
     */
    private String type;

    public SheetDialog(@NonNull Context context, String type) {
        super(context);
        this.type = type;
    }

    /**
     * Must be called before onCreate, because the adapter is filled from these groups only there.
     */
    public SheetDialog bindData(List<TQuestionGroup> data) {
        this.groups = data;
        return this;
    }

    public SheetDialog setOnOperateListener(OnOperateListener listener) {
        this.onOperateListener = listener;
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ButterKnife.bind(this);
        StatusBarHelper.setStatusBarViewHeight(viewStatusBar);
        btnSubmit.setVisibility(TextUtils.equals(type, "analysis") ? View.GONE : View.VISIBLE);
        linearParent.setBackgroundColor(ThemeModel.Companion.instance().getExerciseColors().getBackground());
        ThemeModel.Companion.tintImage(btnClose, ThemeModel.Companion.instance().getExerciseColors().getCommon333());
        tvTitle.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon333());
        // Submit button colours: normal is the primary colour, and pressed is that colour passed
        // through getTranColor1 with 0.5. setUseShape then applies the selector.
        btnSubmit.setShapeSelectorNormalColor(ThemeModel.Companion.instance().getExerciseColors().getPrimary())
                .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor1(ThemeModel.Companion.instance().getExerciseColors().getPrimary(), 0.5f))
                .setUseShape();
        btnSubmit.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());
        btnClose.setOnClickListener(view -> {
            dismiss();
        });
        tvTitle.setText(Pdu.dp.get("u.do_exercises.card.topbar.title"));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new EexerciseSheetAdapter(getContext(), type));
        //增加数据项
        adapter.clear();
        adapter.addAll(groups);
        // A question tap and a submit tap both dismiss the sheet before calling back. With a null
        // listener the sheet simply closes.
        adapter.setOnOperateListener(question -> {
            dismiss();
            if (onOperateListener != null) {
                onOperateListener.onItemClick(question);
            }
        });
        btnSubmit.setOnClickListener(view -> {
            dismiss();
            if (onOperateListener != null) {
                onOperateListener.onSubmitClick();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_exercise_menu_sheet;
    }

    public static interface OnOperateListener {
        void onItemClick(TQuestion question);

        void onSubmitClick();
    }
}
