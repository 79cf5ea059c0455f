/*
 * Binds one AreaListBean row to a single text view, showing its label and marking selection by
 * color. The constructor inflates item_area_1 and sets the font size once, while setData recolors
 * the view on every bind.
 */
package cn.net.lorbezo.shuati.vip.units.user_area.viewholder;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.units.user_area.model.AreaListBean;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class AreaViewHolder1 extends BaseViewHolder<AreaListBean> {

    private TextView tv_area_1;

    public AreaViewHolder1(ViewGroup parent) {
        super(parent, R.layout.item_area_1);
        tv_area_1 = (TextView) $(R.id.tv_area_1);
        tv_area_1.setTextSize(SkbApp.style.fontsize(28, false));
    }

    @Override
    public void setData(AreaListBean areaBean_1) {
        Log.i("ViewHolder", "position" + getDataPosition());
        tv_area_1.setText(areaBean_1.label);
        // Both branches set text and background color, so a recycled holder never keeps the
        // highlight of a row it showed earlier.
        if (areaBean_1.isSelected) {
            tv_area_1.setTextColor(Style.themeA1);
            tv_area_1.setBackgroundColor(Style.gray5);
        } else {
            tv_area_1.setTextColor(Style.gray1);
            tv_area_1.setBackgroundColor(Style.white1);
        }
    }

}
