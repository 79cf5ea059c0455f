/*
 * Binds each sign-in ranking entry: it loads the portrait with Glide, shows the nickname and the
 * total sign-in days, and numbers the row by layout position plus one. The first three rows each
 * get their own badge drawable and avatar border color; later rows get no badge, a gray border and
 * dark number text.
 */
package cn.net.lorbezo.shuati.vip.units.user_center.adapter;

import android.graphics.Color;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.units.user_center.model.UserSignListBean;
import cn.net.lorbezo.shuati.vip.widgets.CircleImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class UserSignListAdapter extends BaseQuickAdapter<UserSignListBean, BaseViewHolder> {


    public UserSignListAdapter( int layoutResId) {
        super( layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserSignListBean item) {

        TextView tvOne=helper.getView(R.id.tvOne);
        CircleImageView ivHead=helper.getView(R.id.ivHead);

        Glide.with(mContext).load(item.getPortrait()).into(ivHead);
        helper.setText(R.id.tvName,item.getNickname());
        // The count from getSign_total is placed inside the fixed Chinese prefix and suffix.
        helper.setText(R.id.tvDay,"已签到" + item.getSign_total() + "天");
        helper.setTextColor(R.id.tvDay, Style.themeA1);
        // The addition runs before the string concatenation, so position 0 shows "1" and position
        // 4 shows "5".
        tvOne.setText(helper.getLayoutPosition()+1+"");
        // Rank styling follows layout position, so row 0 is always styled as first place.
        switch (helper.getLayoutPosition()){
            case 0:
                tvOne.setBackgroundResource(R.drawable.ic_sign1);
                ivHead.setBorderColor(Color.parseColor("#FACD1F"));
                tvOne.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            case 1:
                tvOne.setBackgroundResource(R.drawable.ic_sign2);
                ivHead.setBorderColor(Color.parseColor("#B2B2B2"));
                tvOne.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            case 2:
                tvOne.setBackgroundResource(R.drawable.ic_sign3);
                ivHead.setBorderColor(Color.parseColor("#FDA165"));
                tvOne.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            // Rows from index 3 onward clear the background and reset the colors on every bind,
            // because a recycled view may still carry a top-three badge.
            default:
                tvOne.setBackground(null);
                ivHead.setBorderColor(Color.parseColor("#B2B2B2"));
                tvOne.setTextColor(Color.parseColor("#4A4A4A"));
                break;
        }

    }
}
