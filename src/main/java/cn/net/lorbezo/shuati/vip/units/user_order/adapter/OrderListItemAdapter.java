/*
 * Shows the order list, one row per OrderListBean, using item_order_list. A row shows the order's
 * time and status, the first product's picture and name, the piece count summed over all its
 * products, and the order amount. SpaceItemDecoration is a decoration that can be attached to the
 * list's RecyclerView, spacing rows evenly with an extra gap after the last; toInt turns product
 * counts into numbers for the sum.
 */
package cn.net.lorbezo.shuati.vip.units.user_order.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.user_order.model.OrderListBean;
import cn.net.lorbezo.shuati.vip.utils.DataStructureHelper;
import cn.net.lorbezo.shuati.vip.utils.ImageLoad;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 订单列表：下单时间、状态、首个商品、商品件数与订单金额
 */
public class OrderListItemAdapter extends RecyclerArrayAdapter<OrderListBean> {

    public OrderListItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Every row gets a top gap of space pixels and only the last row an equal bottom gap, so n
     * rows get n + 1 gaps.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = space;
            //最后一个底部留白
            if (parent.getChildLayoutPosition(view) == ((RecyclerArrayAdapter) parent.getAdapter()).getCount() - 1) {
                outRect.bottom = space;
            } else {
                outRect.bottom = 0;
            }
        }
    }

    class ViewHolder extends BaseViewHolder<OrderListBean> {
        //下单时间
        @BindView(R.id.tv_time)
        TextView tvTime;
        //订单状态
        @BindView(R.id.tv_status)
        TextView tvStatus;
        //商品图
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        //商品名
        @BindView(R.id.tv_name)
        TextView tvName;
        //商品件数
        @BindView(R.id.tv_count)
        TextView tvCount;
        //订单金额
        @BindView(R.id.tv_amount)
        TextView tvAmount;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_order_list);
            ButterKnife.bind(this, itemView);
            tvTime.setTextColor(Theme.instance().color(R.color.common999));
            tvStatus.setTextColor(Theme.instance().color(R.color.primary));
            tvName.setTextColor(Theme.instance().color(R.color.common333));
            tvCount.setTextColor(Theme.instance().color(R.color.common666));
            tvAmount.setTextColor(Theme.instance().color(R.color.secondary));
        }

        @Override
        public void setData(OrderListBean item) {
            tvTime.setText(item.created);
            tvStatus.setText(item.status_name);
            int count = 0;
            if (item.products != null && item.products.size() > 0) {
                OrderListBean.Product first = item.products.get(0);
                ivCover.setVisibility(View.VISIBLE);
                ImageLoad.loadRound(getContext(), ivCover, first.img);
                // Example: three products with the first named A give "A 等3种商品"; one product shows
                // its name alone.
                tvName.setText(item.products.size() > 1
                        ? first.name + " 等" + item.products.size() + "种商品" : first.name);
                // Counts "2", "3" and "x" sum to 6, since toInt reads an unparsable count as 1.
                for (OrderListBean.Product product : item.products) {
                    count += toInt(product.count);
                }
            } else {
                // Hiding the cover and clearing the name stops a recycled row from keeping the
                // last order's product; count stays 0, giving "共0件商品".
                ivCover.setVisibility(View.GONE);
                tvName.setText("");
            }
            tvCount.setText("共" + count + "件商品");
            tvAmount.setText(DataStructureHelper.getInstance(getContext()).buildStoresPrice(item.amount));
        }
    }

    /**
     * Any parse failure counts as 1 rather than breaking the row: null gives 1, "4" gives 4, and "
     * 4" gives 1.
     */
    private static int toInt(String number) {
        try {
            return Integer.parseInt(number);
        } catch (Exception e) {
            return 1;
        }
    }
}
