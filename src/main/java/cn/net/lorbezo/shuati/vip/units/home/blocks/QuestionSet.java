package cn.net.lorbezo.shuati.vip.units.home.blocks;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.units.course_list.Course_list;
import cn.net.lorbezo.shuati.vip.utils.DataStructureHelper;
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil;
import cn.net.lorbezo.shuati.vip.utils.ImageLoad;
import cn.net.lorbezo.shuati.vip.utils.ViewHolderHelper;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页题集模块
 * <p>
 * 数据来自 p.product 中 question_set 类型、且符合用户考试分组与地区的商品，横向滚动展示封面卡片
 */
public class QuestionSet {

    //最多显示的条数
    private static final int MAX_COUNT = 10;

    private static QuestionSet instance = null;
    private Context context;
    private QuestionSetItemAdapter adapter;
    public ViewHolder viewHolder;

    public QuestionSet(Context context) {
        this.context = context;
    }

    public static synchronized QuestionSet init(Context context) {
        if (instance == null) {
            instance = new QuestionSet(context);
        }
        return instance;
    }

    public static synchronized QuestionSet getInstance() {
        if (instance == null) {
            new Throwable("must be init.");
        }
        return instance;
    }

    //得到ViewHolder
    public ViewHolder getViewHolder(@NonNull ViewGroup parent) {
        adapter = new QuestionSetItemAdapter(context);
        viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.blocks_question_set, parent, false));
        return viewHolder;
    }

    //绑定数据
    public boolean bindUI(ViewHolder holder) {
        List<ProductBean> data = loadQuestionSets();
        while (data.size() > MAX_COUNT) {
            data.remove(data.size() - 1);
        }

        //没有题集，隐藏模块，返回false
        if (data.size() <= 0) {
            ViewHolderHelper.setRvVisibility(false, holder.itemView);
            return false;
        }
        ViewHolderHelper.setRvVisibility(true, holder.itemView);

        holder.tvTitle.setText("精选题集");
        holder.tvMore.setText("更多");
        holder.tvMore.setTextColor(Theme.instance().color(R.color.common999));
        holder.tvMore.setOnClickListener(v -> Pdu.cmd.run(context, "openUnit://question_set_list"));

        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.recyclerView.setNestedScrollingEnabled(false);
        holder.recyclerView.setAdapter(adapter);

        adapter.clear();
        adapter.addAll(data);
        adapter.setOnItemClickListener(position -> {
            ProductBean productBean = adapter.getItem(position);
            Pdu.cmd.run(context, "openUnit://question_set?no=" + productBean.no);
        });
        return true;
    }

    /**
     * 读取 p.product 中可在首页显示的题集，按 indexid 排序
     */
    private List<ProductBean> loadQuestionSets() {
        List<ProductBean> list = new ArrayList<>();
        String strProducts = Pdu.dp.get("p.product");
        if (TextUtils.isEmpty(strProducts) || TextUtils.equals("{}", strProducts)) {
            return list;
        }
        Map<String, String> products = JSON.parseObject(strProducts, new TypeReference<LinkedHashMap<String, String>>() {
        });
        for (Map.Entry<String, String> entry : products.entrySet()) {
            ProductBean productBean = JSON.parseObject(entry.getValue(), ProductBean.class);
            if (productBean == null) continue;
            if (productBean.isTypeTrue(ProductBean.QUESTION_SET) && productBean.canShowHome()) {
                list.add(productBean);
            }
        }
        Collections.sort(list, (o1, o2) -> Integer.compare(o1.indexid, o2.indexid));
        return list;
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

    /**
     * 题集卡片适配器，复用课程网格卡片 item_course_grid
     */
    public static class QuestionSetItemAdapter extends RecyclerArrayAdapter<ProductBean> {

        public QuestionSetItemAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        class ViewHolder extends BaseViewHolder<ProductBean> {
            ImageView ivCover;
            SuperButton tvType;
            TextView tvName;
            TextView tvPrice;
            TextView tvLearnNumber;

            public ViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_course_grid);
                ivCover = $(R.id.iv_cover);
                tvType = $(R.id.tv_type);
                tvName = $(R.id.tv_name);
                tvPrice = $(R.id.tv_price);
                tvLearnNumber = $(R.id.tv_learn_number);

                //横向滚动，每个卡片宽度固定为屏幕宽度的 40%
                if (itemView.getLayoutParams() != null) {
                    itemView.getLayoutParams().width = (int) (DisplayUtil.getWindowWidth(getContext()) * 0.4f);
                }

                tvType.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
                tvPrice.setTextColor(Theme.instance().color(R.color.secondary));
            }

            @Override
            public void setData(ProductBean data) {
                ImageLoad.loadRound(getContext(), ivCover, data.img);
                tvType.setVisibility(TextUtils.isEmpty(data.tag) ? View.GONE : View.VISIBLE);
                tvType.setText(data.tag);
                tvLearnNumber.setText(data.view_number + "人学习");
                tvName.setText(data.name);
                tvPrice.setText(DataStructureHelper.getInstance(getContext()).buildPrice(new Course_list(), data));
            }
        }
    }
}
