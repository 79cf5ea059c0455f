/*
 * Lists the users in group-buy entries: each row shows the avatar, the nickname and how many more
 * people are needed, plus a confirm button unless the adapter is in mixed mode. Confirm taps are
 * forwarded, as the row's data position, to the item click listener inherited from
 * RecyclerArrayAdapter.
 */
package cn.net.lorbezo.shuati.vip.units.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.model.MixedUserBean;
import cn.net.lorbezo.shuati.vip.utils.ImageLoad;
import cn.net.lorbezo.shuati.vip.utils.StringUtils;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class ProductMixedAdapter extends RecyclerArrayAdapter<MixedUserBean> {

    /**
     * The total group size passed to each item's need() when rows bind; it stays 0 until
     * setAllNumber is called.
     */
    private int all;
    private boolean mixed;

    public ProductMixedAdapter(Context context) {
        super(context);
    }

    /**
     * Neither setter notifies the adapter, so call them before adding data, or refresh afterwards,
     * for rows that are already bound to change.
     */
    public void setAllNumber(int number) {
        this.all = number;
    }

    public void setMixed(boolean mixed) {
        this.mixed = mixed;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<MixedUserBean> {

        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_tips)
        TextView tvTips;
        @BindView(R.id.tv_times)
        TextView tvTimes;
        @BindView(R.id.btn_confirm)
        SuperButton btnConfirm;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_product_mixed);
            ButterKnife.bind(this, itemView);
            btnConfirm.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                    .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
                    .setUseShape();
        }

        @Override
        public void setData(MixedUserBean data) {
            ImageLoad.loadCircle(getContext(), ivCover, data.portrait);
            tvUserName.setText(data.nickname);
            // The literal prefix before the number is two characters long, so the colored span
            // runs from index 2 over the number's digits, e.g. need 12 colors indexes 2 to 4.
            tvTips.setText(StringUtils.changeColor("还差" + data.need(all) + "人拼成", 2, 2 + String.valueOf(data.need(all)).length(), Theme.instance().color(R.color.secondary)));
            btnConfirm.setVisibility(mixed ? View.GONE : View.VISIBLE);
            itemView.setOnClickListener(v -> {
            });
            btnConfirm.setOnClickListener(v -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(getDataPosition());
                }
            });
        }
    }
}
