/*
 * Shows store products as list rows. OnCreateViewHolder ignores viewType and builds the same
 * ViewHolder for every row. The holder inflates item_blocks_physical_goods_line, binds its views
 * through ButterKnife, and in setData fills cover image, tag, buyer count, name, summary and price
 * from a ProductBean. SpaceItemDecoration is a separate spacing helper for the RecyclerView.
 */
package cn.net.lorbezo.shuati.vip.units.stores.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

public class StoresItemAdapter extends RecyclerArrayAdapter<ProductBean> {


    public StoresItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Gives every row a margin of space on the left, top and right, and a bottom margin on the
     * last row only. Each gap between two rows is then the next row's top, which is one space and
     * not two.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;
            outRect.right = space;
            outRect.top = space;
            // Example with space 8 and 3 items: positions 0 and 1 get bottom 0, and position 2
            // gets bottom 8. The cast requires the RecyclerView's adapter to be a
            // RecyclerArrayAdapter.
            if (parent.getChildLayoutPosition(view) == ((RecyclerArrayAdapter) parent.getAdapter()).getCount() - 1) {
                outRect.bottom = space;
            } else {
                outRect.bottom = 0;
            }
        }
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
            // Price color depends only on the theme, not on the item, so it is set once when the
            // holder is created instead of on every bind.
            tvPrice.setTextColor(Theme.instance().color(R.color.secondary));
        }

        @Override
        public void setData(ProductBean item) {
            ImageLoad.loadRound(getContext(), ivCover, item.img);
            // The tag button is hidden when the tag is null or empty, and shown otherwise.
            tvType.setVisibility(TextUtils.isEmpty(item.tag) ? View.GONE : View.VISIBLE);
            tvType.setText(item.tag);
            // A count such as "12" becomes "12人已购买". An empty or "0" count clears the text, so a
            // recycled row does not keep the previous product's count.
            if (!TextUtils.isEmpty(item.view_number) && !TextUtils.equals("0", item.view_number)) {
                tvBuyNumber.setText(item.view_number + "人已购买");
            } else {
                tvBuyNumber.setText("");
            }
            tvName.setText(item.name);
            tvDesc.setText(item.summary);
            // Price formatting is delegated to DataStructureHelper.buildStoresPrice, the same call
            // the cart rows use.
            tvPrice.setText(DataStructureHelper.getInstance(getContext()).buildStoresPrice(item));
        }
    }
}
