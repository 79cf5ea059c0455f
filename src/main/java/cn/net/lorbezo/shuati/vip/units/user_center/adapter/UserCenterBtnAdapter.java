/*
 * Maps a mixed list of Objects to row kinds for the user-center button list: a String becomes a
 * blank spacer row, a UserCenterBtnBean becomes a button row, and a bean whose type is "logout"
 * gets its own holder. getViewType picks the type constant from the item and OnCreateViewHolder
 * builds the matching holder, so the two methods must agree on the constants.
 */
package cn.net.lorbezo.shuati.vip.units.user_center.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.lorbezo.shuati.vip.units.user_center.model.UserCenterBtnBean;
import cn.net.lorbezo.shuati.vip.units.user_center.viewholder.BlankLineViewHolder;
import cn.net.lorbezo.shuati.vip.units.user_center.viewholder.UserCenterBtnViewHolder;
import cn.net.lorbezo.shuati.vip.units.user_center.viewholder.UserCenterBtnViewHolder2;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.security.InvalidParameterException;

public class UserCenterBtnAdapter extends RecyclerArrayAdapter<Object> {

    //0      1              2                  3
    //非法    留白           按钮                退出
    public static final int TYPE_INVALID = 0;
    public static final int TYPE_BLANK_LINE = 1;
    public static final int TYPE_BTN = 2;
    public static final int TYPE_BTN2 = 3;
    private Context context;

    public UserCenterBtnAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getViewType(int position) {
        // The checks run in order, String first and then UserCenterBtnBean. The "logout"
        // comparison is written constant-first, so a null type still yields TYPE_BTN rather than
        // an exception.
        return getItem(position) instanceof String ? //String为留白
                TYPE_BLANK_LINE : getItem(position) instanceof UserCenterBtnBean ?
                "logout".equals(((UserCenterBtnBean) getItem(position)).type) ? TYPE_BTN2 : TYPE_BTN
                : TYPE_INVALID;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case TYPE_BLANK_LINE:
                holder = new BlankLineViewHolder(parent);
                break;
            case TYPE_BTN:
                holder = new UserCenterBtnViewHolder(parent, context);
                break;
            case TYPE_BTN2:
                holder = new UserCenterBtnViewHolder2(parent);
                break;
            // Reached for TYPE_INVALID, for example an Integer or null added to the list, which
            // throws InvalidParameterException instead of showing a row.
            default:
                throw new InvalidParameterException();
        }
        return holder;
    }
}
