/*
 * Shows team members in item_dis_tem rows: name with mobile, avatar, and a line built from the
 * templates text1 and text2, read from the top level of the given JSON. Each bean's flag picks a
 * short row or a full row with team size and a scale badge.
 */
package cn.net.lorbezo.shuati.vip.units.distribution.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.units.distribution.model.TeamBean;
import cn.net.lorbezo.shuati.vip.utils.EasyShapeUtils;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.widgets.CircleImageView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class TeamAdapter extends RecyclerArrayAdapter<TeamBean> {
    JSONObject json;
    public String text1, text2;

    public TeamAdapter(Context context, JSONObject unitObject) {
        super(context);
        this.json = unitObject;
        String xkey = "";
        text1 = JsonUtil.getJsonData(json, xkey + "text1");
        text2 = JsonUtil.getJsonData(json, xkey + "text2");
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<TeamBean> {
        TextView tvName;
        TextView tvUrl;
        CircleImageView ivHead;
        ImageView iv_right;
        TextView tvSca;
        public ViewHolder(ViewGroup itemView) {
            super(itemView, R.layout.item_dis_tem);
            tvName      = $(R.id.tv_name);
            tvUrl       = $(R.id.tv_url);
            ivHead      = $(R.id.iv_head);
            iv_right    = $(R.id.iv_right);
            tvSca       = $(R.id.tv_sca);
        }

        @Override
        public void setData(TeamBean bean) {
            super.setData(bean);
            tvName.setText(bean.nickname + "(" + bean.mobile + ")");
            Glide.with(ivHead.getContext()).load(bean.portrait).into(ivHead);
            // Short row: the badge text is cleared too, so a recycled holder keeps no old
            // percentage.
            if (bean.flag) {
                String url = text1;
                // replace swaps every "-" in the template, e.g. "spent -" with consumption "12"
                // gives "spent 12"; a template with no "-" stays as is.
                url = url.replace("-", bean.consumption + "");
                tvUrl.setText(url);
                iv_right.setVisibility(View.GONE);
                tvSca.setVisibility(View.GONE);
                tvSca.setText("");
            } else {
                // Full row: the replace covers the joined string, so a "-" in text2 or team is
                // swapped too; "team ", "5", "spent -" and consumption "12" give "team 5
                // spent 12".
                String url = text2 + bean.team + "           " + text1;
                url = url.replace("-", bean.consumption + "");
                tvUrl.setText(url);
                iv_right.setVisibility(View.VISIBLE);
                tvSca.setVisibility(View.VISIBLE);
                tvSca.setText(bean.scale + "%");
            }
            // The badge background is reshaped on every bind, with Style.themeA1 and corner 10,
            // even while hidden.
            EasyShapeUtils.setShapeCorner_Color(tvSca, Style.themeA1, 10.0F);

        }
    }
}
