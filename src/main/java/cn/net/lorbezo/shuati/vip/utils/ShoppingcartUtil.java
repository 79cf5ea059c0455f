/*
 * Manages a shopping cart stored in the Pdu.dp store at l.shoppingcart as {goods:[{no,count}]}.
 * Every cart operation but clear starts with check(), which writes an empty goods array when the
 * cart or its goods are missing. The cart is re-read from the "l" object on each call. It is
 * written back either as the whole cart object or as the goods array at l.shoppingcart.goods.
 */
package cn.net.lorbezo.shuati.vip.utils;

import cn.net.dratelix.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ShoppingcartUtil {
    public static String TAG = "ShoppingcartUtil";
    private static ShoppingcartUtil shoppingcart = null;
    /**
     * Cache of the "l" object, reassigned by each method before use, so it holds only the last
     * read.
     */
    private JSONObject lJsonObj;
    private String cartKey = "l.shoppingcart";
    private String local_pool = "";
    private ShoppingcartUtil() {
        check();
    }
    //单例
    public static ShoppingcartUtil getInstance() {
        if (shoppingcart == null) {
            synchronized (ShoppingcartUtil.class) {
                if (shoppingcart == null) {
                    shoppingcart = new ShoppingcartUtil();
                }
            }
        }
        return shoppingcart;
    }
    //拿到local对象
    private JSONObject getLocalObj(){
        lJsonObj = Pdu.dp.getJsonObject("l");
        return lJsonObj;
    }
    //加入
    public int add(String no){
        // Adds a new entry with count 1 even if the same no is already present, e.g. adding A
        // twice gives two entries and a total of 2.
        check();
        lJsonObj = getLocalObj();
        //拿到购物车下的goods对象数组
        JSONArray goodsArr = lJsonObj.getJSONObject("shoppingcart").getJSONArray("goods");
        JSONObject goodsObj = new JSONObject();
        goodsObj.put("no",no);
        goodsObj.put("count",1);
        goodsArr.add(goodsObj);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("goods", goodsArr);
        Pdu.dp.set(cartKey, new JSONObject(map));
        // The returned total is the number of entries, not the sum of their counts.
        return  gettotalcount();
    }
    //删除
    public int delete(String no){
        check();
        lJsonObj = Pdu.dp.getJsonObject("l");
        String goodsStr = JsonUtil.getJsonData(lJsonObj, "shoppingcart.goods");//去除根标签
        JSONArray goodsArr = JsonUtil.toJSONArray(goodsStr);
        // Removes every entry with the given no; i-- re-examines the index the next entry shifted
        // into. For example, deleting A from [A,B,A] leaves [B].
        for (int i = 0; i < goodsArr.size(); i++) {
            JSONObject json = goodsArr.getJSONObject(i);
            if(json.getString("no").equals(no)) {
                goodsArr.remove(i);
                i--;
            }
        }
        // Writes the array as a JSON string to the goods path instead of replacing the whole cart
        // object.
        Pdu.dp.set(cartKey+".goods", goodsArr.toJSONString());
        return  gettotalcount();
    }
    //查询单个
    public int getitemcount(String no){
        check();
        int count = 0;
        lJsonObj = Pdu.dp.getJsonObject("l");
        String goodsStr = JsonUtil.getJsonData(lJsonObj,"shoppingcart.goods");
        JSONArray goodsArr = JsonUtil.toJSONArray(goodsStr);
        // When toJSONArray gives null, 0 is returned. Otherwise the count of the first matching
        // entry is returned, or 0 when none matches.
        if (goodsArr!=null){
            for(int i = 0; i < goodsArr.size(); i++) {
                JSONObject json = goodsArr.getJSONObject(i);
                if(json.getString("no").equals(no)) {
                    count = json.getIntValue("count");
                    break;
                }
            }
            return count;
        }else{
            return count;
        }
    }
    //查询总量
    public int gettotalcount(){
        check();
        lJsonObj = Pdu.dp.getJsonObject("l");
        String goodsStr = JsonUtil.getJsonData(lJsonObj,"shoppingcart.goods");
        JSONArray goodsArr = JsonUtil.toJSONArray(goodsStr);
        if (goodsArr == null) {
            return 0;
        }else {
            return goodsArr.size();
        }
    }
    //查询商品列表
    public JSONArray getitems(){
        check();
        lJsonObj = Pdu.dp.getJsonObject("l");
        String goodsStr = JsonUtil.getJsonData(lJsonObj,"shoppingcart.goods");
        // An empty string from getJsonData means there is no goods data, so a fresh empty array is
        // returned.
        if(!goodsStr.equals("")) {
            JSONArray goodsArr = JsonUtil.toJSONArray(goodsStr);
            return  goodsArr;
        }else {
            return JsonUtil.toJSONArray("[]");
        }
    }
    //设置单个商品数量
    public void setcount(String no ,int count){
        check();
        lJsonObj = getLocalObj();
        JSONArray goodsArr = lJsonObj.getJSONObject("shoppingcart").getJSONArray("goods");
        for (int i = 0; i < goodsArr.size(); i++) {
            JSONObject json = goodsArr.getJSONObject(i);
            // Only the first entry with that no changes, and nothing is written when none matches.
            // count is stored as given, with no range check.
            if(json.getString("no").equals(no)){
                goodsArr.getJSONObject(i).put("count",count);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("goods", goodsArr);
                Pdu.dp.set(cartKey, new JSONObject(map));
                break;
            }
        }
    }
    public void clear(){
        // No check() call here; the goods path is set straight to an empty-array string.
        Pdu.dp.set(cartKey+".goods", "[]");
    }
    public void check(){
        //拿购物车json对象
        lJsonObj = Pdu.dp.getJsonObject("l");
        String itemData = JsonUtil.getJsonData(lJsonObj, "shoppingcart");
        // A missing cart, or one without goods, is replaced by {goods: []} written over the whole
        // cart object.
        if (itemData.equals("")) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("goods", new JSONArray());
            Pdu.dp.set(cartKey, new JSONObject(map));
        } else {
            itemData = JsonUtil.getJsonData(lJsonObj, "shoppingcart.goods");
            if (itemData.equals("")) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("goods", new JSONArray());
                Pdu.dp.set(cartKey, new JSONObject(map));
            }
        }
    }
}
