/*
 * Array-backed EasyRecyclerView adapter holding a subject group's child entries; every row,
 * whatever its viewType, is created as a SubjectGroupViewHolder, which handles the binding.
 */
package cn.net.lorbezo.shuati.vip.units.user_subject.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.lorbezo.shuati.vip.units.user_subject.model.SubjectGroupModel;
import cn.net.lorbezo.shuati.vip.units.user_subject.viewholder.SubjectGroupViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class SubjectGroupAdapter extends RecyclerArrayAdapter<SubjectGroupModel.SubjectgroupBean.ChildBean>
{
    public SubjectGroupAdapter(Context ctx) {super(ctx);}

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubjectGroupViewHolder(parent);
    }
}
