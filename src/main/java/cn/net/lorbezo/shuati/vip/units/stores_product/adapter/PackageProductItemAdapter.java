/*
 * Lists the products contained in a package product, one row per ProductBean. OnCreateViewHolder
 * makes a ViewHolder for each new row; its constructor inflates item_blocks_physical_goods_line,
 * binds views with ButterKnife and applies the styling shared by all rows, then setData fills the
 * cover, tag, name, summary and price whenever a row is bound to an item.
 */
package cn.net.lorbezo.shuati.vip.units.stores_product.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.utils.DataStructureHelper;
import cn.net.lorbezo.shuati.vip.utils.ImageLoad;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 套餐商品详情页中“套餐包含的商品”列表
 */
public class PackageProductItemAdapter extends RecyclerArrayAdapter<ProductBean> {

    public PackageProductItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<ProductBean> {
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_type)
        SuperButton tvType;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_buy_number)
        TextView tvBuyNumber;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_blocks_physical_goods_line);
            ButterKnife.bind(this, itemView);
            // The price color and the hidden buyer count are set once per holder, not in setData,
            // because they are the same for every item.
            tvPrice.setTextColor(Theme.instance().color(R.color.secondary));
            //套餐内商品不显示购买人数
            tvBuyNumber.setVisibility(View.GONE);
        }

        @Override
        public void setData(ProductBean item) {
            ImageLoad.loadRound(getContext(), ivCover, item.img);
            // The tag button shows only for a non-empty tag; its text is set either way, so a null
            // or empty tag leaves it blank and hidden.
            tvType.setVisibility(TextUtils.isEmpty(item.tag) ? View.GONE : View.VISIBLE);
            tvType.setText(item.tag);
            tvName.setText(item.name);
            tvDesc.setText(item.summary);
            tvPrice.setText(DataStructureHelper.getInstance(getContext()).buildStoresPrice(item));
        }
    }
}
