/*
 * Binds a row of the settings and profile list, choosing per bean type what appears on the right:
 * an arrow with subtitle text, an image in iv_sub_icon, or a dark-mode switch. setData resets the
 * switch's listener and visibility first, then each case of the switch on type turns on only the
 * views it needs. Two dividers alternate so exactly one is visible per row, depending on isEnd.
 * The icon loads asynchronously and is tinted, and boundData lets the callback discard bitmaps
 * meant for an earlier bean after the holder is reused.
 */
package cn.net.lorbezo.shuati.vip.units.user_center.viewholder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.model.SubjectBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.ui.adapter.GlideCircleTransform;
import cn.net.lorbezo.shuati.vip.units.user_center.model.UserCenterBtnBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;
import cn.net.lorbezo.shuati.vip.utils.ScreenUtils;
import cn.net.lorbezo.shuati.vip.widgets.switchbutton.SwitchButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserCenterSettingAndInfoViewHolder extends BaseViewHolder<UserCenterBtnBean> {
    private final LinearLayout ll_container=$(R.id.ll_container);
    private final ImageView iv_order_icon=$(R.id.iv_order_icon);
    private final TextView tv_title=$(R.id.tv_title);
    private final TextView tv_subtitle=$(R.id.tv_subtitle);
    private final ImageView iv_arrow_r=$(R.id.iv_arrow_r);
    private final ImageView iv_sub_icon=$(R.id.iv_sub_icon);//For portrait.
    private final SwitchButton switch_btn=$(R.id.switch_btn);
    private final View underline=$(R.id.underline);
    private final View underline2=$(R.id.underline2);
    /**
     * Latest bean given to setData, compared by reference in the icon callback to spot a recycled
     * holder.
     */
    private UserCenterBtnBean boundData;

    public UserCenterSettingAndInfoViewHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.item_user_center_info_btn);

        ll_container.setBackgroundColor(Style.white1);
        underline.setBackgroundColor(Style.gray4);
        underline2.setBackgroundColor(Style.gray4);

        tv_title.setTextColor(Style.gray1);
        tv_title.setTextSize(SkbApp.style.fontsize(32,false));

        tv_subtitle.setTextColor(Style.gray2);
        tv_subtitle.setTextSize(SkbApp.style.fontsize(28,false));
    }

    @Override
    @SuppressLint("CheckResult")
    public void setData(UserCenterBtnBean data) {
        boundData=data;
        // Last rows of a group show underline and hide underline2; other rows do the reverse, so a
        // row never shows both.
        if(data.isEnd){
            underline.setVisibility(View.VISIBLE);
            underline2.setVisibility(View.GONE);
        }else{
            underline.setVisibility(View.GONE);
            underline2.setVisibility(View.VISIBLE);
        }
        if(data.icon==null){
            iv_order_icon.setVisibility(View.GONE);
        }else{
            iv_order_icon.setVisibility(View.VISIBLE);

            String icon_url=data.icon;
            icon_url=SkbApp.style.iconStr(icon_url);

            Glide.with(SkbApp.getmContext())
                    .asBitmap()
                    .load(icon_url)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // If the holder has been rebound to another bean since this load
                            // started, the bitmap is stale and is dropped.
                            if(boundData!=data){
                                return;
                            }
                            Drawable drawable=DrawableUtil.bitmap2drawable(resource);
                            Drawable tint_drawable=DrawableUtil.tintDrawable(drawable,Style.gray1);
                            iv_order_icon.setImageDrawable(tint_drawable);
                        }
                    });
        }

        tv_title.setText(data.label);
        // Clearing the listener first stops the setChecked call in the pattern case, or a leftover
        // listener from an earlier bind, from changing dark mode merely by rebinding.
        switch_btn.setOnCheckedChangeListener(null);
        // The switch starts hidden on every bind; only the pattern case shows it again.
        switch_btn.setVisibility(View.GONE);
        // data.type must not be null, since switching on a null String throws
        // NullPointerException; unlisted types reach default and get only title and icon.
        switch (data.type) {
            case "normal":
                iv_arrow_r.setVisibility(View.VISIBLE);
                // This case does not set tv_subtitle's visibility, so the view keeps whatever
                // visibility it already has.
                String subText = Pdu.dp.str(data.subtext);
                tv_subtitle.setText(subText);
                break;
            case "subject":
                iv_arrow_r.setVisibility(View.VISIBLE);
                tv_subtitle.setVisibility(View.VISIBLE);
                SubjectBean currentSubject = CommonUtil.getSubject();
                // With no current subject the subtitle text is left as it was.
                if (null != currentSubject) {
                    tv_subtitle.setText(currentSubject.name);
                }
                break;
            case "password":
                // Password rows show only the arrow; the subtitle is not touched.
                iv_arrow_r.setVisibility(View.VISIBLE);
                break;
            case "portrait":
                iv_arrow_r.setVisibility(View.VISIBLE);
                iv_sub_icon.setVisibility(View.VISIBLE);
                String subtext = Pdu.dp.str(data.subtext);
                RequestOptions requestOptions=new RequestOptions();
                // Memory and disk caches are both skipped, so the image is fetched again on each
                // bind and a replaced image at the same address is not served from cache;
                // GlideCircleTransform is applied to the result.
                requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).transform(new GlideCircleTransform(iv_sub_icon.getContext()));
                Glide.with(SkbApp.getmContext())
                        .load(subtext)
                        .apply(requestOptions)
                        .into(iv_sub_icon);
                break;
            case "nickname":
                iv_arrow_r.setVisibility(View.VISIBLE);
                tv_subtitle.setVisibility(View.VISIBLE);
                String substring = Pdu.dp.str(data.subtext);
                tv_subtitle.setText(substring);
                break;
            case "mobile":
                iv_arrow_r.setVisibility(View.VISIBLE);
                tv_subtitle.setVisibility(View.VISIBLE);
                String mobileStr = Pdu.dp.str(data.subtext);
                tv_subtitle.setText(mobileStr);
                break;
            case "pattern":
                switch_btn.setTintColor(Style.themeA1);
                // The saved flag is read from key isDark in the private config preferences and
                // defaults to false, so the switch starts unchecked when nothing is stored.
                SharedPreferences config = getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
                boolean isDark = config.getBoolean("isDark", false);
                switch_btn.setChecked(isDark);
                switch_btn.setVisibility(View.VISIBLE);
                // Toggling passes the new state to ScreenUtils.setDarkMode; the holder's context
                // must be an Activity, otherwise the cast throws ClassCastException.
                switch_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        ScreenUtils.setDarkMode((Activity) getContext(), isChecked);
                    }
                });
                break;
            // Logout and any unlisted type add nothing beyond title and icon, leaving the switch
            // hidden by the reset above.
            case "logout":
            default:
                break;
        }
    }
}
