/*
 * Recycler adapter that turns ShoppingGuideCaseBean items into UserQuestionSetSGHolder rows,
 * handing every holder the same case icon and currency strings given at construction.
 */
package cn.net.lorbezo.shuati.vip.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.lorbezo.shuati.vip.model.ShoppingGuideCaseBean;
import cn.net.lorbezo.shuati.vip.ui.viewholder.UserQuestionSetSGHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class ShoppingGuideCaseAdapter extends RecyclerArrayAdapter<ShoppingGuideCaseBean> {

    private String area_case_icon,area_case_currency;

    public ShoppingGuideCaseAdapter(final Context context, final String area_case_icon, final String area_case_currency) {
        super(context);

        this.area_case_icon     = area_case_icon;
        this.area_case_currency = area_case_currency;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The view type is ignored, so every row gets a new holder of the same kind.
        return new UserQuestionSetSGHolder(parent,this.area_case_icon, this.area_case_currency);
    }

}
