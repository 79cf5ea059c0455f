/*
 * Turns a list of ProductBean items into product cards. OnCreateViewHolder makes one ViewHolder
 * per item view. The holder binds its four views once in its constructor, and setData fills them
 * each time a product is shown. The price text is built by DataStructureHelper, so its format is
 * decided there.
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

public class RecommendItemAdapter extends RecyclerArrayAdapter<ProductBean> {

    public RecommendItemAdapter(Context context) {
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
        @BindView(R.id.tv_price)
        TextView tvPrice;

        public ViewHolder(ViewGroup parent) {
            // Inflates the card layout into parent; ButterKnife.bind must come next so the fields
            // are non-null before tvPrice is coloured below.
            super(parent, R.layout.item_blocks_physical_goods_grid);
            ButterKnife.bind(this, itemView);

            // The price colour is read from the current Theme once per holder, not in setData, so
            // a reused holder keeps the colour it was created with.
            tvPrice.setTextColor(Theme.instance().color(R.color.secondary));
        }

        @Override
        public void setData(ProductBean object) {
            ImageLoad.loadRound(getContext(), ivCover, object.img);
            // The tag button is hidden when the tag is null or empty and shown otherwise; setText
            // runs in both cases, so a hidden button still holds the current tag.
            tvType.setVisibility(TextUtils.isEmpty(object.tag) ? View.GONE : View.VISIBLE);
            tvType.setText(object.tag);
            tvName.setText(object.name);

            // The price string comes entirely from buildStoresPrice for the whole product object,
            // not from a single field.
            String price = DataStructureHelper.getInstance(getContext()).buildStoresPrice(object);
            tvPrice.setText(price);
        }

    }
}
