/*
 * Shows or hides a view so that it also gives up its space: hidden views get GONE and a 0×0 size,
 * and shown views wrap their height and fill the parent's width.
 */
package cn.net.lorbezo.shuati.vip.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewHolderHelper {
    public static void setRvVisibility(boolean is, View rvCoures) {
        ViewGroup.LayoutParams params = rvCoures.getLayoutParams();
        if (is) {
            rvCoures.setVisibility(View.VISIBLE);
            // Views without layout params yet only have their visibility changed.
            if (params != null) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                rvCoures.setLayoutParams(params);
            }
        } else {
            rvCoures.setVisibility(View.GONE);
            if (params != null) {
                params.height = 0;
                params.width = 0;
                rvCoures.setLayoutParams(params);
            }
        }
    }
}
