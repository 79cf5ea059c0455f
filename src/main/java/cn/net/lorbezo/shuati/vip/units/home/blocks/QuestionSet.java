/*
 * Shows the home page's question-set block as a horizontal row of up to ten product cards from
 * Course.loadProducts for the question-set type. getViewHolder creates the adapter with the "roll"
 * card style, and bindUI refills that same adapter on each call. With no products the block is
 * hidden and bindUI returns false. Tapping a card opens that question set by its no.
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
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.utils.ViewHolderHelper;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

import java.util.List;

/**
 * 首页题集模块
 * <p>
 * 数据来自 p.product 中 question_set 类型、且符合用户考试分组与地区的商品，横向滚动展示封面卡片
 */
public class QuestionSet {

    //最多显示的条数
    private static final int MAX_COUNT = 10;

    /**
     * Single shared instance, created by init and cleared by destory.
     */
    private static QuestionSet instance = null;
    private Context context;
    private Course.CourseBlockItemAdapter adapter;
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
        // Reuses the course block adapter in "roll" mode; it is created here, so bindUI needs
        // getViewHolder to have run first.
        adapter = new Course.CourseBlockItemAdapter(context, "roll");
        viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.blocks_question_set, parent, false));
        return viewHolder;
    }

    //绑定数据
    public boolean bindUI(ViewHolder holder) {
        List<ProductBean> data = Course.loadProducts(ProductBean.QUESTION_SET);
        // Keeps the first MAX_COUNT products; e.g. 14 become the first 10.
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

        // Horizontal layout, matching the adapter's roll card style.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.recyclerView.setNestedScrollingEnabled(false);
        holder.recyclerView.setAdapter(adapter);

        // The adapter outlives each bind, so it is cleared before refilling to avoid duplicate
        // cards.
        adapter.clear();
        adapter.addAll(data);
        adapter.setOnItemClickListener(position -> {
            ProductBean productBean = adapter.getItem(position);
            Pdu.cmd.run(context, "openUnit://question_set?no=" + productBean.no);
        });
        return true;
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
