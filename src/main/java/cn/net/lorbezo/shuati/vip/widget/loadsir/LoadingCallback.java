/*
 * Supplies LoadSir's loading screen. It inflates the loading layout, and on each attach it tints
 * the progress bar's indeterminate spinner with the primary colour from the Theme singleton, so
 * the spinner follows the current theme. Reload taps are reported as handled.
 */
package cn.net.lorbezo.shuati.vip.widget.loadsir;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ProgressBar;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

import com.kingja.loadsir.callback.Callback;

public class LoadingCallback extends Callback {

    private ProgressBar progressBar;

    @Override protected int onCreateView() {
        return R.layout.view_loading;
    }

    @Override public boolean getSuccessVisible() {
        return super.getSuccessVisible();
    }

    @Override public void onAttach(Context context, View view) {
        super.onAttach(context, view);
        progressBar = view.findViewById(R.id.progress);
        // ColorStateList.valueOf wraps a single colour for every state, because
        // setIndeterminateTintList takes a list, not a plain colour.
        ColorStateList tintList = ColorStateList.valueOf(Theme.instance().color(R.color.primary));
        progressBar.setIndeterminateTintList(tintList);
    }

    @Override protected boolean onReloadEvent(Context context, View view) {
        return true;
    }


}
