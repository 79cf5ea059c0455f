// 替身服务端的一部分（替代应用拿不到的服务端）：商城商品的推荐与拼课（团购）
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import stubs.server.StubServer.Handler;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.Res;

/**
 * stores_product/recommendInfo：同一商城分类的其它商品；
 * stores_product/mixedList：某商品还在招人的拼课团与我所在的团；
 * stores_product/mixedSuccess：一个拼课团的成员。
 * 拼课团在付款成功时由 TransactionApi 开团或入团，存放在 data.mixed（key → {key,no,people,members:[用户 id]}）。
 */
class StoreApi {

    private final Store store;

    StoreApi(Store store) {
        this.store = store;
    }

    void register(Map<String, Handler> routes) {
        routes.put("stores_product/recommendInfo", this::recommend);
        routes.put("stores_product/mixedList", this::mixedList);
        routes.put("stores_product/mixedSuccess", this::mixedSuccess);
    }

    /** 全部拼课团 */
    static JSONObject groups(Store store) {
        JSONObject g = store.data().getJSONObject("mixed");
        if (g == null) {
            g = new JSONObject(true);
            store.data().put("mixed", g);
        }
        return g;
    }

    /** 推荐：与 {no} 同在分类 st_id 的实物商品与套餐（上架的），不含它自己 */
    private void recommend(Req req, Res res) {
        String no = req.str("no");
        String stId = req.str("st_id");
        JSONArray list = new JSONArray();
        JSONObject products = store.p().getJSONObject("product");
        for (String k : products.keySet()) {
            JSONObject p = products.getJSONObject(k);
            String type = p.getString("type");
            if (!k.equals(no) && p.getIntValue("status") == 1 && p.getJSONArray("stores_id").contains(stId)
                    && ("physicalgoods".equals(type) || "package".equals(type))) {
                list.add(p);
            }
        }
        res.d.put("data", list);
    }

    /** 商品 {no} 的拼课团：未满员的团（list）与当前用户所在团的 key（selfmixed） */
    private void mixedList(Req req, Res res) {
        String no = req.str("no");
        JSONObject user = store.userOf(req.clientcode);
        String uid = user == null ? "" : user.getString("id");
        JSONArray list = new JSONArray();
        String self = "";
        for (Object o : groups(store).values()) {
            JSONObject g = (JSONObject) o;
            if (!no.equals(g.getString("no"))) continue;
            JSONArray members = g.getJSONArray("members");
            if (members.contains(uid)) self = g.getString("key");
            if (members.size() < g.getIntValue("people")) list.add(member(g, members.getString(0)));
        }
        res.d.put("list", list);
        res.d.put("selfmixed", self);
    }

    /** 拼课团 {key} 的成员 */
    private void mixedSuccess(Req req, Res res) {
        JSONObject g = groups(store).getJSONObject(req.str("key"));
        if (g == null) {
            res.fail("拼课不存在");
            return;
        }
        JSONArray list = new JSONArray();
        for (Object id : g.getJSONArray("members")) {
            list.add(member(g, (String) id));
        }
        res.d.put("data", list);
    }

    /** MixedUserBean：{key,id,nickname,portrait,number(已参团人数)} */
    private JSONObject member(JSONObject g, String userId) {
        JSONObject u = store.users.get(userId);
        JSONObject m = new JSONObject(true);
        m.put("key", g.getString("key"));
        m.put("id", userId);
        m.put("nickname", u == null ? "" : Store.profile(u).getString("nickname"));
        m.put("portrait", u == null ? "" : Store.profile(u).getString("icon"));
        m.put("number", g.getJSONArray("members").size());
        return m;
    }
}
