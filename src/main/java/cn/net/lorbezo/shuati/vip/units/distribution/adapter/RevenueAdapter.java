/*
 * Shows revenue rows: each RevenueBean is bound into an item_dis_reve row with its description,
 * created time and money as text. text1 is read from the top level of the JSON passed in, since
 * the key prefix is empty.
 */
package cn.net.lorbezo.shuati.vip.units.distribution.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.distribution.model.RevenueBean;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.widgets.TextViewGradient;

import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class RevenueAdapter extends RecyclerArrayAdapter<RevenueBean> {
    JSONObject json;
    public String text1;
    public RevenueAdapter(Context context, JSONObject unitObject) {
        super(context);
        this.json       = unitObject;
        String xkey       = "";
        text1           = JsonUtil.getJsonData(json,xkey+"text1");
    }
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Views are found once per holder here, so setData only has to set text on recycled holders.
     */
    class ViewHolder extends BaseViewHolder<RevenueBean> {
        TextViewGradient tvName;
        TextView tvOrder;
        TextView tvPrice;
        public ViewHolder(ViewGroup itemView) {
            super(itemView, R.layout.item_dis_reve);
            tvName      = $(R.id.tv_name);
            tvOrder     = $(R.id.tv_order);
            tvPrice     = $(R.id.tv_price);
            // Gradient scope and black color are applied once when the holder is made, not on each
            // bind.
            tvName      .setGradientScope(800);// 渐变系数
            tvName      .setColor(Color.parseColor("#000000"));
        }
        @Override
        public void setData(RevenueBean bean) {
            // Base setData runs first, then the three bean strings go straight into the views.
            super.setData(bean);
            tvName      .setText(bean.description);
            tvOrder     .setText(bean.created);
            tvPrice     .setText(bean.money);
        }
    }
}
