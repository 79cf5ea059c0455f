/*
 * Shows the home page's latest-news block. Its items are loaded once from the news/listInfo API
 * and cached in the singleton. getViewHolder must run before bindUI, because it creates the
 * adapter that bindUI attaches. The first bindUI hides the block and starts loadNews; the reply
 * callback filters and caps the items, stores them in newsList and calls showNews on the most
 * recently created holder. Later bindUI calls skip the request and show the cached list.
 */
package cn.net.lorbezo.shuati.vip.units.home.blocks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.model.NewsBean;
import cn.net.lorbezo.shuati.vip.units.news.adapter.NewsItemAdapter;
import cn.net.lorbezo.shuati.vip.units.news.viewmodel.NewsViewModel;
import cn.net.lorbezo.shuati.vip.utils.DataStructureHelper;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.ViewHolderHelper;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页资讯模块
 * <p>
 * 取 p.news_tag 第一个分类的第一页资讯（news/listInfo），按考试分组、地区过滤后显示前几条；
 * 点击打开资讯详情网页，更多进入资讯页签 openUnit://news
 */
public class News {

    //最多显示的条数
    private static final int MAX_COUNT = 3;

    /**
     * Single shared instance, created by init and cleared by destory; the cached newsList lives
     * only as long as this instance.
     */
    private static News instance = null;
    private Context context;
    private NewsItemAdapter adapter;
    /**
     * Holder from the latest getViewHolder call; the request callbacks render into this holder,
     * not into the holder passed to bindUI.
     */
    public ViewHolder viewHolder;

    //已加载的资讯，null 表示尚未请求
    private List<NewsBean> newsList = null;
    /**
     * Set while a request is in flight, so repeated bindUI calls before the reply start only one
     * request; both callbacks clear it.
     */
    private boolean loading = false;

    public News(Context context) {
        this.context = context;
    }

    public static synchronized News init(Context context) {
        if (instance == null) {
            instance = new News(context);
        }
        return instance;
    }

    public static synchronized News getInstance() {
        if (instance == null) {
            new Throwable("must be init.");
        }
        return instance;
    }

    //得到ViewHolder
    public ViewHolder getViewHolder(@NonNull ViewGroup parent) {
        // A new adapter for each holder; bindUI and showNews use this field, so calling bindUI
        // before getViewHolder would find no adapter.
        adapter = new NewsItemAdapter(context);
        viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.blocks_news, parent, false));
        return viewHolder;
    }

    //绑定数据
    public boolean bindUI(ViewHolder holder) {
        // Categories are read on every bind, but only the id of the first one is used for the
        // request.
        List<NewsViewModel.Category> categories = JSON.parseArray(Pdu.dp.get("p.news_tag"), NewsViewModel.Category.class);

        //没有资讯分类，隐藏模块，返回false
        if (categories == null || categories.size() <= 0) {
            ViewHolderHelper.setRvVisibility(false, holder.itemView);
            return false;
        }

        holder.tvTitle.setText("最新资讯");
        holder.tvMore.setText("更多");
        holder.tvMore.setTextColor(Theme.instance().color(R.color.common999));
        holder.tvMore.setOnClickListener(v -> Pdu.cmd.run(context, "openUnit://news"));

        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        holder.recyclerView.setNestedScrollingEnabled(false);
        holder.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(position -> {
            NewsBean bean = adapter.getItem(position);
            Pdu.cmd.run(context, DataStructureHelper.getInstance(context).buildNewsDetailCmd(bean.id));
        });

        // null means nothing has been requested yet; after an error the list is empty rather than
        // null, so later binds do not retry a failed request.
        if (newsList == null) {
            //先隐藏，数据回来后再显示
            ViewHolderHelper.setRvVisibility(false, holder.itemView);
            loadNews(categories.get(0).id);
            // Returns true even though the block stays hidden until the reply arrives.
            return true;
        }
        return showNews(holder);
    }

    /**
     * 显示已加载的资讯
     */
    private boolean showNews(ViewHolder holder) {
        // Covers both a failed load and a reply in which no item passed the filter.
        if (newsList == null || newsList.size() <= 0) {
            ViewHolderHelper.setRvVisibility(false, holder.itemView);
            return false;
        }
        ViewHolderHelper.setRvVisibility(true, holder.itemView);
        // Clearing first keeps a repeated bind from duplicating rows.
        adapter.clear();
        adapter.addAll(newsList);
        return true;
    }

    /**
     * 请求第一页资讯
     */
    private void loadNews(String gid) {
        if (loading) return;
        loading = true;
        Map<String, Object> params = new HashMap<>();
        params.put("gid", gid);
        // Always the first page; at most MAX_COUNT of its items are kept.
        params.put("page", 1);
        new Api(context, "news/listInfo", JSON.toJSONString(params), new ApiCallBack() {
            @Override
            public void onResponse(String result, boolean dp_isupdated) {
                loading = false;
                List<NewsBean> list = JSON.parseArray(JsonUtil.getJsonData(JSON.parseObject(result), "rt.d.data"), NewsBean.class);
                List<NewsBean> data = new ArrayList<>();
                if (list != null) {
                    // The size check runs after each add, so the loop stops once MAX_COUNT items
                    // are kept; e.g. five items where the second fails canShowHome keep the first,
                    // third and fourth.
                    for (NewsBean bean : list) {
                        if (bean.canShowHome()) {
                            data.add(bean);
                        }
                        if (data.size() >= MAX_COUNT) {
                            break;
                        }
                    }
                }
                newsList = data;
                if (viewHolder != null) {
                    showNews(viewHolder);
                }
            }

            @Override
            public void onError(String msg) {
                loading = false;
                // An empty list rather than null marks the load as finished, so the next bindUI
                // goes to showNews and hides the block instead of requesting again.
                newsList = new ArrayList<>();
                if (viewHolder != null) {
                    ViewHolderHelper.setRvVisibility(false, viewHolder.itemView);
                }
            }
        }).request();
    }

    //销毁
    public static void destory() {
        instance = null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvMore;
        RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvMore = itemView.findViewById(R.id.tv_more);
            recyclerView = itemView.findViewById(R.id.recycler_view);
        }
    }
}
