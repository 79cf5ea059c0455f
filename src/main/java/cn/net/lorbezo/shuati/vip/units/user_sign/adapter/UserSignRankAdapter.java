/*
 * Lists sign-in ranking rows. The rank comes from the row's position, and the total-days line
 * joins two labels taken from the shared UserSignViewModel around each entry's sign_total. The
 * first three ranks get a highlighted circle; every other rank is reset to plain text.
 */
package cn.net.lorbezo.shuati.vip.units.user_sign.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.user_sign.viewmodel.UserSignViewModel;
import cn.net.lorbezo.shuati.vip.utils.ImageLoad;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 签到排行适配器：名次、头像、昵称、累计签到天数（文案取自 u.user_sign.area_sign.rank）
 */
public class UserSignRankAdapter extends RecyclerArrayAdapter<UserSignViewModel.SignRankBean> {

    /**
     * Read on every bind, so the label fields must be loaded before rows are shown.
     */
    private final UserSignViewModel viewModel;

    public UserSignRankAdapter(Context context, UserSignViewModel viewModel) {
        super(context);
        this.viewModel = viewModel;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<UserSignViewModel.SignRankBean> {

        @BindView(R.id.tv_rank)
        TextView tvRank;
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_nickname)
        TextView tvNickname;
        @BindView(R.id.tv_sign_total)
        TextView tvSignTotal;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_user_sign_rank);
            ButterKnife.bind(this, itemView);
            // Nickname and total colours never change per row, so they are set once when the
            // holder is created.
            tvNickname.setTextColor(Theme.instance().color(R.color.common333));
            tvSignTotal.setTextColor(Theme.instance().color(R.color.common999));
        }

        @Override
        public void setData(UserSignViewModel.SignRankBean data) {
            // Rank is the 1-based data position, so the list must already be sorted. Data position
            // 0 shows 1.
            int rank = getDataPosition() + 1;
            tvRank.setText(String.valueOf(rank));
            if (rank <= 3) {
                // 前三名高亮
                tvRank.setBackground(ThemeShapeUtils.getCircle(R.color.secondary));
                tvRank.setTextColor(Theme.instance().color(R.color.white));
            } else {
                // The background and colour are reset explicitly because holders are reused.
                // Without this, a top-three circle would carry over onto rank 4 and later.
                tvRank.setBackground(null);
                tvRank.setTextColor(Theme.instance().color(R.color.common666));
            }
            ImageLoad.loadCircle(getContext(), ivAvatar, data.portrait);
            tvNickname.setText(data.nickname);
            // A null sign_total shows as 0, and null labels become empty. Example: labels 累计 and 天
            // with total 12 give 累计12天.
            tvSignTotal.setText(text(viewModel.rank_label_1) + (data.sign_total == null ? "0" : data.sign_total)
                    + text(viewModel.rank_label_2));
        }

        private String text(String s) {
            return s == null ? "" : s;
        }
    }
}
