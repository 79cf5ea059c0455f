/*
 * Supplies UserNoteListBean items to an EasyRecyclerView list. Every row, whatever its viewType,
 * is created as a UserNoteListViewHolder on the given parent.
 */
package cn.net.lorbezo.shuati.vip.units.user_note.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.lorbezo.shuati.vip.units.user_note.model.UserNoteListBean;
import cn.net.lorbezo.shuati.vip.units.user_note.viewholder.UserNoteListViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class UserNoteListAdapter extends RecyclerArrayAdapter<UserNoteListBean> {
    public UserNoteListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserNoteListViewHolder(parent);
    }
}
