/*
 * Row holder for the user portfolio course list. The constructor inflates the course item layout,
 * finds its views, and sets their colours and text sizes from the shared Style values once per
 * holder. setData then writes one CourseBean's name, summary and status text into the views and
 * loads its image with Glide.
 */
package cn.net.lorbezo.shuati.vip.units.user_portfolio.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.model.CourseBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserPortfolioViewHolder extends BaseViewHolder<CourseBean> {
    View iconLine;
    TextView title, tvIntro, tvPrice;
    ImageView ivPic;
    LinearLayout llItemUserCourseCenter;

    public UserPortfolioViewHolder(ViewGroup parent) {
        // The base holder inflates this layout into the parent, and the $ lookups below search
        // within it.
        super(parent, R.layout.item_user_portfolio_course);
        iconLine = $(R.id.icon_line);
        title = $(R.id.title);
        ivPic = $(R.id.iv_pic);
        tvIntro = $(R.id.tv_intro);
        tvPrice = $(R.id.tv_price);
        llItemUserCourseCenter = $(R.id.ll_item_user_course_center);

        // Styling is done here rather than in setData, because it does not depend on the item and
        // so is applied once per holder, not on every rebind.
        llItemUserCourseCenter.setBackgroundColor(Style.white1);
        iconLine.setBackgroundColor(Style.themeA1);
        title.setTextColor(Style.black1);
        // Text sizes come from the app's style helper instead of fixed values in the layout.
        title.setTextSize(SkbApp.style.fontsize(30,false));
        tvIntro.setTextColor(Style.gray1);
        tvIntro.setTextSize(SkbApp.style.fontsize(24,false));
        tvPrice.setTextColor(Style.green1);
        tvPrice.setTextSize(SkbApp.style.fontsize(30,false));
    }

    @Override
    public void setData(CourseBean data) {
        // The base call stores the item before the views are filled.
        super.setData(data);

        title.setText(data.name);
        // Glide is tied to the application context, not to the row's activity, and loads data.img
        // into ivPic.
        Glide.with(SkbApp.getmContext())
                .load(data.img)
                .into(ivPic);
        tvIntro.setText(data.summary);
        // The price view shows the course's status text, not a number.
        tvPrice.setText(data.statusText);

    }
}
