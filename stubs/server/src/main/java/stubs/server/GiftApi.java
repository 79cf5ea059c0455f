// 替身服务端的一部分（替代应用拿不到的服务端）：新用户礼包
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import stubs.server.StubServer.Handler;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.Res;

/**
 * 新用户礼包：种子 data.new_user_gift 列出礼品 [{type:"coupon", no:券模板号} | {type:商品类型, no:商品号}]，
 * 只发给 p.user.profile.deadline 还没到的用户；每项只能领一次，已领的记在用户对象的 gift_claimed（只在服务端）。
 */
class GiftApi {

    private final Store store;
    private int nextId = 1;

    GiftApi(Store store) {
        this.store = store;
    }

    void register(Map<String, Handler> routes) {
        routes.put("home/newUserGift", this::newUserGift);
        routes.put("home/add", this::add);
    }

    /** 礼包列表（GiftDialogBean）；未登录或已过新用户期为空列表 */
    private void newUserGift(Req req, Res res) {
        JSONObject user = store.userOf(req.clientcode);
        JSONArray list = new JSONArray();
        if (user != null && isNew(user)) {
            for (Object o : gifts()) {
                JSONObject item = item((JSONObject) o);
                if (item == null) continue;
                item.put("used", claimed(user).contains(key(item.getString("type"), item.getString("no"))));
                list.add(item);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("title", "新人礼包");
        data.put("content", "注册成功，以下礼品可免费领取");
        data.put("cmd", "");
        data.put("list", list);
        res.d.put("data", data);
    }

    /** {type, no}：领取一项礼品，券进 p.user.coupon，商品进 p.user.virtual_goods.<type> */
    private void add(Req req, Res res) {
        JSONObject user = store.userOf(req.clientcode);
        if (user == null) {
            res.fail("请先登录");
            return;
        }
        String type = req.str("type");
        String no = req.str("no");
        JSONObject gift = null;
        for (Object o : gifts()) {
            JSONObject g = (JSONObject) o;
            if (type.equals(g.getString("type")) && no.equals(g.getString("no"))) gift = g;
        }
        if (gift == null || !isNew(user)) {
            res.fail("该礼品不可领取");
            return;
        }
        if (claimed(user).contains(key(type, no))) {
            res.fail("已经领取过了");
            return;
        }
        JSONObject pUser = Store.pUser(user);
        if ("coupon".equals(type)) {
            JSONObject template = store.data().getJSONObject("coupons").getJSONObject(no);
            pUser.getJSONArray("coupon").add(coupon(template));
            res.put("p.user.coupon", pUser.getJSONArray("coupon"));
        } else {
            JSONObject product = store.p().getJSONObject("product").getJSONObject(no);
            grant(pUser.getJSONObject("virtual_goods"), product);
            res.put("p.user.virtual_goods", pUser.getJSONObject("virtual_goods"));
        }
        claimed(user).add(key(type, no));
        res.d.put("msg", "领取成功");
    }

    private JSONArray gifts() {
        JSONArray list = store.data().getJSONArray("new_user_gift");
        return list == null ? new JSONArray() : list;
    }

    private static boolean isNew(JSONObject user) {
        return Store.profile(user).getLongValue("deadline") * 1000 > System.currentTimeMillis();
    }

    private static String key(String type, String no) {
        return type + ":" + no;
    }

    private static JSONArray claimed(JSONObject user) {
        JSONArray list = user.getJSONArray("gift_claimed");
        if (list == null) {
            list = new JSONArray();
            user.put("gift_claimed", list);
        }
        return list;
    }

    /** 礼品在弹窗里的一项；对应的券模板或商品不存在时为 null */
    private JSONObject item(JSONObject gift) {
        String type = gift.getString("type");
        String no = gift.getString("no");
        JSONObject item = new JSONObject(true);
        item.put("type", type);
        item.put("no", no);
        item.put("cmd", "");
        if ("coupon".equals(type)) {
            JSONObject t = store.data().getJSONObject("coupons").getJSONObject(no);
            if (t == null) return null;
            item.put("name", t.getString("name"));
            item.put("value", t.getString("intro"));
            item.put("type_name", "优惠券");
        } else {
            JSONObject p = store.p().getJSONObject("product").getJSONObject(no);
            if (p == null) return null;
            item.put("name", p.getString("name"));
            item.put("value", "有效期" + p.getIntValue("expiry") + "天");
            item.put("type_name", "免费领");
        }
        return item;
    }

    /** 按模板生成一张券，自领取起 period_value 天有效 */
    private JSONObject coupon(JSONObject template) {
        long now = System.currentTimeMillis() / 1000;
        JSONObject c = new JSONObject(true);
        c.putAll(template);
        c.put("id", "UG" + nextId++);
        c.put("c_no", template.getString("no"));
        c.put("pd_from", String.valueOf(now));
        c.put("pd_to", String.valueOf(now + template.getLongValue("period_value") * 86400));
        c.put("used", "0");
        c.put("source_type", "gift");
        c.put("source_reference_no", "new_user");
        return c;
    }

    /** 开通商品，有效期取商品的 expiry 天（缺省 365） */
    private static void grant(JSONObject goods, JSONObject product) {
        String type = product.getString("type");
        JSONArray list = goods.getJSONArray(type);
        if (list == null) {
            list = new JSONArray();
            goods.put(type, list);
        }
        int days = product.getIntValue("expiry") > 0 ? product.getIntValue("expiry") : 365;
        long to = System.currentTimeMillis() + days * 86400000L;
        JSONObject own = new JSONObject(true);
        own.put("key", product.getString("no"));
        own.put("deadline", String.valueOf(to / 1000));
        own.put("expiry", new SimpleDateFormat("yyyy-MM-dd").format(new Date(to)));
        list.add(own);
    }
}
