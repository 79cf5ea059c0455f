/*
 * Binds one wallet transaction record into a list row. The constructor inflates the row layout,
 * looks up the three text views, and applies their fixed colours and font sizes once. setData then
 * fills the views for each record, parsing the amount string and choosing its sign prefix and
 * colour from the parsed value.
 */
package cn.net.lorbezo.shuati.vip.units.user_wallet.viewholder;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.units.user_wallet.model.UserWalletDetailRecordBean;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserWalletDetailRecordViewHolder extends BaseViewHolder<UserWalletDetailRecordBean> {

    private final TextView tv_title;
    private final TextView tv_money;
    private final TextView tv_time;

    public UserWalletDetailRecordViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_user_wallet_detail_record);
        LinearLayout ll_container = $(R.id.ll_container);
        tv_title = $(R.id.tv_title);
        tv_money = $(R.id.tv_money);
        tv_time = $(R.id.tv_time);

        // Colours and sizes are set once per holder because they never depend on the record, so
        // setData only needs to change text and the money colour.
        ll_container.setBackgroundColor(Style.white1);
        tv_title.setTextColor(Style.black1);
        tv_time.setTextColor(Style.gray2);

        tv_title.setTextSize(SkbApp.style.fontsize(28+2, false));
        tv_money.setTextSize(SkbApp.style.fontsize(28+2, false));
        tv_time.setTextSize(SkbApp.style.fontsize(24, false));

    }

    @Override
    public void setData(UserWalletDetailRecordBean data) {
        tv_title.setText(data.description);
        // The amount must be a decimal string: Float.parseFloat throws NumberFormatException on
        // malformed text and NullPointerException on null.
        float amount = Float.parseFloat(data.amount);
        // The value is formatted with two decimals in the default locale, so "-3.5" becomes
        // "-3.50" and "12" becomes "12.00".
        String amountStr = String.format("%.2f", amount).toString();
        // Negative values already carry their own minus sign. Zero and positive values get an
        // explicit "+" and green, so "0" shows as "+0.00".
        if(amount<0){
            tv_money.setText(amountStr+"");
            tv_money.setTextColor(Style.red1);
        }else{
            tv_money.setText("+"+amountStr);
            tv_money.setTextColor(Style.green1);
        }
        tv_time.setText(data.created);

    }
}
