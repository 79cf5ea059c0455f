/*
 * Lists balance or points records with description, time and signed amount. Each row parses the
 * amount string to choose its sign and colour. Negative amounts are shown as given in the
 * secondary colour, zero or positive amounts get a leading plus in the primary colour, and
 * unparseable amounts are shown unchanged in the neutral colour.
 */
package cn.net.lorbezo.shuati.vip.units.user_wallet.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.user_wallet.model.RecordBean;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 钱包明细（余额 / 积分）：说明、时间、变动数额（收入为正，支出为负）
 */
public class WalletAdapter extends RecyclerArrayAdapter<RecordBean> {

    public WalletAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<RecordBean> {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_amount)
        TextView tvAmount;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_wallet_record);
            ButterKnife.bind(this, itemView);
            tvTitle.setTextColor(Theme.instance().color(R.color.common333));
            tvTime.setTextColor(Theme.instance().color(R.color.common999));
        }

        @Override
        public void setData(RecordBean data) {
            tvTitle.setText(data.description);
            tvTime.setText(data.created);
            double amount;
            try {
                // A null amount makes parseDouble throw NullPointerException, and non-numeric text
                // throws NumberFormatException. Catching Exception covers both cases, so those
                // rows skip the sign logic.
                amount = Double.parseDouble(data.amount);
            } catch (Exception e) {
                //数额不是数字时原样显示
                tvAmount.setText(data.amount);
                tvAmount.setTextColor(Theme.instance().color(R.color.common333));
                return;
            }
            // parseDouble already ignores surrounding whitespace, so the trimmed form is what gets
            // displayed.
            String value = data.amount.trim();
            if (amount < 0) {
                tvAmount.setText(value);
                tvAmount.setTextColor(Theme.instance().color(R.color.secondary));
            } else {
                // The plus sign is added only if it is missing. Examples: 5 becomes +5, +5 stays
                // +5, 0 becomes +0, and -3 takes the branch above unchanged.
                tvAmount.setText(value.startsWith("+") ? value : "+" + value);
                tvAmount.setTextColor(Theme.instance().color(R.color.primary));
            }
        }
    }
}
