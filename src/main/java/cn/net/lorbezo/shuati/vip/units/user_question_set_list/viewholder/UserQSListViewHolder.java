/*
 * Binds one QuestionSetBean into a list row inflated from item_user_qs_list. The constructor looks
 * up the row's views once and applies fixed colours, font sizes and a generated background taken
 * from Style and SkbApp.style. setData fills the text from the bean on each bind and decides which
 * tag views show. Holders are reused across rows, so the coupon and express checks each set both
 * VISIBLE and GONE, and a recycled row does not keep an earlier item's tag.
 */
package cn.net.lorbezo.shuati.vip.units.user_question_set_list.viewholder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.model.QuestionSetBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserQSListViewHolder extends BaseViewHolder<QuestionSetBean> {

    TextView tvPrice;
    TextView title;
    TextView tvIntro;

    View iconLine;

    ImageView ivCoupon;
    TextView tvCoupon;
    ImageView ivExpress;
    TextView tvExpress;
    LinearLayout llTags;
    LinearLayout llItemUserCourseCenter;

    public UserQSListViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_user_qs_list);

        iconLine = $(R.id.icon_line);
        title = (TextView) $(R.id.title);
        tvIntro = (TextView) $(R.id.tv_intro);
        tvPrice = (TextView) $(R.id.tv_price);
        ivCoupon = (ImageView) $(R.id.iv_coupon);
        tvCoupon = (TextView) $(R.id.tv_coupon);
        ivExpress = (ImageView) $(R.id.iv_express);
        tvExpress = (TextView) $(R.id.tv_express);
        llItemUserCourseCenter = (LinearLayout) $(R.id.ll_item_user_course_center);
        llTags  = (LinearLayout) $(R.id.ll_tags);

        // Built from Style.white1 and 20.0F once per holder in the constructor, not on every bind,
        // so all items shown by this holder share it.
        Drawable background = DrawableUtil.generateDrawable(Style.white1, 20.0F);

        llItemUserCourseCenter.setBackground(background);
        iconLine.setBackgroundColor(Style.themeA1);

        title.setTextColor(Style.black1);
        // Sizes go through SkbApp.style.fontsize so text follows the app style: title and price
        // use 30, intro 24, and the two tag labels 22.
        title.setTextSize(SkbApp.style.fontsize(30,false));

        tvIntro.setTextColor(Style.gray1);
        tvIntro.setTextSize(SkbApp.style.fontsize(24,false));

        tvPrice.setTextColor(Style.themeA1);
        tvPrice.setTextSize(SkbApp.style.fontsize(30,false));

        tvCoupon.setTextColor(Style.gray2);
        tvCoupon.setTextSize(SkbApp.style.fontsize(22,false));

        tvExpress.setTextColor(Style.gray2);
        tvExpress.setTextSize(SkbApp.style.fontsize(22,false));

    }


    @Override
    public void setData(QuestionSetBean questionSetBean) {
        super.setData(questionSetBean);

        title.setText(questionSetBean.name);
        tvIntro.setText(questionSetBean.summary);

        // The price slot shows the server's statusText string, not a number formatted here.
        tvPrice.setText(questionSetBean.statusText);

        //开始状态值显示 标签， 并且根据标签的参数显示
        if(questionSetBean.status == 1){
            // Only status 1 shows the tag strip. Any other status sets it INVISIBLE, which hides
            // it but keeps its space in the layout.
            llTags.setVisibility(View.VISIBLE);

            if(questionSetBean.coupon){
                ivCoupon.setVisibility(View.VISIBLE);
                tvCoupon.setVisibility(View.VISIBLE);
                // Glide loads couponIcon into ivCoupon, and couponLabel is shown beside it.
                Glide.with(SkbApp.getmContext()).load(questionSetBean.couponIcon).into(ivCoupon);
                tvCoupon.setText(questionSetBean.couponLabel);
            }else{
                // GONE removes both views from the layout, so a row reused from an item with a
                // coupon drops that icon and label.
                ivCoupon.setVisibility(View.GONE);
                tvCoupon.setVisibility(View.GONE);
            }

            if(questionSetBean.express){
                ivExpress.setVisibility(View.VISIBLE);
                tvExpress.setVisibility(View.VISIBLE);
                // Same pattern as the coupon: expressIcon is loaded by Glide, and expressLabel
                // goes in the text view.
                Glide.with(SkbApp.getmContext()).load(questionSetBean.expressIcon).into(ivExpress);
                tvExpress.setText(questionSetBean.expressLabel);
            }else{
                ivExpress.setVisibility(View.GONE);
                tvExpress.setVisibility(View.GONE);
            }

        }else{
            llTags.setVisibility(View.INVISIBLE);
        }
    }
}
