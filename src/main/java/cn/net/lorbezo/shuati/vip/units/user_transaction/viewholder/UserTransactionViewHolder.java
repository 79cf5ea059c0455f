/*
 * Displays one line of the transaction summary (label, optional subtitle, amount) in an
 * EasyRecyclerView list. The constructor finds the three text views and gives them the same font
 * size. setData then fills them from a UserTransactionAreaBean, and coupon rows choose their text
 * from the bean's coupon fields. Taps on the amount are sent to a listener that the owner
 * registers through setOnItemCouponListener.
 */
package cn.net.lorbezo.shuati.vip.units.user_transaction.viewholder;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.units.user_transaction.model.UserTransactionAreaBean;

import com.alibaba.fastjson.JSONArray;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserTransactionViewHolder extends BaseViewHolder<UserTransactionAreaBean> {
    /**
     * Callback for taps on the amount text; the holder always passes an empty string.
     */
    public interface OnItemCouponListener {
        void onItemDisc(String str);
    }
    //用于修改itemview视图
    private final TextView tv_label;
    private final TextView tv_subtitle;
    private final TextView tv_amount;
    /**
     * Loaded from the "p.user.coupon" key when the holder is built.
     */
    private JSONArray dataArray;

    private OnItemCouponListener mItemCouponListener;

    public UserTransactionViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_user_transaction);
        tv_label = $(R.id.tv_label);
        tv_subtitle = $(R.id.tv_subtitle);
        tv_amount = $(R.id.tv_amount);

        // All three views share one size taken from the app style, so the label, subtitle and
        // amount stay the same size.
        int fs = SkbApp.style.fontsize(28,false);
        tv_label.setTextSize(fs);
        tv_subtitle.setTextSize(fs);
        tv_amount.setTextSize(fs);

        dataArray = Pdu.dp.getJsonArray("p.user.coupon");
    }

    @Override
    public void setData(final UserTransactionAreaBean aBean) {

        tv_label.setText(aBean.label);

        // A fresh listener is attached on each bind, so a recycled holder keeps only the latest
        // one; the coupon listener must be set before the user can tap.
        tv_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemCouponListener.onItemDisc("");
            }
        });

        /** subtitle */
        if(aBean.subtitle != null){
            // A missing subtitle is made INVISIBLE rather than GONE, so it still takes up its
            // space and rows keep the same height.
            tv_subtitle.setVisibility(View.VISIBLE);
            tv_subtitle.setText(aBean.subtitle);
        }else{
            tv_subtitle.setVisibility(View.INVISIBLE);
        }



        /** amount */

        if(aBean.color != null){       //实付金额颜色 / 标题颜色
            // The bean's color is a key that Pdu.dp.str resolves into a color string;
            // Color.parseColor then throws if that string is not in a format it accepts.
            String colorStr = Pdu.dp.str(aBean.color);
            int color = Color.parseColor(colorStr);
            tv_amount.setTextColor(color);
            // The label turns red only when the amount color is exactly Style.red1, so a
            // highlighted amount and its title match; any other color leaves the label gray.
            if( Style.red1 == color){
                tv_label.setTextColor(Style.red1);
            }else{
                tv_label.setTextColor(Style.gray1);
            }

        }else{
            tv_amount.setTextColor(Style.black1);
            tv_label.setTextColor(Style.gray1);
        }




        // Coupon rows choose their text in this order: a non-empty couponMoney wins, otherwise
        // text2 if a coupon can be used, otherwise text1 in black. For example, couponMoney ""
        // with canCoupon false shows text1 in black.
        if(aBean.type.equals("coupon")){

            //优惠券模块
            if(aBean.couponMoney.equals("")){
                if(aBean.canCoupon){
                    tv_amount.setText(aBean.text2);
                }else{
                    tv_amount.setText(aBean.text1);
                    tv_amount.setTextColor(Style.black1);
                }
            }else{
                // An applied coupon value keeps whatever amount color was set above.
                tv_amount.setText(aBean.couponMoney);
            }

        }else {
            tv_amount.setText(aBean.amount);
            // Non-coupon rows always show their amount in black, overriding any color set from
            // aBean.color above.
            tv_amount.setTextColor(Style.black1);
        }


    }

    public void setOnItemCouponListener ( final OnItemCouponListener listener){
        this.mItemCouponListener = listener;
    }
}
