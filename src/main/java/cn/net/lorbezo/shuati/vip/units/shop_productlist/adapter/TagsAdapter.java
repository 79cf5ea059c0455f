/*
 * Supplies one TextView per string for a flow-layout tag list. The view is inflated from an item
 * layout, with gray text and a size taken from the app style.
 */
package cn.net.lorbezo.shuati.vip.units.shop_productlist.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * 描述：标签适配器
 */

public class TagsAdapter extends TagAdapter<String> {
    Context context;
    GradientDrawable gd;
    int sp28;

    public TagsAdapter(List<String> datas, Context context) {
        super(datas);
        this.context = context;
        gd = new GradientDrawable();
        gd.setColor(Style.gray4);
        gd.setCornerRadius(60);
        // Computed once per adapter and reused for every tag view.
        sp28 = SkbApp.style.fontsize(28, false);
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        // Inflating with a null parent means the item layout root's layout_ attributes are not
        // applied.
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_product_flow_tv, null);

        tv.setTextColor(Style.gray2);
        // The single-argument setTextSize treats the value as scaled pixels.
        tv.setTextSize(sp28);
        tv.setText(s);
        return tv;
    }
}
