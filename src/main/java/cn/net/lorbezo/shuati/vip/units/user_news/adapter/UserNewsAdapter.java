/*
 * Supplies UserNewsBean items to a list and picks one of three row layouts for each item from its
 * illustration value. getViewType maps that string to a type constant, and OnCreateViewHolder
 * turns the constant into the matching holder, so the two switches must cover the same cases.
 */
package cn.net.lorbezo.shuati.vip.units.user_news.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.lorbezo.shuati.vip.units.user_news.model.UserNewsBean;
import cn.net.lorbezo.shuati.vip.units.user_news.viewholder.UserNewsBigPicViewHolder;
import cn.net.lorbezo.shuati.vip.units.user_news.viewholder.UserNewsNoPicViewHolder;
import cn.net.lorbezo.shuati.vip.units.user_news.viewholder.UserNewsSmallPicViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.security.InvalidParameterException;

/**
 * 用户消息适配器
 */

public class UserNewsAdapter extends RecyclerArrayAdapter<UserNewsBean>{
    /**
     * Returned for any unknown illustration value. No holder matches it, so such an item makes
     * view creation throw.
     */
    public static final int TYPE_INVALID = 0;
    public static final int TYPE_NO_PIC = 1;
    public static final int TYPE_BIG_PIC = 2;
    public static final int TYPE_SMALL_PIC = 3;

    public UserNewsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(int position) {
        UserNewsBean bean = getItem(position);

        // The string match is case-sensitive: "big" gives 2, while "Big" gives 0. A null
        // illustration throws a NullPointerException in this switch.
        switch (bean.illustration){
            case "no":
                return TYPE_NO_PIC;
            case "big":
                return TYPE_BIG_PIC;
            case "small":
                return TYPE_SMALL_PIC;
            default:
                return TYPE_INVALID;
        }
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder<UserNewsBean> holder;
        switch (viewType){
            case TYPE_NO_PIC:
                holder = new UserNewsNoPicViewHolder(parent);
                break;
            case TYPE_BIG_PIC:
                holder = new UserNewsBigPicViewHolder(parent);
                break;
            case TYPE_SMALL_PIC:
                holder = new UserNewsSmallPicViewHolder(parent);
                break;
            default:
                // Reached for TYPE_INVALID, for example an item whose illustration is "none".
                throw new InvalidParameterException();
        }
        return holder;
    }
}
