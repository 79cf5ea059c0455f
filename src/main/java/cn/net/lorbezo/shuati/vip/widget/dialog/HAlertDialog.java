/*
 * Confirmation dialog with an optional title, a message, an optional cancel button and a submit
 * button, built from the dialog_alert layout. The constructor inflates the layout and binds the
 * view fields, so every setter can use the views at once. The nested Builder collects settings;
 * build() creates the dialog and applies them through setElement, setCancelButton, setSubmitButton
 * and the cancel flags, in that order. Both button taps go to onViewClicked, which dismisses first
 * and then calls the listener stored by the matching setter, if there is one.
 */
package cn.net.lorbezo.shuati.vip.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.utils.StringUtils;

public class HAlertDialog extends Dialog {
    @BindView(R.id.dialog_tv_title)
    TextView tvTitle;
    @BindView(R.id.dialog_tv_content)
    TextView tvContent;
    @BindView(R.id.dialog_btn_cancel)
    TextView btnCancel;
    @BindView(R.id.dialog_btn_submit)
    TextView btnSubmit;
    @BindView(R.id.dialog_view_button_border)
    View viewButtonBorder;

    /**
     * Both stay null until a setter stores a listener; while null, a tap on that button only
     * dismisses the dialog.
     */
    private OnButtonClickListener cancelListener;
    private OnButtonClickListener submitListener;

    public HAlertDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        setContentView(inflate);
        ButterKnife.bind(this, inflate);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvContent() {
        return tvContent;
    }

    /**
     * A null or empty title hides the title row completely instead of leaving a blank line, while
     * the message is set exactly as given.
     */
    public void setElement(String titleText, String messageText) {
        if (TextUtils.isEmpty(titleText)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(titleText);
        }
        tvContent.setText(messageText);
    }

    public void setContentGrvity(@SuppressWarnings("unused") int gravity) {
        tvContent.setGravity(Gravity.CENTER);
    }


    /**
     * The border view is shown and hidden together with the cancel button, so a lone submit button
     * has no divider beside it. A null or empty label falls back to the dialog_cancel string. When
     * hidden, the listener argument is not stored.
     */
    public void setCancelButton(boolean cancelButtonShow, String cancelText, OnButtonClickListener listener) {
        if (cancelButtonShow) {
            btnCancel.setVisibility(View.VISIBLE);
            viewButtonBorder.setVisibility(View.VISIBLE);
            btnCancel.setText(TextUtils.isEmpty(cancelText) ? StringUtils.getString(getContext(), R.string.dialog_cancel) : cancelText);
            cancelListener = listener;
        } else {
            btnCancel.setVisibility(View.GONE);
            viewButtonBorder.setVisibility(View.GONE);
        }
    }


    /**
     * A null or empty label falls back to the dialog_confirm string; there is no option here to
     * hide the submit button.
     */
    public void setSubmitButton(String submitText, OnButtonClickListener listener) {
        btnSubmit.setText(TextUtils.isEmpty(submitText) ? StringUtils.getString(getContext(), R.string.dialog_confirm) : submitText);
        submitListener = listener;
    }

    /**
     * The dialog is dismissed before the callback, so the listener runs with the dialog already
     * closed and receives it as its argument.
     */
    @OnClick({R.id.dialog_btn_cancel, R.id.dialog_btn_submit})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.dialog_btn_cancel) {
            dismiss();
            if (cancelListener != null) {
                cancelListener.onClick(this);
            }
        } else if (view.getId() == R.id.dialog_btn_submit) {
            dismiss();
            if (submitListener != null) {
                submitListener.onClick(this);
            }
        }
    }

    @SuppressWarnings("unused")
    public interface OnButtonClickListener {
        void onClick(HAlertDialog dialog);
    }


    /**
     * Defaults are a visible cancel button, a dialog that can be cancelled, and gravity -1 meaning
     * none chosen. A Builder with no setters called yields only a message area, default button
     * labels and no listeners.
     */
    public static class Builder {

        private Context context;
        private String titleText;
        private String messageText;
        private String cancelText;
        private String submitText;
        private boolean cancelButtonShow = true;
        private boolean canceledOnTouchOutside = true;
        private int gravity = -1;

        private OnButtonClickListener cancelListener;
        private OnButtonClickListener submitListener;

        public Builder(Context context) {
            this.context = context;
        }

        @SuppressWarnings("unused")
        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setTitle(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setMessage(String messageText) {
            this.messageText = messageText;
            return this;
        }

        @SuppressWarnings("unused")
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Every cancel overload except the boolean one also forces the button visible. So
         * setCancelButton(false) followed by setCancelButton("No") shows the button again.
         */
        public Builder setCancelButton(String cancelText) {
            this.cancelButtonShow = true;
            this.cancelText = cancelText;
            return this;
        }

        public Builder setCancelButton(boolean cancelButtonShow) {
            this.cancelButtonShow = cancelButtonShow;
            return this;
        }

        public Builder setCancelButton(String cancelText, OnButtonClickListener cancelListener) {
            this.cancelButtonShow = true;
            this.cancelText = cancelText;
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setSubmitButton(OnButtonClickListener submitListener) {
            this.submitListener = submitListener;
            return this;
        }

        public Builder setSubmitButton(String submitText, OnButtonClickListener submitListener) {
            this.submitText = submitText;
            this.submitListener = submitListener;
            return this;
        }

        /**
         * Each call creates a new dialog, so one Builder can produce several dialogs with the same
         * settings. The single canceledOnTouchOutside flag drives both setCanceledOnTouchOutside
         * and setCancelable, so turning it off also stops back-key cancel. Gravity is applied only
         * when it was set to something other than -1.
         */
        public HAlertDialog build() {
            HAlertDialog alertDialog = new HAlertDialog(context);
            alertDialog.setElement(titleText, messageText);
            alertDialog.setCancelButton(cancelButtonShow, cancelText, cancelListener);
            alertDialog.setSubmitButton(submitText, submitListener);
            alertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            alertDialog.setCancelable(canceledOnTouchOutside);
            if (gravity != -1) {
                alertDialog.setContentGrvity(gravity);
            }
            return alertDialog;
        }
    }
}
