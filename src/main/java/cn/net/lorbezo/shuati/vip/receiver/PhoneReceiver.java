/*
 * On every broadcast it receives, registers a call-state listener with the TelephonyManager from
 * the given context. The listener turns call states into a boolean for a PausePhoneListener: true
 * when a call rings, false when the phone goes idle, nothing when off-hook. setPausePhoneListener
 * must be called on the instance before call states arrive, because the callback is invoked
 * directly.
 */
package cn.net.lorbezo.shuati.vip.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneReceiver extends BroadcastReceiver {
    PhoneStateListener listener
            = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            super.onCallStateChanged(state, phoneNumber);
            switch (state) {
                // 手机挂断
                case TelephonyManager.CALL_STATE_IDLE:
                    phoneListener.isCallState(false);
                    break;
                // 手机摘机，呼出 也算作摘机
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // 电话进来
                    Log.e("TAG", "onCallStateChanged: 电话11111" );
                    phoneListener.isCallState(true);
                    break;
            }
        }
    };
    Context context;
    PausePhoneListener phoneListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        String action = intent.getAction();

        // Both the outgoing-call action and any other action register the same listener for
        // LISTEN_CALL_STATE.
        if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    public void setPausePhoneListener(PausePhoneListener listener) {
        phoneListener = listener;
    }

    /**
     * Implemented by the caller to react to calls; b is true while ringing and false once idle.
     */
    public interface PausePhoneListener {
        void isCallState(boolean b);
    }
}
