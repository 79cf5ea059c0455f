/*
 * A list row for the transaction screen that only inflates the dashed blank-line layout and binds
 * no data.
 */
package cn.net.lorbezo.shuati.vip.units.user_transaction.viewholder;

import android.view.ViewGroup;

import cn.net.lorbezo.shuati.vip.R;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class BlankLine2ViewHolder extends BaseViewHolder<String> {
    public BlankLine2ViewHolder(ViewGroup parent) {
        super(parent, R.layout.view_blank_dashed);
    }
}
