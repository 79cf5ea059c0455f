/*
 * Binds one user-center menu row from a UserCenterBtnBean: the constructor styles the inflated row
 * once, and setData fills the title, an optional tinted icon, the bottom divider and a right-hand
 * sub area on each bind. The sub area shows either a remote portrait image or text whose source
 * depends on the bean type: current subject name, a count of cached videos, a count of coupons, or
 * the bean's own subtext. Icon loading is asynchronous, so boundData records the latest bean and
 * the Glide callback drops any bitmap that arrives after the holder was rebound.
 */
package cn.net.lorbezo.shuati.vip.units.user_center.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.model.SubjectBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.units.coupon_my.model.MyCouponModel;
import cn.net.lorbezo.shuati.vip.units.download_my.util.CacheVideoUtil;
import cn.net.lorbezo.shuati.vip.units.user_center.model.UserCenterBtnBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserCenterBtnViewHolder extends BaseViewHolder<UserCenterBtnBean> {
    private final LinearLayout ll_container=$(R.id.ll_container);
    private final ImageView iv_order_icon=$(R.id.iv_order_icon);
    private final TextView tv_title=$(R.id.tv_title);
    private final TextView tv_subtitle=$(R.id.tv_subtitle);
    private final ImageView iv_arrow_r=$(R.id.iv_arrow_r);
    private final FrameLayout fl_sub_container=$(R.id.fl_sub_container);
    private final ImageView iv_sub_icon=$(R.id.iv_sub_icon);
    private final View underline=$(R.id.underline);
    /**
     * Most recent bean passed to setData; the icon callback compares it by reference to detect
     * that the holder has been reused.
     */
    private UserCenterBtnBean boundData;

    //把初始化控件代码放在构造函数中完成
    public UserCenterBtnViewHolder(ViewGroup parent, Context context) {
        // Field initializers using $ run after this super call inflates the layout, so the views
        // styled below already exist.
        super(parent, R.layout.item_user_center_btn);

        ll_container.setBackgroundColor(Style.white1);
        underline.setBackgroundColor(Style.gray4);

        tv_title.setTextColor(Style.gray1);
        tv_title.setTextSize(SkbApp.style.fontsize(32,false));

        tv_subtitle.setTextColor(Style.gray2);
        tv_subtitle.setTextSize(SkbApp.style.fontsize(28,false));
    }


    @Override
    public void setData(UserCenterBtnBean data) {
        boundData=data;
        // Only rows flagged as last of their group show the bottom divider; the others use GONE so
        // the divider takes no space.
        if(data.isEnd){
            underline.setVisibility(View.VISIBLE);
        }else{
            underline.setVisibility(View.GONE);
        }

        if(data.icon==null){
            iv_order_icon.setVisibility(View.GONE);
        }else{
            iv_order_icon.setVisibility(View.VISIBLE);
            String icon_url=data.icon;
            // The raw icon value passes through SkbApp.style.iconStr before loading, so Glide gets
            // whatever that mapping returns.
            icon_url=SkbApp.style.iconStr(icon_url);
            Glide.with(SkbApp.getmContext())
                    .asBitmap()
                    .load(icon_url)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Holders are recycled while scrolling; if setData has since bound
                            // another bean, this bitmap belongs to an old row and is discarded.
                            if(boundData!=data){
                                return;
                            }
                            Drawable drawable=DrawableUtil.bitmap2drawable(resource);
                            // The bitmap is tinted with Style.gray1, the title's text colour,
                            // instead of keeping its own colours.
                            Drawable tint_drawable=DrawableUtil.tintDrawable(drawable,Style.gray1);
                            iv_order_icon.setImageDrawable(tint_drawable);
                        }
                    });

        }

        tv_title.setText(data.label);

        if(data.subtext==null){
            // INVISIBLE rather than GONE keeps the sub area's space in the row layout when there
            // is no subtext.
            fl_sub_container.setVisibility(View.INVISIBLE);
        }else{
            fl_sub_container.setVisibility(View.VISIBLE);
            String subData= Pdu.dp.str(data.subtext);
            // For portrait rows the subtext is used as an image location loaded into iv_sub_icon;
            // every other type hides the image and shows text.
            if("portrait".equals(data.type)){
                iv_sub_icon.setVisibility(View.VISIBLE);
                tv_subtitle.setVisibility(View.GONE);
                Glide.with(SkbApp.getmContext()).load(subData).into(iv_sub_icon);
            }else{
                iv_sub_icon.setVisibility(View.GONE);
                tv_subtitle.setVisibility(View.VISIBLE);
                if("subject".equals(data.type)){
                    SubjectBean currentSubject= CommonUtil.getSubject();
                    // With no current subject the subtitle is not set and keeps whatever text it
                    // already had.
                    if(null!=currentSubject){
                        tv_subtitle.setText(currentSubject.name);
                    }
                }else if("download_my".equals(data.type)){
                    // The subtitle is the count of cached videos with status 2, e.g. three entries
                    // show "3"; an empty array shows empty text rather than "0".
                    JSONArray videoArray= CacheVideoUtil.getInstance().getVideoStatus(2);
                    if(videoArray.size()>0){
                        tv_subtitle.setText(String.valueOf(videoArray.size()));
                    }else{
                        tv_subtitle.setText("");
                    }
                }else if("coupon_my".equals(data.type)){
                    // A new MyCouponModel is made on each bind and its getData array counted the
                    // same way: five coupons give "5", none gives empty text.
                    MyCouponModel model=new MyCouponModel();
                    JSONArray array= model.getData();
                    if(array.size()>0){
                        tv_subtitle.setText(String.valueOf(array.size()));
                    }else{
                        tv_subtitle.setText("");
                    }
                } else{
                    // Any other type shows the subtext as returned by Pdu.dp.str.
                    tv_subtitle.setText(subData);
                }
            }
        }
    }

}
