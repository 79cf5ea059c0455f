/*
 * Binds one pop-up option row. The constructor looks up the icon, label and container views once
 * and applies the Style colours and font size. setData then writes the label text and asks Glide
 * for the icon as a bitmap. The bitmap arrives later in a SimpleTarget callback, which tints it
 * with the theme colour before showing it. boundData ties each callback to the item most recently
 * bound, so a recycled holder does not show a stale icon.
 */
package cn.net.lorbezo.shuati.vip.ui.viewholder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.model.PopOptionsBtnBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * 弹窗选项Holder
 */

public class PopOptionsViewHolder extends BaseViewHolder<PopOptionsBtnBean> {

    private ImageView ivIcon;
    private TextView tvLabel;
    /**
     * The item last passed to setData; the Glide callback compares it by reference.
     */
    private PopOptionsBtnBean boundData;

    public PopOptionsViewHolder(ViewGroup parent) {

        super(parent, R.layout.item_pop_options);
        LinearLayout llContainer = (LinearLayout) $(R.id.ll_container);
        ivIcon = (ImageView) $(R.id.iv_icon);
        tvLabel = (TextView) $(R.id.tv_label);
        llContainer.setBackgroundColor(Style.white1);

        tvLabel.setTextColor(Style.gray1);
        tvLabel.setTextSize(SkbApp.style.fontsize(30, false));
    }

    @Override
    public void setData(PopOptionsBtnBean data) {
        super.setData(data);
        boundData = data;
        // The icon key is resolved through the shared style into the address that Glide loads.
        String iconUrl = SkbApp.style.iconStr(data.icon);
        tvLabel.setText(data.text);
        // Loads into a custom target instead of straight into the ImageView, so the bitmap can be
        // tinted before it is shown.
        Glide.with(SkbApp.getmContext()).asBitmap().load(iconUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // If the holder was rebound to another item while loading, this result belongs to
                // the old item and is dropped. Without the check, a late bitmap could overwrite
                // the newer icon.
                if (boundData != data) {
                    return;
                }
                Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                ivIcon.setImageDrawable(tint_drawable);
            }
        });
    }
}
