/*
 * Shows users in item_dis_user rows the way TeamAdapter's short row does: name with mobile,
 * avatar, and text1 with the consumption filled in, with no badge or arrow. text1 comes from the
 * top level of the given JSON.
 */
package cn.net.lorbezo.shuati.vip.units.distribution.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.distribution.model.TeamBean;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.widgets.CircleImageView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class UserAdapter extends RecyclerArrayAdapter<TeamBean> {
    JSONObject json;
    public String text1;

    public UserAdapter(Context context, JSONObject unitObject) {
        super(context);
        this.json = unitObject;
        String xkey = "";
        text1 = JsonUtil.getJsonData(json, xkey + "text1");
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<TeamBean> {
        TextView tvName;
        TextView tvUrl;
        CircleImageView ivHead;

        /**
         * Views are looked up once per holder; setData only fills them.
         */
        public ViewHolder(ViewGroup itemView) {
            super(itemView, R.layout.item_dis_user);
            tvName      = $(R.id.tv_name);
            tvUrl       = $(R.id.tv_url);
            ivHead      = $(R.id.iv_head);
        }

        @Override
        public void setData(TeamBean bean) {
            super.setData(bean);
            // Nickname "Ann" and mobile "100" read "Ann(100)".
            tvName.setText(bean.nickname + "(" + bean.mobile + ")");
            // Glide loads the portrait into the round image view using the view's context.
            Glide.with(ivHead.getContext()).load(bean.portrait).into(ivHead);
            String url = text1;
            // Every "-" in text1 becomes the consumption value: "spent -" with "12" shows "spent
            // 12".
            url = url.replace("-", bean.consumption + "");
            tvUrl.setText(url);
        }
    }
}
