/*
 * Builds and fills the home screen's special block: a cover image, a title, a description and a
 * vertical list of products taken from the config for the user's subject group. One shared
 * instance is created by init and reset by destory. getViewHolder inflates the block and creates a
 * fresh item adapter, and bindUI must come after it because bindUI attaches that adapter to the
 * list. bindUI reads the config and the product records from Pdu.dp, drops products that
 * canShowHome rejects, and routes row clicks by product type.
 */
package cn.net.lorbezo.shuati.vip.units.home.blocks;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.utils.DataStructureHelper;
import cn.net.lorbezo.shuati.vip.utils.DisplayUtil;
import cn.net.lorbezo.shuati.vip.utils.ImageLoad;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.RouteHelper;
import cn.net.lorbezo.shuati.vip.utils.ViewHolderHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class Special {
    private Context context;
    private SpecialItemAdapter adapter;
    /**
     * Shared instance slot: only the first init fills it, so later init calls keep the first
     * context and ignore the one passed in.
     */
    private static Special instance = null;

    public Special(Context context) {
        this.context = context;
    }

    public static synchronized Special init(Context context) {
        if (instance == null) {
            instance = new Special(context);
        }
        return instance;
    }

    public static synchronized Special getInstance() {
        if (instance == null) {
            new Throwable("must be init.");
        }

        return instance;
    }

    public ViewHolder getViewHolder(ViewGroup parent) {
        // A new adapter is made for each holder and the field keeps only the latest one; bindUI
        // attaches whichever adapter was created last.
        adapter = new SpecialItemAdapter(context);

        viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.blocks_special, parent, false));

        return viewHolder;
    }

    public boolean bindUI(ViewHolder viewHolder) {
        String subjectGroup = Pdu.dp.get("p.user.profile.subjectgroup");
        JSONObject special = Pdu.dp.getJsonObject("p.home_block.special." + subjectGroup);

        //如果是空的，隐藏rv，返回false
        if (special == null) {
            ViewHolderHelper.setRvVisibility(false, viewHolder.itemView);
            return false;
        }
        // Visibility is set on both paths, so a holder hidden by an earlier bind with no config
        // shows again once the config is present.
        ViewHolderHelper.setRvVisibility(true, viewHolder.itemView);

        //设置图片高度
        float scale = DisplayUtil.dip2px(context, 1035) * 1f / DisplayUtil.dip2px(context, 300);
        float h = (DisplayUtil.getWindowWidth(context) - DisplayUtil.dip2px(context, 16 * 2)) / scale;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.ivCover.getLayoutParams();
        lp.height = (int) h;
        viewHolder.ivCover.setLayoutParams(lp);

        viewHolder.tvTitle.setText(JsonUtil.getJsonData(special, "title"));
        viewHolder.tvDesc.setText(JsonUtil.getJsonData(special, "introduction"));
        ImageLoad.load(context, viewHolder.ivCover, JsonUtil.getJsonData(special, "img"));

        Log.e("ok", "special = " + special);

        viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        viewHolder.recyclerView.setAdapter(adapter);


        //读取content中的产品编号列表，为空则不填充列表
        List<String> productNos = null;

        // content holds product numbers. If the array is missing, productNos stays null and the
        // list is not refilled; duplicate numbers give duplicate rows.
        if (special.getJSONArray("content") != null) {
            productNos = JSON.parseArray(special.getJSONArray("content").toJSONString(), String.class);
        }

        if (productNos != null && productNos.size() > 0) {
            List<ProductBean> data = new ArrayList<>();
            //查询product的数据
            for (int i = 0; i < productNos.size(); i++) {
                // Numbers that have no stored product record are skipped.
                JSONObject productJson = Pdu.dp.getJsonObject("p.product." + productNos.get(i));
                if (productJson != null) {
                    Log.e("ok", "product = " + productJson.toJSONString());
                    ProductBean productBean = JSON.parseObject(productJson.toJSONString(), ProductBean.class);
                    data.add(productBean);
                }
            }


            // Removing at i shifts the next item into slot i, so i is stepped back to test that
            // item. For example, in [A, B, C] with A hidden, A is removed, i becomes -1 and then
            // 0, and B is checked next.
            for (int i = 0; i < data.size(); i++) {
                if (!data.get(i).canShowHome()) {
                    data.remove(i);
                    --i;
                }
            }

            // An empty result still returns true, which leaves the block shown with its header and
            // cover.
            if (data.size() <= 0) {
                return true;
            }

            ((RecyclerArrayAdapter) viewHolder.recyclerView.getAdapter()).clear();
            ((RecyclerArrayAdapter) viewHolder.recyclerView.getAdapter()).addAll(data);

            ((RecyclerArrayAdapter) viewHolder.recyclerView.getAdapter()).setOnItemClickListener(position -> {

                // The clicked product comes from the adapter that is on the list now; types other
                // than the four handled below do nothing on click.
                ProductBean productBean = ((SpecialItemAdapter) viewHolder.recyclerView.getAdapter()).getItem(position);

                Log.e("ok", "type = " + productBean.type);

                switch (productBean.type) {
                    case "course":
                    case "course_package":

                        new RouteHelper(context).forwardCourse(productBean);

                        break;
                    case "physicalgoods":
                        // Other product types open a unit through a command URI that carries the
                        // product number.
                        Pdu.cmd.run(context, "openUnit://stores_product?no=" + productBean.no);
                        break;
                    case "question_set":
                        Pdu.cmd.run(context, "openUnit://question_set?no=" + productBean.no);
                        break;
                    case "identity":
                        Pdu.cmd.run(context, "openUnit://identity?no=" + productBean.no);
                        break;
                }
            });

            return true;

        } else {
            return true;
        }

    }

    /**
     * Inner class, so it can only be created through a Special instance, as getViewHolder does.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.recyclerView)
        RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The holder from the most recent getViewHolder call.
     */
    public ViewHolder viewHolder;

    /**
     * Drops the shared instance, so the next init builds a new one with the context it is given.
     */
    public static void destory() {
        instance = null;
    }

    /**
     * Adapter for the product rows; each row shows an icon built from the product type, plus the
     * product name.
     */
    public static class SpecialItemAdapter extends RecyclerArrayAdapter<ProductBean> {

        class ViewHolder extends BaseViewHolder<ProductBean> {
            @BindView(R.id.iv_type)
            ImageView ivType;
            @BindView(R.id.tv_title)
            TextView tvTitle;

            public ViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_blovks_special);
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void setData(ProductBean product) {
                ivType.setImageBitmap(DataStructureHelper.getInstance(getContext()).buildProductIcon(product.type));
                tvTitle.setText(product.name);
            }
        }

        public SpecialItemAdapter(Context context) {
            super(context);

        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }
    }
}
