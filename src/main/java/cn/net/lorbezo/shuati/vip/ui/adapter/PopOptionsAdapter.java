/*
 * Binds PopOptionsBtnBean items to RecyclerView rows through EasyRecyclerView's array adapter,
 * creating a PopOptionsViewHolder for every row whatever its view type.
 */
package cn.net.lorbezo.shuati.vip.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.lorbezo.shuati.vip.model.PopOptionsBtnBean;
import cn.net.lorbezo.shuati.vip.ui.viewholder.PopOptionsViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class PopOptionsAdapter extends RecyclerArrayAdapter<PopOptionsBtnBean>
{
    public PopOptionsAdapter(Context context)
    {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new PopOptionsViewHolder(parent);
    }
}
