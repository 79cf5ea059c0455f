/*
 * Fills one course card. bindView runs from either constructor: it looks up the views and applies
 * fixed colours, text sizes and a rounded white background. setData then copies a course's name,
 * picture, summary, price text, participant count, live badge and coupon and delivery tags into
 * those views. When the holder is built with a list, setData ignores the item it is given and
 * reads the course at this holder's adapter position from that list instead. Tags show only for
 * status 1.
 */
package cn.net.lorbezo.shuati.vip.ui.viewholder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.model.CourseBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.List;

/**
 * 课程中心
 */

public class UserCourseCenterViewHolder extends BaseViewHolder<CourseBean> {

    View iconLine;
    TextView title;
    TextView tvLiveStatus;
    ImageView ivPic;
    TextView tvIntro;
    TextView tvPrice;
    TextView tvBuys;
    ImageView ivCoupon;
    TextView tvCoupon;
    ImageView ivExpress;
    TextView tvExpress;
    LinearLayout llItemUserCourseCenter;
    LinearLayout llTags;
    View v1;
    /**
     * Optional. Only the second constructor sets it, and setData uses it as the source of items
     * when it is non-empty.
     */
    List<CourseBean> list;

    public UserCourseCenterViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_user_course_center);
        bindView();
    }

    public UserCourseCenterViewHolder(ViewGroup parent, List<CourseBean> list) {
        super(parent, R.layout.item_user_course_center);
        this.list = list;
        bindView();
    }

    private void bindView() {
        iconLine = $(R.id.icon_line);
        title = (TextView) $(R.id.title);
        tvLiveStatus = (TextView) $(R.id.tv_live_status);
        ivPic = (ImageView) $(R.id.iv_pic);
        tvIntro = (TextView) $(R.id.tv_intro);
        tvPrice = (TextView) $(R.id.tv_price);
        tvBuys = (TextView) $(R.id.tv_buys);
        ivCoupon = (ImageView) $(R.id.iv_coupon);
        tvCoupon = (TextView) $(R.id.tv_coupon);
        ivExpress = (ImageView) $(R.id.iv_express);
        tvExpress = (TextView) $(R.id.tv_express);
        llItemUserCourseCenter = (LinearLayout) $(R.id.ll_item_user_course_center);
        llTags = (LinearLayout) $(R.id.ll_tags);

        Drawable drawable =  DrawableUtil.generateDrawable(Style.white1, 20.0F);
        llItemUserCourseCenter.setBackground(drawable);
        iconLine.setBackgroundColor(Style.themeA1);

        title.setTextColor(Style.black1);
        title.setTextSize(SkbApp.style.fontsize(30, false));
        tvLiveStatus.setTextColor(Style.red1);
        tvLiveStatus.setTextSize(SkbApp.style.fontsize(28, false));
        tvIntro.setTextColor(Style.gray1);
        tvIntro.setTextSize(SkbApp.style.fontsize(24, false));

        tvPrice.setTextColor(Style.themeA1);
        tvPrice.setTextSize(SkbApp.style.fontsize(30, false));

        tvCoupon.setTextColor(Style.gray2);
        tvCoupon.setTextSize(SkbApp.style.fontsize(22, false));
        tvExpress.setTextColor(Style.gray2);
        tvExpress.setTextSize(SkbApp.style.fontsize(22, false));

        tvBuys.setTextColor(Style.gray2);
        tvBuys.setTextSize(SkbApp.style.fontsize(22, false));
    }


    @Override
    public void setData(CourseBean data) {
        super.setData(data);
        if (list != null && list.size() > 0) {
            // Relies on the adapter position being a valid index into list. For example, position
            // 3 reads list.get(3), whatever data was passed in.
            data = list.get(getAdapterPosition());
        }

        title.setText(data.name);
        Glide.with(SkbApp.getmContext()).load(data.img).into(ivPic);
        tvIntro.setText(data.summary);
        // Reads the text back from the view, so a null summary, which TextView shows as empty,
        // also hides the intro.
        if (tvIntro.getText().toString().equals("")) {
            tvIntro.setVisibility(View.GONE);
        } else {
            tvIntro.setVisibility(View.VISIBLE);
        }
        tvPrice.setText(data.statusText); // 价格
        // With no count, the label is shown as it is, but only when no list was given; in list
        // mode tvBuys is left untouched. With a count, each "-" in the label is replaced by it.
        // For example, label "-人已购" with particNum "120" gives "120人已购".
        if (data.particNum == null) {
            if (list == null) {
                tvBuys.setText(data.participantsLabel);
            }
        } else {
            tvBuys.setText(data.participantsLabel.replace("-", data.particNum));
        }

        if (data.isLive) {
            tvLiveStatus.setVisibility(View.VISIBLE);
            tvLiveStatus.setText(data.liveLabel);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so titles line up whether or not
            // a course is live.
            tvLiveStatus.setVisibility(View.INVISIBLE);
        }

        // Only status 1 shows the tag row. Within it, the coupon and delivery tags are each either
        // shown with their icon and label, or have both views set GONE.
        if (data.status == 1) {
            llTags.setVisibility(View.VISIBLE);
            if (data.coupon) {
                ivCoupon.setVisibility(View.VISIBLE);
                tvCoupon.setVisibility(View.VISIBLE);
                Glide.with(SkbApp.getmContext()).load(data.couponIcon).into(ivCoupon);
                tvCoupon.setText(data.couponLabel);
            } else {
                ivCoupon.setVisibility(View.GONE);
                tvCoupon.setVisibility(View.GONE);
            }

            if (data.express) {
                ivExpress.setVisibility(View.VISIBLE);
                tvExpress.setVisibility(View.VISIBLE);
                Glide.with(SkbApp.getmContext()).load(data.expressIcon).into(ivExpress);
                tvExpress.setText(data.expressLabel);
            } else {
                ivExpress.setVisibility(View.GONE);
                tvExpress.setVisibility(View.GONE);
            }

        } else {
            // The row keeps its height for other statuses. The inner coupon and delivery views are
            // not reset here.
            llTags.setVisibility(View.INVISIBLE);
        }
    }
}
