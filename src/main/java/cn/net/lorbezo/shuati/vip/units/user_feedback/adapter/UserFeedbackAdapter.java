/*
 * Shows FeedbackBtnBean entries through a RecyclerArrayAdapter, where every view type gets a
 * UserFeedbackViewHolder built on the parent, so each row is bound inside that holder. The
 * activity refills the adapter with clear followed by addAll.
 */
package cn.net.lorbezo.shuati.vip.units.user_feedback.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.lorbezo.shuati.vip.units.user_feedback.model.FeedbackBtnBean;
import cn.net.lorbezo.shuati.vip.units.user_feedback.viewholder.UserFeedbackViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class UserFeedbackAdapter extends RecyclerArrayAdapter<FeedbackBtnBean> {

    public UserFeedbackAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserFeedbackViewHolder(parent);
    }
}
