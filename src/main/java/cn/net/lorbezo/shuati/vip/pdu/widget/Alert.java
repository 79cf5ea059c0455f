/*
 * Shows short toasts through one static Toast, built from the application context on first use and
 * reused afterwards with new text.
 */
package cn.net.lorbezo.shuati.vip.pdu.widget;

import android.annotation.SuppressLint;
import android.widget.Toast;

import cn.net.lorbezo.shuati.vip.App;

public class Alert {

    private static Toast toast;

    /**
     * Forwards to the two-argument form with an empty theme.
     */
    public static void open(String txt) {
        open(txt, "");
    }

    @SuppressLint("ShowToast")
    public static void open(String txt, String theme) {
        if (toast == null) {
            toast = Toast.makeText(App.Companion.getContext(), txt, Toast.LENGTH_SHORT);
        } else {
            toast.setText(txt);
        }
        toast.show();
    }


}
