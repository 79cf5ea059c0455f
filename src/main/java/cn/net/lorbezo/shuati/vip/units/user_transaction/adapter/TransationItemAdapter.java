/*
 * Mixes product rows and bill rows in one list. getViewType chooses a holder by the item's class.
 * Each holder casts the item to its own type and fills cover, name, count and price, or label,
 * count and amount. A bill whose type is coupon shows its amount in the secondary colour and
 * reports taps through the OnCouponUseListener registered with setOnCouponUseListener. Other bills
 * are made non-clickable.
 */
package cn.net.lorbezo.shuati.vip.units.user_transaction.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.user_transaction.viewmodel.TransactionViewModel;
import cn.net.lorbezo.shuati.vip.utils.DataStructureHelper;
import cn.net.lorbezo.shuati.vip.utils.ImageLoad;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 订单确认页的商品与账单列表
 * <p>
 * 条目为 TransactionViewModel.Product（商品）或 TransactionViewModel.BillInfo（账单：总价、余额抵扣、优惠券）；
 * 优惠券账单可点击，回调 OnCouponUseListener 去选择优惠券
 */
public class TransationItemAdapter extends RecyclerArrayAdapter<Object> {

    /**
     * View-type codes passed between getViewType and OnCreateViewHolder.
     */
    private static final int TYPE_PRODUCT = 0;
    private static final int TYPE_BILL = 1;

    /**
     * May be set at any time, because it is read at click time rather than bind time.
     */
    private OnCouponUseListener onCouponUseListener;

    public TransationItemAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(int position) {
        // Any item that is not a BillInfo counts as a product, and ProductViewHolder casts it to
        // Product. Only these two types can be added without a ClassCastException.
        return getItem(position) instanceof TransactionViewModel.BillInfo ? TYPE_BILL : TYPE_PRODUCT;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_BILL) {
            return new BillViewHolder(parent);
        }
        return new ProductViewHolder(parent);
    }

    class ProductViewHolder extends BaseViewHolder<Object> {
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_number)
        TextView tvNumber;
        @BindView(R.id.tv_item_amount)
        TextView tvAmount;

        public ProductViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_transaction_product);
            ButterKnife.bind(this, itemView);
            tvName.setTextColor(Theme.instance().color(R.color.common333));
            tvNumber.setTextColor(Theme.instance().color(R.color.common999));
            tvAmount.setTextColor(Theme.instance().color(R.color.common333));
        }

        @Override
        public void setData(Object data) {
            TransactionViewModel.Product product = (TransactionViewModel.Product) data;
            // The cover is hidden when there is no image URL; the load call still runs.
            ivCover.setVisibility(TextUtils.isEmpty(product.img) ? View.GONE : View.VISIBLE);
            ImageLoad.loadRound(getContext(), ivCover, product.img);
            tvName.setText(product.label);
            // The count is hidden when empty, because it would otherwise read as a lone x. The
            // text is still set, for example x2 for number 2.
            tvNumber.setVisibility(TextUtils.isEmpty(product.number) ? View.GONE : View.VISIBLE);
            tvNumber.setText("x" + product.number);
            // An empty amount shows blank text instead of going through buildStoresPrice.
            tvAmount.setText(TextUtils.isEmpty(product.amount) ? ""
                    : DataStructureHelper.getInstance(getContext()).buildStoresPrice(product.amount));
        }
    }

    class BillViewHolder extends BaseViewHolder<Object> {
        @BindView(R.id.tv_label)
        TextView tvLabel;
        @BindView(R.id.tv_number)
        TextView tvNumber;
        @BindView(R.id.tv_item_amount)
        TextView tvAmount;

        public BillViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_transaction_bill);
            ButterKnife.bind(this, itemView);
            tvLabel.setTextColor(Theme.instance().color(R.color.common333));
            tvNumber.setTextColor(Theme.instance().color(R.color.common999));
        }

        @Override
        public void setData(Object data) {
            TransactionViewModel.BillInfo bill = (TransactionViewModel.BillInfo) data;
            tvLabel.setText(bill.text);
            tvNumber.setVisibility(TextUtils.isEmpty(bill.number) ? View.GONE : View.VISIBLE);
            tvNumber.setText(bill.number);
            tvAmount.setText(bill.amount);
            // The listener is set or cleared on every bind because holders are reused. Without the
            // else branch, a recycled coupon holder would stay clickable on a plain bill row.
            if (TextUtils.equals(bill.type, "coupon")) {
                //优惠券：点击去选择
                tvAmount.setTextColor(Theme.instance().color(R.color.secondary));
                itemView.setOnClickListener(v -> {
                    // A tap does nothing when no listener has been registered.
                    if (onCouponUseListener != null) {
                        onCouponUseListener.couponUse();
                    }
                });
            } else {
                tvAmount.setTextColor(Theme.instance().color(R.color.common333));
                itemView.setOnClickListener(null);
                // setOnClickListener(null) alone leaves the view clickable, so clickability is
                // turned off explicitly.
                itemView.setClickable(false);
            }
        }
    }

    public void setOnCouponUseListener(OnCouponUseListener onCouponUseListener) {
        this.onCouponUseListener = onCouponUseListener;
    }

    public interface OnCouponUseListener {
        void couponUse();
    }
}
