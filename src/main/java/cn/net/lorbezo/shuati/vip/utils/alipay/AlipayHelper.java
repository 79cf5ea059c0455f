/*
 * Runs an Alipay payment off the main thread and reports the outcome to a listener. pay starts a
 * thread that blocks in PayTask.pay, then posts the raw result string to mHandler. The handler
 * parses it into a PayResult and calls onSuccess, onWait or onCancel according to its status. The
 * listener may be set before or after pay, since it is read only when the result is handled.
 */
package cn.net.lorbezo.shuati.vip.utils.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

public class AlipayHelper {
    private static final int SDK_PAY_FLAG = 10001;

    private Activity mActivity;
    public OnAlipayListener mListener;

    public AlipayHelper(Activity activity) {
        mActivity = activity;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // Status 9000 goes to onSuccess, 8000 to onWait, and every other status, null
                    // included, to onCancel.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if(mListener != null){
                            mListener.onSuccess(payResult);
                        }
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            if(mListener != null){
                                mListener.onWait(payResult);
                            }
                        } else {
                            if(mListener != null){
                                mListener.onCancel(payResult);
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public void pay(String orderinfo) {
        Runnable payRunnable = () -> {
            if (mActivity == null) return;
            PayTask alipay = new PayTask(mActivity);
            String result = alipay.pay(orderinfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    public interface OnAlipayListener {
        abstract void onSuccess(PayResult payResult);
        abstract void onWait(PayResult payResult);
        abstract void onCancel(PayResult payResult);
    }

    public AlipayHelper setListener(OnAlipayListener listener) {
        mListener = listener;
        return this;
    }
}
