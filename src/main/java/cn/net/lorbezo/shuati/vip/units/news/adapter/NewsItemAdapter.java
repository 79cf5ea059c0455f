/*
 * Picks one of three row layouts for each NewsBean and fills in its title, publish time and view
 * count. getViewType turns the item into a type constant, OnCreateViewHolder maps that constant to
 * a layout, and one ViewHolder class serves all three layouts, leaving its image view null when
 * the layout has none. Times pass through formatTime before they are shown.
 */
package cn.net.lorbezo.shuati.vip.units.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.model.NewsBean;
import cn.net.lorbezo.shuati.vip.utils.ImageLoad;
import cn.net.lorbezo.shuati.vip.utils.TimeUtils;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 资讯列表适配器
 * <p>
 * 无图：item_user_news_no；大图（img_type 为 2）：item_user_news_big；其余有图：item_user_news_small
 */
public class NewsItemAdapter extends RecyclerArrayAdapter<NewsBean> {

    /**
     * getViewType returns only these three values; OnCreateViewHolder treats any other value as
     * the no-picture layout.
     */
    public static final int TYPE_NO_PIC = 1;
    public static final int TYPE_BIG_PIC = 2;
    public static final int TYPE_SMALL_PIC = 3;

    public NewsItemAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(int position) {
        NewsBean bean = getItem(position);
        // The image check comes first, so an empty img gives TYPE_NO_PIC even when img_type is 2.
        if (TextUtils.isEmpty(bean.img)) {
            return TYPE_NO_PIC;
        }
        // With an image, img_type 2 selects the big layout and any other value, 0 included,
        // selects the small one.
        return bean.img_type == 2 ? TYPE_BIG_PIC : TYPE_SMALL_PIC;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_BIG_PIC:
                return new ViewHolder(parent, R.layout.item_user_news_big);
            case TYPE_SMALL_PIC:
                return new ViewHolder(parent, R.layout.item_user_news_small);
            default:
                return new ViewHolder(parent, R.layout.item_user_news_no);
        }
    }

    /**
     * 把秒/毫秒时间戳格式化为日期，其它格式原样显示
     */
    private static String formatTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // Only strings of 10 or 13 digits are formatted: "1234567890" goes to TimeUtils with the
        // pattern yyyy-MM-dd, while "12345" or text with dashes comes back unchanged.
        if (TextUtils.isDigitsOnly(time) && (time.length() == 10 || time.length() == 13)) {
            return TimeUtils.getStrTimeFormat(time, "yyyy-MM-dd");
        }
        return time;
    }

    class ViewHolder extends BaseViewHolder<NewsBean> {
        TextView tvTitle;
        TextView tvSummary;
        TextView tvTimeKey;
        TextView tvTime;
        TextView tvViewCountKey;
        TextView tvViewCount;
        ImageView ivImg;

        public ViewHolder(ViewGroup parent, int layoutRes) {
            super(parent, layoutRes);
            tvTitle = $(R.id.tv_title);
            tvSummary = $(R.id.tv_summary);
            tvTimeKey = $(R.id.tv_time_key);
            tvTime = $(R.id.tv_time);
            tvViewCountKey = $(R.id.tv_view_count_key);
            tvViewCount = $(R.id.tv_view_count);
            //无图布局没有 iv_img
            ivImg = layoutRes == R.layout.item_user_news_no ? null : $(R.id.iv_img);

            tvTitle.setTextColor(Theme.instance().color(R.color.common333));
            tvSummary.setTextColor(Theme.instance().color(R.color.common666));
            tvTimeKey.setTextColor(Theme.instance().color(R.color.common999));
            tvTime.setTextColor(Theme.instance().color(R.color.common999));
            tvViewCountKey.setTextColor(Theme.instance().color(R.color.common999));
            tvViewCount.setTextColor(Theme.instance().color(R.color.common999));
        }

        @Override
        public void setData(NewsBean data) {
            super.setData(data);
            tvTitle.setText(data.title);
            //资讯接口没有摘要，隐藏
            tvSummary.setVisibility(View.GONE);
            tvTimeKey.setText("发布时间：");
            tvTime.setText(formatTime(data.time));
            tvViewCountKey.setText("阅读：");
            tvViewCount.setText(String.valueOf(data.view_number));
            if (ivImg != null) {
                ImageLoad.loadRound(getContext(), ivImg, data.img);
            }
        }
    }
}
