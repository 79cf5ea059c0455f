/*
 * Shows the products of one order's details as rows of item_order_product. Each ViewHolder binds
 * its views with ButterKnife and fixes their text colors from the current Theme once; setData then
 * fills a row from one OrderDetailsBean.Product, hiding the delivery note and quantity when they
 * are empty.
 */
package cn.net.lorbezo.shuati.vip.units.user_order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.user_order.model.OrderDetailsBean;
import cn.net.lorbezo.shuati.vip.utils.DataStructureHelper;
import cn.net.lorbezo.shuati.vip.utils.ImageLoad;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 订单详情中的商品：图片、名称、发货说明、单价与数量
 */
public class OrderDetailsProductItemAdapter extends RecyclerArrayAdapter<OrderDetailsBean.Product> {

    public OrderDetailsProductItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<OrderDetailsBean.Product> {
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_name)
        TextView tvName;
        //发货说明
        @BindView(R.id.tv_express)
        TextView tvExpress;
        @BindView(R.id.tv_amount)
        TextView tvAmount;
        @BindView(R.id.tv_count)
        TextView tvCount;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_order_product);
            ButterKnife.bind(this, itemView);
            // Colors are set here rather than in setData because they don't depend on the item.
            tvName.setTextColor(Theme.instance().color(R.color.common333));
            tvExpress.setTextColor(Theme.instance().color(R.color.common999));
            tvAmount.setTextColor(Theme.instance().color(R.color.common333));
            tvCount.setTextColor(Theme.instance().color(R.color.common999));
        }

        @Override
        public void setData(OrderDetailsBean.Product item) {
            ImageLoad.loadRound(getContext(), ivCover, item.img);
            tvName.setText(item.name);
            tvExpress.setVisibility(TextUtils.isEmpty(item.express) ? View.GONE : View.VISIBLE);
            tvExpress.setText(item.express);
            // An empty unit price shows as blank instead of going through buildStoresPrice.
            tvAmount.setText(TextUtils.isEmpty(item.amount) ? ""
                    : DataStructureHelper.getInstance(getContext()).buildStoresPrice(item.amount));
            tvCount.setVisibility(TextUtils.isEmpty(item.count) ? View.GONE : View.VISIBLE);
            // Text is set even when hidden: a null count would read "xnull", but the view is then
            // gone, so only a value like "2" is seen, as "x2".
            tvCount.setText("x" + item.count);
        }
    }
}
