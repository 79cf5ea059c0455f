/*
 * Shows group-purchase members as avatar plus name. A bean with no nickname and no portrait is
 * drawn as an open slot labelled 待加入 in grey; any other bean shows its nickname in the normal text
 * colour.
 */
package cn.net.lorbezo.shuati.vip.units.user_transaction.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.model.MixedUserBean;
import cn.net.lorbezo.shuati.vip.utils.ImageLoad;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 拼课成员（头像 + 昵称）；空的 MixedUserBean 表示还在等待加入的空位
 */
public class MixedUserAdapter extends RecyclerArrayAdapter<MixedUserBean> {

    public MixedUserAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<MixedUserBean> {
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_name)
        TextView tvName;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_mixed_user);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(MixedUserBean data) {
            // The avatar load runs for every row, including open slots, before the empty check.
            ImageLoad.loadCircle(getContext(), ivAvatar, data.portrait);
            // A row is an open slot only when both nickname and portrait are null or empty. A bean
            // with just a portrait takes the normal branch and shows its empty nickname.
            boolean empty = TextUtils.isEmpty(data.nickname) && TextUtils.isEmpty(data.portrait);
            if (empty) {
                //空位
                tvName.setText("待加入");
                tvName.setTextColor(Theme.instance().color(R.color.common999));
            } else {
                tvName.setText(data.nickname);
                tvName.setTextColor(Theme.instance().color(R.color.common333));
            }
        }
    }
}
