/*
 * List adapter for cart rows over ProductListBean items. Each row shows name, currency plus
 * amount, count and image. Taps on add, reduce, delete and the row body go to four listeners set
 * from outside, with the data position and, for add and reduce, the item's count. Product images
 * fall back to a placeholder icon, resolved once in the constructor and loaded as a bitmap on each
 * bind. The add and reduce icons come from the first item in the data, so the list must be
 * non-empty whenever rows are created or bound.
 */
package cn.net.lorbezo.shuati.vip.units.shop_cart.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.units.shop_productlist.model.ProductListBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.DrawableUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

/**
 * 购物车产品列表适配器
 */
public class ShopCartAdapter extends RecyclerArrayAdapter<ProductListBean> {
    /**
     * Placeholder drawable shared by all rows. Each successful placeholder load overwrites it, and
     * a failed one reuses whatever an earlier load set, which may still be null.
     */
    private Drawable NoImgDrawable;
    String noImgUrl;

    public ShopCartAdapter(Context context,String noimg) {
        super(context);
        // The placeholder icon name is resolved to a loadable string once for the whole adapter.
        noImgUrl= SkbApp.style.iconStr(noimg);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductAddHolder(parent);
    }

    class ProductAddHolder extends BaseViewHolder<ProductListBean> {
        TextView tv_num;
        TextView tv_name;
        TextView tv_price;
        ImageView iv_add;
        ImageView iv_redece;
        ImageView iv;
        LinearLayout ll_delete;
        RelativeLayout rl_view;
        FrameLayout fl_add;
        FrameLayout fl_redece;
        /**
         * Item most recently bound to this holder. The async image callbacks compare against it,
         * so a recycled row ignores results meant for an older item.
         */
        private ProductListBean boundData;

        public ProductAddHolder(ViewGroup parent) {
            super(parent, R.layout.item_product_cart);
            tv_num = $(R.id.tv_num);
            tv_name = $(R.id.tv_name);
            tv_price = $(R.id.tv_price);
            iv_add = $(R.id.iv_add);
            iv_redece = $(R.id.iv_redece);
            iv = $(R.id.iv);
            ll_delete = $(R.id.ll_delete);
            rl_view = $(R.id.rl_view);
            fl_add = $(R.id.fl_add);
            fl_redece = $(R.id.fl_redece);
            // Every row uses item 0's add icon, so getAllData must not be empty here or get(0)
            // throws IndexOutOfBoundsException.
            List<ProductListBean> list = getAllData();
            CommonUtil.bindImgWithColor(list.get(0).addNum, Style.black1, iv_add);
            tv_price.setTextColor(Style.themeA1);
            tv_price.setTextSize(SkbApp.style.fontsize(32,false));
            tv_num.setTextSize(SkbApp.style.fontsize(30,false));
            tv_num.setTextColor(Style.black1);

        }

        @SuppressLint("CheckResult")
        @Override
        public void setData(final ProductListBean data) {
            super.setData(data);
            boundData = data;
            tv_name.setText(data.getName());
            // Currency and amount are joined with no separator; for example, currency ¥ and amount
            // 12.5 give ¥12.5.
            tv_price.setText(data.currency+data.getAmount());
            tv_num.setText(String.valueOf(data.count));
            RequestOptions requestOptions = new RequestOptions();
            // RESOURCE keeps only the decoded placeholder in the disk cache, not the original
            // data.
            requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // Two-step load: first the placeholder as a bitmap, then the product image with that
            // placeholder as its error drawable.
            Glide.with(getContext()).asBitmap().load(noImgUrl).
                    apply(requestOptions).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Stop if this holder has since been rebound to a different item.
                    if (boundData != data) {
                        return;
                    }
                    NoImgDrawable = DrawableUtil.bitmap2drawable(resource);

                    RequestOptions requestOption = new RequestOptions();
                    requestOption.error(NoImgDrawable);
                    Glide.with(SkbApp.getmContext()).load(data.getImg()).apply(requestOption).
                            into(iv);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    if (boundData != data) {
                        return;
                    }
                    RequestOptions requestOption = new RequestOptions();
                    requestOption.error(NoImgDrawable);
                    Glide.with(SkbApp.getmContext()).load(data.getImg()).apply(requestOption).
                            into(iv);
                }
            });

            // The reduce icon is gray when the count is 1 and black otherwise: count 1 shows gray,
            // count 2 shows black. The tap still reaches the listener in both cases.
            if (data.count == 1) {
                CommonUtil.bindImgWithColor(getAllData().get(0).redeceNum, Style.gray2, iv_redece);
            } else {
                CommonUtil.bindImgWithColor(getAllData().get(0).redeceNum, Style.black1, iv_redece);
            }
            fl_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getDataPosition is read at tap time, so it reflects moves since binding. The
                    // count is read from the item bound here.
                    mItemAddListener.onItemAdd(view, getDataPosition(),data.count);
                }
            });
            fl_redece.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemRedeceListener.onItemRedece(view, getDataPosition(),data.count);
                }
            });
            ll_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemDeleteListener.onItemDelete(view, getDataPosition());
                }
            });
            rl_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mClickListener.onClick(view, getDataPosition());
                }
            });
        }
    }

    //加的事件
    private OnItemAddListener mItemAddListener;

    /**
     * Only one add listener is kept, and a later call replaces it. It has to be set before any add
     * tap.
     */
    public void setOnItemAddListener(OnItemAddListener listener) {
        this.mItemAddListener = listener;
    }

    public interface OnItemAddListener {
        /**
         * Gets the data position and the item's current count; the adapter never changes the count
         * itself.
         */
        void onItemAdd(View view, int position,int num);
    }

    //减的事件
    private OnItemRedeceListener mItemRedeceListener;

    /**
     * Single reduce listener, replaced on each call and needed before any reduce tap.
     */
    public void setOnItemRedeceListener(OnItemRedeceListener listener) {
        this.mItemRedeceListener = listener;
    }

    public interface OnItemRedeceListener {
        /**
         * Also called when the count is 1, so any lower limit is the listener's job.
         */
        void onItemRedece(View view, int position,int num);
    }

    //删除的事件
    private OnItemDeleteListener mItemDeleteListener;

    /**
     * Single delete listener, needed before any delete tap.
     */
    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.mItemDeleteListener = listener;
    }

    public interface OnItemDeleteListener {
        void onItemDelete(View view, int position);
    }

    //点击的事件
    private OnClickListener mClickListener;

    /**
     * Row-body tap listener, needed before any row tap; this is separate from View's own listener
     * type.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.mClickListener = listener;
    }

    public interface OnClickListener {
        void onClick(View view, int position);
    }
}
