/*
 * Turns a list of Object items into rows, where each String becomes a blank spacer and each
 * UserCenterBtnBean becomes a button row shown by UserCenterSettingAndInfoViewHolder with the
 * stored context. getViewType classifies each item and OnCreateViewHolder builds the holder for
 * that type.
 */
package cn.net.lorbezo.shuati.vip.units.user_center.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.lorbezo.shuati.vip.units.user_center.model.UserCenterBtnBean;
import cn.net.lorbezo.shuati.vip.units.user_center.viewholder.BlankLineViewHolder;
import cn.net.lorbezo.shuati.vip.units.user_center.viewholder.UserCenterSettingAndInfoViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.security.InvalidParameterException;

public class UserCenterInfoBtnAdapter extends RecyclerArrayAdapter<Object> {

    public static final int TYPE_INVALID = 0;
    public static final int TYPE_BLANK_LINE = 1;
    public static final int TYPE_BTN = 2;
    private Context context;

    public UserCenterInfoBtnAdapter(Context context) {
        super(context);
        this.context = context;
    }
    @Override
    public int getViewType(int position) {
        // There is no logout case here, so every UserCenterBtnBean is TYPE_BTN whatever its type
        // field holds.
        return getItem(position) instanceof String ? //String为留白
                TYPE_BLANK_LINE : getItem(position) instanceof UserCenterBtnBean ?
                TYPE_BTN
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
                holder = new UserCenterSettingAndInfoViewHolder(parent, context);
                break;
            // Any other item, including null, maps to TYPE_INVALID and throws here when its row is
            // created.
            default:
                throw new InvalidParameterException();
        }
        return holder;
    }
}
