/*
 * Shows a list of FactorIncomeBean records in a RecyclerView: the adapter creates one ViewHolder
 * per row from item_factor_income, Butter Knife fills its three text fields, and setData writes
 * each record's strings into them.
 */
package cn.net.lorbezo.shuati.vip.units.factor.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.factor.model.FactorIncomeBean;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class IncomeItemAdapter extends RecyclerArrayAdapter<FactorIncomeBean> {

    public IncomeItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<FactorIncomeBean> {
        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_factor_income);
            ButterKnife.bind(this, itemView);
            // Runs once per holder, after binding, so every total uses the theme's active color;
            // it must follow ButterKnife.bind or tvIncomeTotal is still null.
            tvIncomeTotal.setTextColor(Theme.instance().color(R.color.active));
        }

        @BindView(R.id.tv_income_title)
        TextView tvIncomeTitle;
        @BindView(R.id.tv_income_desc)
        TextView tvIncomeDesc;
        @BindView(R.id.tv_income_total)
        TextView tvIncomeTotal;

        @Override
        public void setData(FactorIncomeBean data) {
            // Null fields print as "null", e.g. nickname "A" with no description gives "A-null".
            tvIncomeTitle.setText(String.format("%s-%s", data.nickname, data.description));
            tvIncomeDesc.setText(String.format("订单号：%s    %s",data.no,data.time));
            // The plus sign is always prefixed, so money "5.00" shows as "+5.00".
            tvIncomeTotal.setText(String.format("+%s",data.money));
        }
    }
}
