/*
 * Carries an optional icon resource and hint text into the empty layout when LoadSir applies this
 * transport. order finds the icon and description views by id and overwrites only the values that
 * were supplied. The icon bitmap comes from the Theme singleton.
 */
package cn.net.lorbezo.shuati.vip.widget.loadsir;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

import com.kingja.loadsir.core.Transport;

public class EmptyTransport implements Transport {

    private int resId;
    private String hint;

    public EmptyTransport(@ColorRes int imgResId, String hint) {
        this.resId = imgResId;
        this.hint = hint;
    }

    public EmptyTransport(@ColorRes int imgResId) {
        this.resId = imgResId;
    }

    public EmptyTransport(String hint) {
        this.hint = hint;
    }

    public EmptyTransport() {
    }

    @Override public void order(Context context, View view) {
        ImageView icon = view.findViewById(R.id.iv_empty_icon);
        TextView desc = view.findViewById(R.id.tv_empty_desc);
        // A resId of 0 means no icon was given: the int field stays 0 when the hint-only or
        // no-argument constructor is used, and the layout's default image is kept.
        if (0 != resId) {
            Bitmap bitmap = Theme.instance().icon(resId);
            icon.setImageBitmap(bitmap);
        }
        // A null hint keeps the layout's default text.
        if (null != hint) {
            desc.setText(hint);
        }
    }
}
