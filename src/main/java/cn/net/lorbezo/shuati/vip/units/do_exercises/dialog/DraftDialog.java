/*
 * Bottom popup holding a scratch drawing area with close, undo, clear and redo buttons. onCreate
 * binds the views, gives the status bar spacer its height, colors the panel and pen from the
 * exercise theme, and wires each button to the matching DrawView call. Dismissing clears the
 * drawing, so each showing starts on a blank surface.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.utils.StatusBarHelper;
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeModel;
import cn.net.lorbezo.shuati.vip.widget.DrawView;

import com.lxj.xpopup.core.BottomPopupView;

public class DraftDialog extends BottomPopupView {
    @BindView(R.id.drawView)
    DrawView drawView;
    @BindView(R.id.btn_close)
    ImageView btnClose;
    @BindView(R.id.btn_undo)
    ImageView btnUndo;
    @BindView(R.id.btn_clear)
    ImageView btnClear;
    @BindView(R.id.btn_redo)
    ImageView btnRedo;
    @BindView(R.id.view_statusBar)
    View viewStatusBar;
    @BindView(R.id.linear_parent)
    LinearLayout linearParent;

    public DraftDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Binding comes first because every following line uses the bound fields, which stay null
        // until then.
        ButterKnife.bind(this);
        StatusBarHelper.setStatusBarViewHeight(viewStatusBar);
        linearParent.setBackgroundColor(ThemeModel.Companion.instance().getExerciseColors().getPrimary());
        viewStatusBar.setBackgroundColor(ThemeModel.Companion.instance().getExerciseColors().getPrimary());
        // The pen color is set before any stroke can be drawn, so all strokes use the theme's
        // getDeaftPan color.
        drawView.setPaintColor(ThemeModel.Companion.instance().getExerciseColors().getDeaftPan());
        btnClose.setOnClickListener(v -> dismiss());
        btnUndo.setOnClickListener(v -> drawView.undo());
        btnClear.setOnClickListener(v -> drawView.clear());
        btnRedo.setOnClickListener(v -> drawView.redo());
    }

    @Override
    protected void onDismiss() {
        // Strokes are wiped before the popup's own dismiss handling, so nothing carries over to
        // the next time it opens.
        drawView.clear();
        super.onDismiss();
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_exercise_menu_draft;
    }

}
