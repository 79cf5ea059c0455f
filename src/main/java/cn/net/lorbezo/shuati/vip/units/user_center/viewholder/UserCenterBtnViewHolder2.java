/*
 * Binds a plain user-center row carrying only a title and a bottom divider, with no icon, subtitle
 * or asynchronous loading; styling is applied once in the constructor and setData only sets
 * divider visibility and title text.
 */
package cn.net.lorbezo.shuati.vip.units.user_center.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.units.user_center.model.UserCenterBtnBean;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserCenterBtnViewHolder2 extends BaseViewHolder<UserCenterBtnBean> {
    private final LinearLayout ll_container=$(R.id.ll_container);
    private final TextView tv_title=$(R.id.tv_title);

    private final View underline=$(R.id.underline);

    public UserCenterBtnViewHolder2(ViewGroup parent) {
        super(parent,R.layout.item_user_center_btn2);

        ll_container.setBackgroundColor(Style.white1);
        underline.setBackgroundColor(Style.gray4);

        tv_title.setTextColor(Style.gray1);
        tv_title.setTextSize(SkbApp.style.fontsize(32,false));

    }

    @Override
    public void setData(UserCenterBtnBean data) {
        // The last row of a group shows the divider; other rows use GONE so it takes no space.
        if(data.isEnd){
            underline.setVisibility(View.VISIBLE);
        }else{
            underline.setVisibility(View.GONE);
        }
        tv_title.setText(data.label);
    }
}
