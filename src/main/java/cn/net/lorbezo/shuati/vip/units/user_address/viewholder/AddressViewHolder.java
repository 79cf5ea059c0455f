/*
 * Binds one address row in a recycler list: it shows the consignee and phone as the title and the
 * region text plus street address as the subtitle. Tapping the right-hand frame opens
 * AddressEditActivity for that row. The constructor reads icon names from a JSON config and
 * applies text styling once. setData stores the bound AddressBean, which onClick then serializes
 * into the edit Intent.
 */
package cn.net.lorbezo.shuati.vip.units.user_address.viewholder;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.model.AddressBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.BaseUnitActivity;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.units.user_address.page.AddressEditActivity;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class AddressViewHolder extends BaseViewHolder<AddressBean> implements View.OnClickListener {

    private final FrameLayout flRight;
    private final ImageView ivAlter;
    private final TextView tvTitle;
    private final TextView tvSubtitle;
    private String icon_right;
    private final BaseUnitActivity baseUnitActivity;
    private AddressBean data;
    private String editData;
    private String icon_left;

    /**
     * ervIconData must be a JSON object string with icon_left and icon_right keys; editData is
     * only kept and forwarded to the edit screen.
     */
    public AddressViewHolder(ViewGroup parent, String ervIconData, String editData) {
        super(parent, R.layout.item_address);
        // The row's context must be a BaseUnitActivity, or this cast throws ClassCastException;
        // onClick needs it for its unit and for startActivityForResult.
        baseUnitActivity = (BaseUnitActivity) getContext();

        this.editData = editData;

        LinearLayout itemAddress = $(R.id.item_address);

        flRight = $(R.id.fl_right);
        ivAlter = $(R.id.iv_alter);
        tvTitle = $(R.id.tv_title);
        tvSubtitle = $(R.id.tv_subtitle);


        // Icon names are resolved through the app style once per holder, not on every bind.
        JSONObject jsonObject = JsonUtil.toJSONObject(ervIconData);
        icon_left = jsonObject.getString("icon_left");
        icon_left = SkbApp.style.iconStr(icon_left);
        icon_right = jsonObject.getString("icon_right");
        icon_right = SkbApp.style.iconStr(icon_right);

        itemAddress.setBackgroundColor(Style.white1);

        tvTitle.setTextColor(Style.gray1);
        tvTitle.setTextSize(SkbApp.style.fontsize(28, false));

        tvSubtitle.setTextColor(Style.gray2);
        tvSubtitle.setTextSize(SkbApp.style.fontsize(24, false));

        // Only the right-hand frame reacts to taps, not the whole row.
        flRight.setOnClickListener(this);
    }

    @Override
    public void setData(AddressBean data) {
        super.setData(data);
        this.data = data;

        // Both branches set the title colour because holders are recycled, so a row previously
        // bound to a selected address would otherwise keep the theme colour.
        if (data.select) {
            tvTitle.setTextColor(Style.themeA1);
        } else {
            tvTitle.setTextColor(Style.gray1);
        }

        CommonUtil.bindImgWithColor(icon_right, Style.gray2, ivAlter);

        tvTitle.setText(data.consignee + "  " + data.phone);
        // Commas are stripped from the region text before the street address is appended, e.g.
        // "A,B,C" with "12 Road" becomes "ABC12 Road".
        tvSubtitle.setText(data.text.replace(",", "") + data.address);

    }

    @Override
    public void onClick(View v) {
        // Opens the editor with type 2 and sends the current row's bean as JSON, so data must
        // already be bound by setData when the tap happens.
        Intent intent = new Intent(getContext(), AddressEditActivity.class);
        intent.putExtra("unit", baseUnitActivity.unit);
        intent.putExtra("type", 2);
        intent.putExtra("editData", editData);
        intent.putExtra("curData", JSON.toJSONString(data));
        // The result returns to the hosting activity under request code 15, so that activity's
        // onActivityResult must handle code 15.
        baseUnitActivity.startActivityForResult(intent, 15);
    }
}
