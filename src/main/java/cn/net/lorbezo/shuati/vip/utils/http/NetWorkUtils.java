/*
 * Reports whether the system has an active network. It returns true whenever ConnectivityManager
 * gives back any NetworkInfo at all.
 */
package cn.net.lorbezo.shuati.vip.utils.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {

    public static boolean isNetWorkAvailable(Context c) {
        ConnectivityManager connectivityManager = (ConnectivityManager) c
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
        if (networkinfo == null) {
            return false;
        }
        return true;
    }
}
