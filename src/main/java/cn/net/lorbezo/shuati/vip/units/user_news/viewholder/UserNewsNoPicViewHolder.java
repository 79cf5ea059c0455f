/*
 * Binds a UserNewsBean to a text-only row inflated from item_user_news_no, showing the title,
 * summary, issue time and view count. The constructor resolves each child view with $ and applies
 * Style colors and SkbApp.style font sizes once. setData then fills only the four value texts and
 * loads no picture.
 */
package cn.net.lorbezo.shuati.vip.units.user_news.viewholder;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.units.user_news.model.UserNewsBean;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserNewsNoPicViewHolder extends BaseViewHolder<UserNewsBean> {
    TextView tvTitle;
    TextView tvSummary;
    TextView tvTimeKey;
    TextView tvTime;
    TextView tvViewCountKey;
    TextView tvViewCount;
    LinearLayout llContainer;
    public UserNewsNoPicViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_user_news_no);
        tvTitle=$(R.id.tv_title);
        llContainer=$(R.id.ll_container);
        tvSummary=$(R.id.tv_summary);
        tvTimeKey=$(R.id.tv_time_key);
        tvTime=$(R.id.tv_time);
        tvViewCountKey=$(R.id.tv_view_count_key);
        tvViewCount=$(R.id.tv_view_count);

        llContainer.setBackgroundColor(Style.white1);
        tvTitle.setTextColor(Style.black1);

        // The title uses base value 28, and every other text in the row uses 24.
        tvTitle.setTextSize(SkbApp.style.fontsize(28,false));
        tvSummary.setTextColor(Style.gray2);
        tvSummary.setTextSize(SkbApp.style.fontsize(24,false));
        tvTimeKey.setTextColor(Style.gray3);
        tvTimeKey.setTextSize(SkbApp.style.fontsize(24,false));
        tvTime.setTextColor(Style.gray2);
        tvTime.setTextSize(SkbApp.style.fontsize(24,false));
        tvViewCountKey.setTextColor(Style.gray3);
        tvViewCountKey.setTextSize(SkbApp.style.fontsize(24,false));
        tvViewCount.setTextColor(Style.gray2);
        tvViewCount.setTextSize(SkbApp.style.fontsize(24,false));
    }

    @Override
    public void setData(UserNewsBean data) {
        super.setData(data);
        // tvTimeKey and tvViewCountKey are never given text here, so the labels beside the time
        // and view count show whatever the layout holds.
        tvTitle.setText(data.title);
        tvSummary.setText(data.summary);
        tvTime.setText(data.issue_time);
        tvViewCount.setText(data.view_counts);
    }
}
