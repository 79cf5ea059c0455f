/*
 * Builds the home page's physical-goods block from the products Course.loadProducts returns for
 * the physical-goods type. bindUI reads the overflow option once, caps the list by it, and hands
 * the same string to Course.setLayout and to a new GoodsItemAdapter. The adapter picks a line or
 * grid item layout from that string. With no products the block is hidden and bindUI returns
 * false. getViewHolder must run first, and each bind replaces the adapter.
 */
package cn.net.lorbezo.shuati.vip.units.home.blocks;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.units.home.model.BlockType;
import cn.net.lorbezo.shuati.vip.utils.DataStructureHelper;
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil;
import cn.net.lorbezo.shuati.vip.utils.ImageLoad;
import cn.net.lorbezo.shuati.vip.utils.ViewHolderHelper;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

/**
 * 首页实物商品模块
 * <p>
 * 数据来自 p.product 中 physicalgoods 类型、且符合用户考试分组与地区的商品；
 * 展示方式由 BlockType.options.overflow 决定：line 列表，roll 横向滚动，其余为两列网格
 */
public class PhysicalGoods {

    //网格、列表最多显示的条数
    private static final int MAX_COUNT = 4;
    //横向滚动最多显示的条数
    private static final int MAX_ROLL_COUNT = 10;

    /**
     * Single shared instance, created by init and cleared by destory.
     */
    private static PhysicalGoods instance = null;
    private Context context;
    private GoodsItemAdapter adapter;
    public ViewHolder viewHolder;

    public PhysicalGoods(Context context) {
        this.context = context;
    }

    public static synchronized PhysicalGoods init(Context context) {
        if (instance == null) {
            instance = new PhysicalGoods(context);
        }
        return instance;
    }

    public static synchronized PhysicalGoods getInstance() {
        if (instance == null) {
            new Throwable("must be init.");
        }
        return instance;
    }

