/*
 * Single-choice list of payment methods. A tap stores checkIndex and redraws the list.
 * checkedIndex() resolves the current choice from that tap or the default flags, and check()
 * returns the chosen Payment to the caller. Every row computes its check mark from the same
 * checkedIndex(), so exactly one row is marked whenever the list is non-empty.
 */
package cn.net.lorbezo.shuati.vip.units.user_transaction.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.user_transaction.viewmodel.RechargeViewModel;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 支付方式列表（单选）：默认选中 default == 1 的一项，没有则选中第一项
 */
public class PaymentAdapter extends RecyclerArrayAdapter<RechargeViewModel.Payment> {

    /**
     * -1 means no row has been tapped, so checkedIndex() falls back to the default-flagged item.
     */
    private int checkIndex = -1;

    public PaymentAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    @Override
    public void clear() {
        // Reset before clearing so that a tap index from the old list is not applied to the next
        // list.
        checkIndex = -1;
        super.clear();
    }

    /**
     * 当前选中项的下标
     */
    private int checkedIndex() {
        // A tap wins while it is still in range. Otherwise the first item with _default == 1 is
        // chosen, otherwise index 0, and -1 only for an empty list. Example: three items with the
        // second flagged default and no tap gives 1.
        if (checkIndex >= 0 && checkIndex < getCount()) {
            return checkIndex;
        }
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i)._default == 1) {
                return i;
            }
        }
        return getCount() > 0 ? 0 : -1;
    }

    /**
     * 选中的支付方式，没有支付方式时为 null
     */
    public RechargeViewModel.Payment check() {
        int index = checkedIndex();
        // Returns null only when the list is empty.
        return index < 0 ? null : getItem(index);
    }

    class ViewHolder extends BaseViewHolder<RechargeViewModel.Payment> {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_check)
        ImageView ivCheck;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_payment);
            ButterKnife.bind(this, itemView);
            tvName.setTextColor(Theme.instance().color(R.color.common333));
        }

        @Override
        public void setData(RechargeViewModel.Payment payment) {
            tvName.setText(payment.name);
            // Recomputed for each row on every bind, so all rows agree on one selection.
            boolean checked = getDataPosition() == checkedIndex();
            ivCheck.setImageBitmap(Theme.instance().icon(checked ? R.drawable.ic_btn_select
                    : R.drawable.ic_btn_normal));
            itemView.setOnClickListener(v -> {
                // Stores the tapped position and redraws every row, so the previously checked row
                // loses its mark.
                checkIndex = getDataPosition();
                notifyDataSetChanged();
            });
        }
    }
}
