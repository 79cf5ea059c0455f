/*
 * Drives a resend-code countdown on a TextView. Each tick disables clicks, shows the remaining
 * whole seconds and applies the disable color. Finish restores clicks, resets the text and applies
 * the focus color. Call setColor before start, or both colors stay 0.
 */
package cn.net.lorbezo.shuati.vip.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.annotation.ColorInt;

public class VerifyCodeTimerUtils extends CountDownTimer {

    private TextView mTextView;
    private int disable;
    private int focus;


    public VerifyCodeTimerUtils(TextView textView, long millisInFuture,
                                long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    public VerifyCodeTimerUtils(TextView textView) {
        super(60000, 1000);
        mTextView = textView;
    }

    public VerifyCodeTimerUtils setColor(@ColorInt int disable, @ColorInt int focus) {
        this.disable = disable;
        this.focus = focus;
        return this;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Adding 100 ms absorbs tick lag before flooring: with 1000 ms steps, a tick at 59,950 ms
        // left gives 60, not 59.
        long seconds = (millisUntilFinished + 100) / 1000;
        if (seconds < 1) seconds = 1;
        mTextView.setText(seconds + "秒");
        mTextView.setTextColor(disable);
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取");
        mTextView.setClickable(true);
        mTextView.setTextColor(focus);
    }

}
