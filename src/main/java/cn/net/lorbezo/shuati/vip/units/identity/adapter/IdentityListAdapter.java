/*
 * Adapter of identity products, showing one card each. On every bind the ViewHolder applies theme
 * colours and shows the product name and first price. It then checks the user's owned identities
 * in Pdu.dp by product number and switches between owned and not-owned states: mark icon, status
 * text, button label, and whether the expiry or the price shows. Taps on the card or its button go
 * to the listener set through setClick: onDesc for owned products, onBuy otherwise.
 */
package cn.net.lorbezo.shuati.vip.units.identity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.model.UserProfile;
import cn.net.lorbezo.shuati.vip.utils.ImageLoad;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class IdentityListAdapter extends RecyclerArrayAdapter<ProductBean> {

    public IdentityListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<ProductBean> {
        @BindView(R.id.item_identity_title)
        TextView tvTitle;

        @BindView(R.id.tv_name)
        TextView tv_name;

        @BindView(R.id.img_bg)
        ImageView img_bg;
        @BindView(R.id.img_head)
        ImageView img_head;

        @BindView(R.id.item_identity_subtitle)
        TextView tvDesc;

        @BindView(R.id.tv_price)
        TextView tv_price;

        @BindView(R.id.tv_time)
        TextView tv_time;

        @BindView(R.id.btn_submit)
        SuperButton btn_submit;

        @BindView(R.id.rl_content)
        RelativeLayout rl_content;

        @BindView(R.id.img_mark)
        ImageView img_mark;

        public ViewHolder(ViewGroup root) {
            super(root, R.layout.item_identity_list);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(ProductBean data) {
            //背景色
            img_bg.setColorFilter(Theme.instance().color(R.color.primary));
            //标题色
            tvTitle.setTextColor(Theme.instance().color(R.color.primary,"dd"));

            tv_name.setTextColor(Theme.instance().color(R.color.primary,"dd"));

            tvDesc.setTextColor(Theme.instance().color(R.color.primary,"a0"));

            //价格和按钮的颜色
            tv_price.setTypeface(Theme.instance().numberFont());
            tv_price.setTextColor(Theme.instance().color(R.color.secondary));
            btn_submit.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();

            //透明背景色
            rl_content.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(),4,Theme.instance().color(R.color.primary,"10")));

            tvTitle.setText(data.name);
            // The price comes from the first entry of case_list, so each product needs at least
            // one entry.
            tv_price.setText(data.case_list.get(0).amount);

            // Ownership matches data.no against each "key" in the user's identity list. A null or
            // empty list leaves the product unowned, and with several matches the last expiry
            // written wins.
            String key = data.no;
            JSONArray array = Pdu.dp.getJsonArray("p.user.virtual_goods.identity");

            //默认没有购买
            boolean owned = false;
            if (array!=null&&array.size()>0){
                for (int i=0;i<array.size();i++){
                    JSONObject jsonObject = array.getJSONObject(i);
                    if(TextUtils.equals(jsonObject.getString("key"),key)){
                        tv_time.setText("有效期至："+jsonObject.get("expiry"));
                        owned = true;
                    }

                }
            }

            // A copy of owned that is never reassigned, so the click lambdas can capture it.
            boolean isOwned = owned;
            // A product that is not owned shows its price and hides the expiry; an owned one does
            // the reverse. Both use GONE, so the hidden view takes no space.
            if(!owned){
                img_mark.setImageResource(R.drawable.ic_feature_normal);
                tvDesc.setText("暂未获得");
                btn_submit.setText("立即购买");
                tv_time.setVisibility(View.GONE);
                tv_price.setVisibility(View.VISIBLE);

            }else{
                img_mark.setImageResource(R.drawable.ic_feature_buyed);
                tvDesc.setText("已获得");
                btn_submit.setText("查看详情");
                tv_time.setVisibility(View.VISIBLE);
                tv_price.setVisibility(View.GONE);
            }


            //用户昵称和头像
            UserProfile userProfile=   JSON.parseObject(Pdu.dp.get("p.user.profile"), UserProfile.class);
            tv_name.setText(userProfile.nickname);
            ImageLoad.loadCircle(getContext(), img_head, userProfile.icon,R.drawable.ic_default_avatar);

            // The whole card and the button act the same way. click must be set before the first
            // tap, because the lambdas call it directly.
            itemView.setOnClickListener(v -> {
                if(isOwned){
                    click.onDesc( data.no);
                }else{
                    click.onBuy(data.no);
                }
            });

            btn_submit.setOnClickListener(v -> {
                if(isOwned){
                    click.onDesc(data.no);
                }else{
                    click.onBuy(data.no);
                }
            });

        }
    }



    /**
     * A single listener shared by all rows; it is null until setClick is called.
     */
    MyIdentityClick click;


    /**
     * Both callbacks receive the product number data.no, not the ProductBean itself.
     */
    public interface MyIdentityClick{
        public abstract void onBuy(String  no);
        public abstract void onDesc(String  no);
    }

    public void setClick(MyIdentityClick click){
        this.click = click;
    }
}
