/*
 * Builds the home screen's product strip. setUI sets the header and view-all button from the block
 * configuration, then looks up each product number listed under p.home_block.products among the
 * stored products, skipping numbers with no entry. If at least one product remains, a horizontal
 * RecyclerView shows them and a tap opens the shop_product unit with that product's number.
 * Otherwise the block is hidden, and the return value tells the caller whether the block is in
 * use.
 */
package cn.net.lorbezo.shuati.vip.units.home.blocks;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.units.home.adapter.HomeStoreAdapter;
import cn.net.lorbezo.shuati.vip.units.home.model.HomeCourseBean;
import cn.net.lorbezo.shuati.vip.units.home.viewholder.HomeHolder;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {
    public static boolean setUI(HomeHolder.StoreViewHolder holder, final Context context, JSONObject blocksObj) {
        String title = JsonUtil.getJsonData(blocksObj ,"title");
        holder.tvTitle.setText(title);
        holder.tvTitle.setTextColor(Style.black1);

        String all = JsonUtil.getJsonData(blocksObj ,"btn.label");
        holder.tvAll.setText(all);
        holder.tvAll.setTextColor(Style.gray2);
        final String cmdtype = JsonUtil.getJsonData(blocksObj ,"btn.cmd_click.cmdType");
        final String cmdParam= JsonUtil.getJsonData(blocksObj ,"btn.cmd_click.param");

        // Currency prefix joined to each amount: prefix "$" with amount "9.90" gives "$9.90".
        String currency = JsonUtil.getJsonData(blocksObj ,"list.currency");

        final List<HomeCourseBean> list = new ArrayList<>();
        JSONArray jsonArray = Pdu.dp.getJsonArray("p.home_block.products");
        // A missing products array leaves the list empty, which hides the block below.
        if(jsonArray!=null){
            for(int i=0;i<jsonArray.size();i++){
                String no = jsonArray.getString(i);
                JSONObject productjsonObj= Pdu.dp.getJsonObject("p.store.products."+no);
                if(productjsonObj==null){
                    continue;
                }
                HomeCourseBean bean = new HomeCourseBean();
                bean.img = productjsonObj.getString("home_img");
                bean.name=productjsonObj.getString("name");
                bean.no = productjsonObj.getString("no");
                bean.price = currency+productjsonObj.getString("amount");
                list.add(bean);
            }
        }
        // The initial true is overwritten in both branches below.
        boolean useblock=true;
        if (list.size()>0){
            useblock = true;
            CommonUtil.setRvVisibility(true,holder.llView);
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recyclerView.setLayoutManager(linearLayoutManager);
            HomeStoreAdapter adapter = new HomeStoreAdapter(context,list);
            holder.recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new HomeStoreAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The tapped product's no is wrapped by genParam, turned into a shop_product
                    // click event and run with openUnit.
                    JSONObject paramJsonObj = genParam(list.get(position).no);
                    String jsonstr = CommonUtil.genClickEventJson("shop_product",paramJsonObj,"");
                    Pdu.cmd.run(context,"openUnit",jsonstr);
                }
            });
        }else{
            useblock = false;
            CommonUtil.setRvVisibility(false,holder.llView);
        }

        // View-all is wired even when the block is hidden.
        holder.tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pdu.cmd.run(context, cmdtype, cmdParam);
            }
        });

        return useblock;
    }

    /**
     * Returns an object of the form {"constructParam":{"no":productId}}.
     */
    private static JSONObject genParam(String productId) {
        Map<String, Object> map = new HashMap<>();
        map.put("no", productId);
        JSONObject param = new JSONObject();
        param.put("constructParam", new JSONObject(map));
        return param;
    }
}
