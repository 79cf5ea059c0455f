/*
 * Supplies the EasyRecyclerView array adapter for wallet detail records: it holds
 * UserWalletDetailRecordBean items and creates a UserWalletDetailRecordViewHolder for each row.
 */
package cn.net.lorbezo.shuati.vip.units.user_wallet.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.lorbezo.shuati.vip.units.user_wallet.model.UserWalletDetailRecordBean;
import cn.net.lorbezo.shuati.vip.units.user_wallet.viewholder.UserWalletDetailRecordViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class UserWalletDetailRecordAdapter extends RecyclerArrayAdapter<UserWalletDetailRecordBean> {
    public UserWalletDetailRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses this same holder type.
        return new UserWalletDetailRecordViewHolder(parent);
    }
}
