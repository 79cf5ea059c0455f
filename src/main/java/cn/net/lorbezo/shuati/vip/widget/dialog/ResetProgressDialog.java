/*
 * Full-width bottom popup with a title, a start button and a reset button. bindData and
 * setOnOperateListener only store values and return the dialog for chaining. onCreate reads those
 * values, so both must be called before the popup is shown. Either button dismisses the popup
 * first and then notifies the listener, if one is set.
 */
package cn.net.lorbezo.shuati.vip.widget.dialog;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil;

import com.lxj.xpopup.core.BottomPopupView;

public class ResetProgressDialog extends BottomPopupView {

    private String title;
    private boolean canReset;

    public ResetProgressDialog bindData(String title, boolean canReset) {
        this.title = title;
        this.canReset = canReset;
        return this;
    }

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_start)
    TextView btnStart;
    @BindView(R.id.btn_reset)
    TextView btnReset;

    private OnOperateListener onOperateListener;

    public ResetProgressDialog setOnOperateListener(OnOperateListener onOperateListener) {
        this.onOperateListener = onOperateListener;
        return this;
    }

    public ResetProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ButterKnife.bind(this);
        tvTitle.setText(title);
        // The start label is one of two fixed texts, chosen by canReset.
        btnStart.setText(canReset ? "继续练习" : "开始练习");
        btnStart.setOnClickListener(view -> {
            dismiss();
            if (onOperateListener != null) {
                onOperateListener.onStart();
            }
        });
        // Reset always dismisses but calls onReset only when canReset is true; with canReset
        // false, the button just closes the popup.
        btnReset.setOnClickListener(view -> {
            dismiss();
            if (onOperateListener != null && canReset) {
                onOperateListener.onReset();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_reset_progress;
    }

    /**
     * Width and maximum width both equal the window width, so the popup spans the whole screen.
     */
    @Override
    protected int getPopupWidth() {
        return DisplayUtil.getWindowWidth(getContext());
    }

    @Override
    protected int getMaxWidth() {
        return DisplayUtil.getWindowWidth(getContext());
    }

    public interface OnOperateListener {
        void onStart();

        void onReset();
    }
}
