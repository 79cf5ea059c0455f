/*
 * Supplies question-set rows to an EasyRecyclerView list; the base RecyclerArrayAdapter holds the
 * items and each row gets a UserQSListViewHolder.
 */
package cn.net.lorbezo.shuati.vip.units.user_question_set_list.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.lorbezo.shuati.vip.model.QuestionSetBean;
import cn.net.lorbezo.shuati.vip.units.user_question_set_list.viewholder.UserQSListViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class UserQSListAdapter extends RecyclerArrayAdapter<QuestionSetBean> {
    public UserQSListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same holder built from parent.
        return new UserQSListViewHolder(parent);
    }

}
