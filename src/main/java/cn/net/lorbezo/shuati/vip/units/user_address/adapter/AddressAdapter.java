/*
 * Recycler adapter for AddressBean rows that gives every row an AddressViewHolder, passing it the
 * icon and edit strings from the constructor.
 */
package cn.net.lorbezo.shuati.vip.units.user_address.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.lorbezo.shuati.vip.model.AddressBean;
import cn.net.lorbezo.shuati.vip.units.user_address.viewholder.AddressViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class AddressAdapter extends RecyclerArrayAdapter<AddressBean> {
    private String ervIconData;
    private String editData;

    public AddressAdapter(Context context, String ervIconData, String editData) {
        super(context);
        this.ervIconData = ervIconData;
        this.editData = editData;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row is built the same way and gets the same two strings.
        return new AddressViewHolder(parent, ervIconData, editData);
    }
}
