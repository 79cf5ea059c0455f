/*
 * Binds ProductListBean items into list rows: price, title, image, summary, buy count and a
 * struck-through original price. When a row is bound, its cart icon comes from ShoppingcartUtil's
 * item count for the product number. After that, each tap toggles the holder's isClick flag and
 * reports the new state through OnItemCartListener with the data position. The drawable held by
 * the adapter is shown when a product image fails to load. setOnItemCartListener must be called
 * before any cart tap, because the click handler calls the listener directly.
 */
package cn.net.lorbezo.shuati.vip.units.shop_productlist.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.units.shop_productlist.model.ProductListBean;
import cn.net.lorbezo.shuati.vip.utils.ShoppingcartUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 描述：商品列表适配器
 */

public class ProductListAdapter extends RecyclerArrayAdapter<ProductListBean> {
    private OnItemCartListener mItemCartListener;

    /**
     * Fallback image for failed loads, read at each bind, so a replacement only affects rows bound
     * after it.
     */
    Drawable drawable;

    public ProductListAdapter(Context context, Drawable NoImgDrawable) {
        super(context);
        this.drawable = NoImgDrawable;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductListHolder(parent);
    }

    public void setOnItemCartListener(OnItemCartListener listener) {
        this.mItemCartListener = listener;
    }

    public interface OnItemCartListener {
        void onItemCart(View v, int position, boolean isAdd);
    }

    class ProductListHolder extends BaseViewHolder<ProductListBean> {

        View view;
        TextView tv_desc;
        TextView tv_price;
        TextView tv_title;
        ImageView iv;
        ImageView iv_car;
        FrameLayout fl_car;
        TextView tv_old_price;
        TextView tv_buy_num;

        /**
         * Whether this row shows the product as in the cart; reset from the cart count on every
         * bind and flipped on every tap.
         */
        boolean isClick = false;

        int sp24 = SkbApp.style.fontsize(24, false);

        public ProductListHolder(ViewGroup parent) {
            super(parent, R.layout.item_product_list);
            view = $(R.id.view);
            tv_desc = $(R.id.tv_desc);
            tv_price = $(R.id.tv_price);
            tv_title = $(R.id.tv_title);
            iv = $(R.id.iv);
            iv_car = $(R.id.iv_car);
            fl_car = $(R.id.fl_car);
            tv_old_price = $(R.id.tv_old_price);
            tv_buy_num = $(R.id.tv_buy_num);
            // Colour is the same for every item, so it is set once per holder rather than per
            // bind.
            tv_price.setTextColor(Style.themeA1);

        }

        @Override
        public void setData(final ProductListBean data) {
            super.setData(data);

            view.setBackgroundColor(Style.gray5);

            // Currency and amount are joined with no separator.
            tv_price.setText(data.currency + data.getAmount());
            tv_title.setText(data.getName());

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.error(drawable);
            Glide.with(SkbApp.getmContext())
                    .load(data.getImg())
                    .apply(requestOptions)
                    .into(iv);
            tv_desc.setText(data.getSummary());

            // 根据购物车中是否已有该商品显示图标
            if (ShoppingcartUtil.getInstance().getitemcount(data.getNo()) == 0) {
                Glide.with(SkbApp.getmContext())
                        .load(data.add_shoppingcart)
                        .into(iv_car);
                isClick = false;
            } else {
                Glide.with(SkbApp.getmContext())
                        .load(data.added_shoppingcart)
                        .into(iv_car);
                isClick = true;
            }

            // 点击购物车将flag置反
            fl_car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isClick) {
                        Glide.with(SkbApp.getmContext())
                                .load(data.added_shoppingcart)
                                .into(iv_car);
                        // isAdd is the state after this tap: true when the row was not yet marked
                        // as in the cart.
                        mItemCartListener.onItemCart(v, getDataPosition(), true);
                    } else {
                        Glide.with(SkbApp.getmContext())
                                .load(data.add_shoppingcart)
                                .into(iv_car);
                        mItemCartListener.onItemCart(v, getDataPosition(), false);
                    }
                    // The flag flips only after the icon and callback use the old value.
                    isClick = isClick !=true;
                }
            });

            // buyNums must be non-null; an empty string hides the count.
            if (!data.buyNums.equals("")) {
                tv_buy_num.setVisibility(View.VISIBLE);
                // Every "-" in buyLabel is replaced by the number, e.g. label "- sold" with
                // buyNums "120" shows "120 sold".
                tv_buy_num.setText(data.buyLabel.replace("-", data.buyNums));
            } else {
                tv_buy_num.setVisibility(View.GONE);
            }

            tv_old_price.setText(data.currency + data.getAmount_original());
            tv_old_price.getPaint().setAntiAlias(true);// 抗锯齿
            // setFlags replaces all paint flags, so anti-aliasing is kept here alongside the
            // strike-through.
            tv_old_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

        }
    }

    /**
     * Swaps the fallback image without refreshing rows already on screen.
     */
    public void setData(Drawable drawable) {
        this.drawable = drawable;
    }
}
