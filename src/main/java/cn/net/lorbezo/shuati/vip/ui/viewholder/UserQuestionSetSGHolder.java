/*
 * Shows one question-bank purchase option. The title is the currency text followed by the amount,
 * and the subtitle is the option name. Only the default option shows a theme-tinted icon. The icon
 * address and currency text are fixed when the holder is created and shared by every item it
 * binds.
 */
package cn.net.lorbezo.shuati.vip.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.model.ShoppingGuideCaseBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * 题库商品holder
 */

public class UserQuestionSetSGHolder extends BaseViewHolder<ShoppingGuideCaseBean> {

    private final TextView tv_title;
    private final TextView tv_subtitle;
    private final ImageView iv_icon;
    private final String area_case_icon;
    private final String area_case_currency;

    public UserQuestionSetSGHolder(ViewGroup parent, String area_case_icon, String area_case_currency) {

        super(parent, R.layout.item_user_quesiont_set_sg);
        // Resolved once here, so each bind reuses the same address.
        this.area_case_icon = SkbApp.style.iconStr(area_case_icon);
        this.area_case_currency = area_case_currency;

        tv_title = (TextView) $(R.id.tv_title);
        tv_subtitle = (TextView) $(R.id.tv_subtitle);
        iv_icon = (ImageView) $(R.id.iv_icon);

        tv_title.setTextColor(Style.gray1);
        tv_subtitle.setTextColor(Style.gray1);

    }

    @Override
    public void setData(ShoppingGuideCaseBean data) {

        super.setData(data);

        // For example, currency "¥" and amount 30 give "¥30".
        tv_title.setText(area_case_currency + data.amount);
        tv_subtitle.setText(data.name);

        if (data.defaultX) {
            iv_icon.setVisibility(View.VISIBLE);
            CommonUtil.bindImgWithColor(area_case_icon, Style.themeA1, iv_icon);
        } else {
            // INVISIBLE keeps the icon's space, so default and non-default rows keep the same
            // layout.
            iv_icon.setVisibility(View.INVISIBLE);
        }
    }
}
