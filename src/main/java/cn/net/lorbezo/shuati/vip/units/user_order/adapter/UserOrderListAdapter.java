/*
 * Lists the user's orders: each row shows time, status and total, plus either one product's image
 * and name or, when an order has several products, a horizontal gallery driven by
 * OrderGalleryAdapter. The adapter keeps list_info as a JSON string, and every new row holder
 * parses it for labels, currency and the time icon. It stores currency and timeUrl on the adapter
 * so that setData can prefix prices. A click on a row or on any gallery item goes to the single
 * OnItemClickListener with the row's adapter position, so setOnItemClickListener must be called
 * before the list is tapped.
 */
package cn.net.lorbezo.shuati.vip.units.user_order.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.units.user_order.model.UserOrderListBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class UserOrderListAdapter extends RecyclerArrayAdapter<UserOrderListBean> {
    private String list_info;    /*list数据*/
    private String currency;    /*货币*/
    private String timeUrl;    /*时间图标*/

    public UserOrderListAdapter(Context context, String list_info) {
        super(context);
        this.list_info = list_info;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserOrderListHolder(parent);
    }

    /**
     * Shared by every row holder and read only at click time, so it stays null until
     * setOnItemClickListener is called and must be set before any row is clicked.
     */
    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    class UserOrderListHolder extends BaseViewHolder<UserOrderListBean> {
        ImageView iv;
        ImageView ivGoods;
        TextView tvTimeLabel;
        TextView tvTime;
        TextView tvStatus;
        TextView tvGoodsName;
        TextView tvPriceLabel;
        TextView tvPrice;
        LinearLayout llGoods;
        LinearLayout llView;
        FrameLayout flView;
        RecyclerView rvGoods;

        public UserOrderListHolder(ViewGroup parent) {
            super(parent, R.layout.item_user_order);
            iv = (ImageView) $(R.id.iv);
            ivGoods = (ImageView) $(R.id.iv_goods);
            tvTimeLabel = (TextView) $(R.id.tv_time_label);
            tvTime = (TextView) $(R.id.tv_time);
            tvStatus = (TextView) $(R.id.tv_status);
            tvGoodsName = (TextView) $(R.id.tv_goods_name);
            tvPriceLabel = (TextView) $(R.id.tv_price_label);
            tvPrice = (TextView) $(R.id.tv_price);
            llGoods = (LinearLayout) $(R.id.ll_goods);
            llView = (LinearLayout) $(R.id.ll_view);
            flView = (FrameLayout) $(R.id.fl_view);
            rvGoods = (RecyclerView) $(R.id.rv_goods);

            tvTimeLabel.setTextColor(Style.gray1);
            tvTime.setTextColor(Style.gray1);
            tvPriceLabel.setTextColor(Style.gray1);
            tvStatus.setTextColor(Style.themeA1);
            tvPrice.setTextColor(Style.themeA1);
            tvTimeLabel.setTextSize(SkbApp.style.fontsize(28,false));
            tvTime.setTextSize(SkbApp.style.fontsize(32,false));
            tvStatus.setTextSize(SkbApp.style.fontsize(32,false));
            tvPrice.setTextSize(SkbApp.style.fontsize(36,false));

            // list_info is parsed again for each holder created; the labels get a full-width
            // colon, so a text_time of "Time" reads "Time：".
            JSONObject listObj = JsonUtil.toJSONObject(list_info);    /*list数据*/
            tvTimeLabel.setText(listObj.getString("text_time")+"：");
            tvPriceLabel.setText(listObj.getString("text_total")+"：");
            // currency lives on the outer adapter, so every holder writes the same value there and
            // setData reads it back when building the price text.
            currency = listObj.getString("currency");
            timeUrl = SkbApp.style.iconStr(listObj.getString("icon_time"));
            CommonUtil.bindImgWithColor(timeUrl,Style.gray3,iv);

            LinearLayoutManager lm = new LinearLayoutManager(getContext());
            lm.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvGoods.setLayoutManager(lm);
            rvGoods.setFocusableInTouchMode(false);
            rvGoods.requestFocus();

        }

        @Override
        public void setData(final UserOrderListBean data) {
            super.setData(data);
            tvTime.setText(data.getTime());
            tvStatus.setText(data.getStatus());
            // The price is plain concatenation with no number formatting: currency "¥" and amount
            // "12.5" display as "¥12.5".
            tvPrice.setText(currency+data.getAmount());
            // More than one product switches to the gallery and hides the single-product block; a
            // new OrderGalleryAdapter is made on each bind because the holder is reused for other
            // orders.
            if (data.getProducts().size() > 1) {
                llGoods.setVisibility(View.GONE);
                rvGoods.setVisibility(View.VISIBLE);
                OrderGalleryAdapter adapter = new OrderGalleryAdapter(getContext(), data.getProducts());
                rvGoods.setAdapter(adapter);
                adapter.setOnItemClickListener(new OrderGalleryAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The gallery's own item position is ignored and the order row's position
                        // is passed on instead, so tapping any product acts like tapping the
                        // order.
                        mItemClickListener.onItemClick(view, getAdapterPosition());
                    }
                });
            } else {
                llGoods.setVisibility(View.VISIBLE);
                rvGoods.setVisibility(View.GONE);
                // This branch needs products to hold at least one entry, because the first one is
                // read without a size check.
                Glide.with(getContext()).load(data.getProducts().get(0).getImg()).into(ivGoods);
                tvGoodsName.setText(data.getProducts().get(0).getName());
            }
            // The listener is attached again on every bind; getAdapterPosition is evaluated when
            // the click happens, so it reflects the row's current place in the list.
            llView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(v, getAdapterPosition());
                }
            });

        }
    }
}
