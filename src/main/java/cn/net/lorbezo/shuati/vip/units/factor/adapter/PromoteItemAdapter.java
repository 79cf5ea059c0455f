/*
 * Lists FactorPromoterBean records in a RecyclerView, one item_factor_promoter row each. Each
 * holder binds its views with Butter Knife and fills the commission badge with the theme's primary
 * color once. setData then loads a round avatar and shows the name. It switches the row between a
 * plain layout and one with badge and arrow depending on isRole.
 */
package cn.net.lorbezo.shuati.vip.units.factor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.factor.model.FactorPromoterBean;
import cn.net.lorbezo.shuati.vip.utils.ImageLoad;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class PromoteItemAdapter extends RecyclerArrayAdapter<FactorPromoterBean> {

    public PromoteItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<FactorPromoterBean> {
        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_factor_promoter);
            ButterKnife.bind(this, itemView);
            // Fill and shape are set once per holder rather than per item, since the color comes
            // from the theme and not from the data.
            tvCommissionRate.setShapeSolidColor(Theme.instance().color(R.color.primary))
                    .setUseShape();
        }

        @BindView(R.id.iv_user_avatar)
        ImageView ivUserAvatar;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_commission_rate)
        SuperButton tvCommissionRate;
        @BindView(R.id.tv_user_tag)
        TextView tvUserTag;
        @BindView(R.id.iv_arrow_right)
        ImageView ivArrowRight;

        @Override
        public void setData(FactorPromoterBean data) {
            ImageLoad.loadCircle(getContext(), ivUserAvatar, data.portrait);
            tvUserName.setText(data.nickname);
            // Holders are reused, so both branches set visibility explicitly; otherwise a badge
            // shown for a role item could remain on a later non-role item. Non-role example:
            // amount "12" shows "总消费：12元" with badge and arrow hidden.
            if (!data.isRole()) {
                tvCommissionRate.setVisibility(View.GONE);
                ivArrowRight.setVisibility(View.GONE);
                tvUserTag.setText("总消费：" + data.amount + "元");
            } else {
                tvCommissionRate.setVisibility(View.VISIBLE);
                tvCommissionRate.setText(data.scale);
                ivArrowRight.setVisibility(View.VISIBLE);
                // Role rows add the count of lower members, e.g. number "3" and amount "12" give
                // "下级会员：3    总消费：12元".
                tvUserTag.setText("下级会员：" + data.number + "    总消费：" + data.amount + "元");
            }
        }
    }
}