    //得到ViewHolder
    public ViewHolder getViewHolder(@NonNull ViewGroup parent) {
        viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.blocks_physical_goods, parent, false));
        return viewHolder;
    }

    //绑定数据
    public boolean bindUI(ViewHolder holder, BlockType type) {
        // A missing type or options falls back to "", which the adapter treats as the grid layout.
        String overflow = (type != null && type.options != null) ? type.options.overflow : "";

        List<ProductBean> data = Course.loadProducts(ProductBean.PHYSICALGOODS);
        // The cap depends on the overflow mode: "roll" keeps 10 items, any other value keeps 4.
        int max = TextUtils.equals(overflow, "roll") ? MAX_ROLL_COUNT : MAX_COUNT;
        // Removes items from the end, so the first items in loadProducts order stay; e.g. 7
        // products in grid mode keep the first 4.
        while (data.size() > max) {
            data.remove(data.size() - 1);
        }

        //没有商品，隐藏模块，返回false
        if (data.size() <= 0) {
            ViewHolderHelper.setRvVisibility(false, holder.itemView);
            return false;
        }
        ViewHolderHelper.setRvVisibility(true, holder.itemView);

        holder.tvTitle.setText("推荐好物");
        holder.tvMore.setText("更多");
        holder.tvMore.setTextColor(Theme.instance().color(R.color.common999));
        holder.tvMore.setOnClickListener(v -> Pdu.cmd.run(context, "openUnit://stores"));

        // Passes the same overflow value that the adapter uses to choose item layouts, so the list
        // arrangement and the item views are driven by one setting.
        Course.setLayout(context, holder.recyclerView, overflow);

        // A fresh adapter on every bind, so no clear is needed before addAll.
        adapter = new GoodsItemAdapter(context, overflow);
        holder.recyclerView.setAdapter(adapter);
        adapter.addAll(data);
        adapter.setOnItemClickListener(position -> {
            ProductBean productBean = adapter.getItem(position);
            // Opens the store product page keyed by the product's no.
            Pdu.cmd.run(context, "openUnit://stores_product?no=" + productBean.no);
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

    /**
     * 模块内的商品适配器：line 用 item_blocks_physical_goods_line，其余用 item_blocks_physical_goods_grid
     */
    public static class GoodsItemAdapter extends RecyclerArrayAdapter<ProductBean> {

        /**
         * Display mode from bindUI: "line", "roll" or anything else; it is compared with
         * TextUtils.equals, so null also falls through to the grid.
         */
        private String overflow;

        public GoodsItemAdapter(Context context, String overflow) {
            super(context);
            this.overflow = overflow;
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            if (TextUtils.equals(overflow, "line")) {
                return new LineViewHolder(parent);
            }
            // Both "roll" and the default use the grid item layout; the flag only fixes the card
            // width.
            return new GridViewHolder(parent, TextUtils.equals(overflow, "roll"));
        }

        class LineViewHolder extends BaseViewHolder<ProductBean> {
            ImageView ivCover;
            SuperButton tvType;
            TextView tvName;
            TextView tvDesc;
            TextView tvPrice;
            TextView tvBuyNumber;

            public LineViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_blocks_physical_goods_line);
                ivCover = $(R.id.iv_cover);
                tvType = $(R.id.tv_type);
                tvName = $(R.id.tv_name);
                tvDesc = $(R.id.tv_desc);
                tvPrice = $(R.id.tv_price);
                tvBuyNumber = $(R.id.tv_buy_number);

                // Theme colours are applied once when the holder is created, not on each setData.
                tvType.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
                tvPrice.setTextColor(Theme.instance().color(R.color.secondary));
            }

            @Override
            public void setData(ProductBean item) {
                ImageLoad.loadRound(getContext(), ivCover, item.img);
                // The tag badge is hidden when the tag is empty; the text is still set, so a
                // recycled holder does not keep an old tag.
                tvType.setVisibility(TextUtils.isEmpty(item.tag) ? View.GONE : View.VISIBLE);
                tvType.setText(item.tag);
                // The buy count shows only for a non-empty value other than "0"; e.g. "25" shows
                // "25人已购买", while "0" or an empty value clears the text so a recycled row does not
                // keep the previous count.
                if (!TextUtils.isEmpty(item.view_number) && !TextUtils.equals("0", item.view_number)) {
                    tvBuyNumber.setText(item.view_number + "人已购买");
                } else {
                    tvBuyNumber.setText("");
                }
                tvName.setText(item.name);
                tvDesc.setText(item.summary);
                // The price text is formatted by DataStructureHelper from the whole product.
                tvPrice.setText(DataStructureHelper.getInstance(getContext()).buildStoresPrice(item));
            }
        }

        class GridViewHolder extends BaseViewHolder<ProductBean> {
            ImageView ivCover;
            SuperButton tvType;
            TextView tvName;
            TextView tvPrice;

            public GridViewHolder(ViewGroup parent, boolean roll) {
                super(parent, R.layout.item_blocks_physical_goods_grid);
                ivCover = $(R.id.iv_cover);
                tvType = $(R.id.tv_type);
                tvName = $(R.id.tv_name);
                tvPrice = $(R.id.tv_price);

                //横向滚动时，每个卡片宽度固定为屏幕宽度的 40%
                if (roll && itemView.getLayoutParams() != null) {
                    itemView.getLayoutParams().width = (int) (DisplayUtil.getWindowWidth(getContext()) * 0.4f);
                }

                tvType.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
                tvPrice.setTextColor(Theme.instance().color(R.color.secondary));
            }

            @Override
            public void setData(ProductBean item) {
                ImageLoad.loadRound(getContext(), ivCover, item.img);
                tvType.setVisibility(TextUtils.isEmpty(item.tag) ? View.GONE : View.VISIBLE);
                tvType.setText(item.tag);
                tvName.setText(item.name);
                tvPrice.setText(DataStructureHelper.getInstance(getContext()).buildStoresPrice(item));
            }
        }
    }
}
