// 替身服务端的一部分（替代应用拿不到的服务端）：课程领取、课程目录、收藏、分享解锁、学习记录
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.Map;

import stubs.server.StubServer.Handler;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.Res;

/**
 * 拥有关系只在服务端：p.user.virtual_goods.&lt;type&gt; 里的 {key, expiry}。
 * 这里只授予免费课程、已开通会员覆盖的课程和分享解锁的商品；付费商品只能经下单支付（另一处）获得。
 */
class CourseApi {

    private final Store store;

    CourseApi(Store store) {
        this.store = store;
        store.queueHandlers.add(this::queued);
    }

    void register(Map<String, Handler> routes) {
        routes.put("course/addVirtual", this::addVirtual);
        routes.put("course/addVirtualIdentity", this::addVirtualIdentity);
        routes.put("share/unlock", this::shareUnlock);
        routes.put("course/sourceList", this::sourceList);
        routes.put("favorite/submit", this::favorite);
        routes.put("history/listData", this::history);
    }

    // ---------- 拥有 ----------

    /** 用户拥有且未过期的该类商品记录，没有为 null */
    static JSONObject owned(JSONObject user, String type, String no) {
        if (user == null || type == null) return null;
        JSONArray list = Store.pUser(user).getJSONObject("virtual_goods").getJSONArray(type);
        if (list == null) return null;
        for (Object o : list) {
            JSONObject g = (JSONObject) o;
            String expiry = g.getString("expiry");
            if (no.equals(g.getString("key")) && (expiry == null || expiry.isEmpty() || expiry.compareTo(LocalDate.now().toString()) >= 0)) {
                return g;
            }
        }
        return null;
    }

    /** 授予商品（已有则更新有效期），返回更新后的 virtual_goods.&lt;type&gt; 键 */
    static void grant(JSONObject user, JSONObject product, String expiry, Res res) {
        String type = product.getString("type");
        JSONObject goods = Store.pUser(user).getJSONObject("virtual_goods");
        JSONArray list = goods.getJSONArray(type);
        if (list == null) {
            list = new JSONArray();
            goods.put(type, list);
        }
        list.removeIf(o -> product.getString("no").equals(((JSONObject) o).getString("key")));
        JSONObject g = new JSONObject(true);
        g.put("key", product.getString("no"));
        g.put("expiry", expiry);
        list.add(g);
        res.put("p.user.virtual_goods." + type, list);
    }

    /** 按商品的有效天数（expiry）算到期日 */
    private static String expiryOf(JSONObject product) {
        String days = product.getString("expiry");
        return LocalDate.now().plusDays(days == null || days.isEmpty() ? 365 : Long.parseLong(days)).toString();
    }

    /** 登录用户与商品；缺一即写好失败回复并返回 null */
    private Object[] userAndProduct(Req req, Res res, String no) {
        JSONObject user = store.userOf(req.clientcode);
        if (user == null) {
            res.fail("请先登录");
            return null;
        }
        JSONObject product = store.p().getJSONObject("product").getJSONObject(no);
        if (product == null) {
            res.fail("商品不存在");
            return null;
        }
        return new Object[]{user, product};
    }

    /** 领取免费课程：{no, item_no}；只有 usability 为 free 的课程可以领取 */
    private void addVirtual(Req req, Res res) {
        Object[] up = userAndProduct(req, res, req.str("no"));
        if (up == null) return;
        JSONObject product = (JSONObject) up[1];
        if (!"course".equals(product.getString("type")) || !"free".equals(product.getString("usability"))) {
            res.fail("该课程需要购买后学习");
            return;
        }
        grant((JSONObject) up[0], product, expiryOf(product), res);
        res.d.put("msg", "领取成功");
    }

    /** 会员添加课程：{no, item_no, associated_no}；用户须拥有未过期的、该课程可用的会员，有效期随会员 */
    private void addVirtualIdentity(Req req, Res res) {
        Object[] up = userAndProduct(req, res, req.str("no"));
        if (up == null) return;
        JSONObject user = (JSONObject) up[0];
        JSONObject product = (JSONObject) up[1];
        String identity = req.str("associated_no");
        JSONArray usable = product.getJSONArray("usability_identity");
        JSONObject membership = usable != null && usable.contains(identity) ? owned(user, "identity", identity) : null;
        if (membership == null) {
            res.fail("开通会员后才能添加该课程");
            return;
        }
        grant(user, product, membership.getString("expiry"), res);
        res.d.put("msg", "添加成功");
    }

    /** 分享解锁：{no}；只对 usability 为 share 的商品 */
    private void shareUnlock(Req req, Res res) {
        Object[] up = userAndProduct(req, res, req.str("no"));
        if (up == null) return;
        JSONObject product = (JSONObject) up[1];
        if (!"share".equals(product.getString("usability"))) {
            res.fail("该商品不能分享解锁");
            return;
        }
        grant((JSONObject) up[0], product, expiryOf(product), res);
        res.d.put("msg", "解锁成功");
    }

    // ---------- 目录 ----------

    /**
     * 课程目录：{no, item_no, type}。是否拥有由服务端判断（不看客户端的 type）：
     * 未拥有时只有试听（is_free）的资源带地址。
     */
    private void sourceList(Req req, Res res) {
        JSONObject product = store.p().getJSONObject("product").getJSONObject(req.str("no"));
        if (product == null) {
            res.fail("课程不存在");
            return;
        }
        JSONObject user = store.userOf(req.clientcode);
        boolean own = owned(user, product.getString("type"), product.getString("no")) != null;
        JSONArray out = new JSONArray();
        for (Object o : product.getJSONArray("source")) {
            out.add(source((JSONObject) o, own, req.host));
        }
        res.d.put("data", out);
    }

    private static JSONObject source(JSONObject s, boolean own, String host) {
        JSONObject c = (JSONObject) s.clone();
        JSONArray child = new JSONArray();
        if (s.getJSONArray("child") != null) {
            for (Object o : s.getJSONArray("child")) child.add(source((JSONObject) o, own, host));
        }
        c.put("child", child);
        boolean open = own || s.getIntValue("is_free") == 1;
        c.put("url", open ? mediaUrl(s, host) : "");
        return c;
    }

    /** 资源地址：种子里写了就用种子的，否则指向本服务的 /v3/media/&lt;no&gt; */
    static String mediaUrl(JSONObject s, String host) {
        String url = s.getString("url");
        if (url != null && !url.isEmpty()) return url.replace("{host}", host == null ? "" : host);
        String type = s.getString("type");
        String ext = "vod".equals(type) || "live".equals(type) ? ".mp4" : "voice".equals(type) ? ".mp3" : "ebook".equals(type) ? ".pdf" : "";
        return ext.isEmpty() || host == null ? "" : "http://" + host + "/v3/media/" + s.getString("no") + ext;
    }

    // ---------- 收藏 ----------

    /** 收藏 / 取消收藏：{item_no, type, action:add|del}，返回 p.user.favorite.&lt;type&gt; */
    private void favorite(Req req, Res res) {
        Object[] up = userAndProduct(req, res, req.str("item_no"));
        if (up == null) return;
        JSONObject product = (JSONObject) up[1];
        String type = product.getString("type");
        if (!type.equals(req.str("type"))) {
            res.fail("收藏类型不符");
            return;
        }
        JSONObject favorite = Store.pUser((JSONObject) up[0]).getJSONObject("favorite");
        JSONArray list = favorite.getJSONArray(type);
        if (list == null) {
            list = new JSONArray();
            favorite.put(type, list);
        }
        String no = product.getString("no");
        list.removeIf(o -> no.equals(((JSONObject) o).getString("no")));
        if ("add".equals(req.str("action"))) {
            JSONObject f = new JSONObject(true);
            f.put("no", no);
            f.put("addtime", ReviewApi.now());
            list.add(f);
        } else if (!"del".equals(req.str("action"))) {
            res.fail("操作无效");
            return;
        }
        res.put("p.user.favorite." + type, list);
    }

    // ---------- 学习记录 ----------

    /** 提交队列里的浏览记录 {action:submit_product_view, value:{data:[{type,no,addtime}]}}，按 no+addtime 去重记到用户名下 */
    private void queued(String clientcode, JSONObject item) {
        JSONObject value = item.getJSONObject("value");
        if (!"submit_product_view".equals(item.getString("action")) || value == null || value.getJSONArray("data") == null) return;
        JSONObject user = store.userOf(clientcode);
        if (user == null) return;
        JSONArray views = user.getJSONArray("views");
        if (views == null) {
            views = new JSONArray();
            user.put("views", views);
        }
        for (Object o : value.getJSONArray("data")) {
            JSONObject v = (JSONObject) o;
            boolean seen = false;
            for (Object w : views) {
                seen |= v.getString("no").equals(((JSONObject) w).getString("no"))
                        && v.getLongValue("addtime") == ((JSONObject) w).getLongValue("addtime");
            }
            if (!seen) views.add(v);
        }
    }

    /**
     * 学习记录：浏览过的课程、题集，每个商品一条（最近一次），新的在前；
     * 近 7 天的在 week，更早的在 other。source 为最近学过的资源，没有时为目录里的第一个资源。
     */
    private void history(Req req, Res res) {
        JSONObject user = store.userOf(req.clientcode);
        if (user == null) {
            res.fail("请先登录");
            return;
        }
        JSONArray views = user.getJSONArray("views") == null ? new JSONArray() : user.getJSONArray("views");
        JSONObject latest = new JSONObject(true);
        for (Object o : views) {
            JSONObject v = (JSONObject) o;
            JSONObject old = latest.getJSONObject(v.getString("no"));
            if (old == null || old.getLongValue("addtime") <= v.getLongValue("addtime")) latest.put(v.getString("no"), v);
        }
        JSONArray sorted = new JSONArray(new java.util.ArrayList<>(latest.values()));
        sorted.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("addtime"), ((JSONObject) a).getLongValue("addtime")));
        long weekAgo = System.currentTimeMillis() / 1000 - 7 * 24 * 3600;
        JSONArray week = new JSONArray();
        JSONArray other = new JSONArray();
        for (Object o : sorted) {
            JSONObject v = (JSONObject) o;
            JSONObject product = store.p().getJSONObject("product").getJSONObject(v.getString("no"));
            if (product == null || !("course".equals(product.getString("type")) || "question_set".equals(product.getString("type")))) continue;
            JSONObject item = new JSONObject(true);
            item.put("no", product.getString("no"));
            item.put("item_no", product.getString("item_no"));
            item.put("name", product.getString("name"));
            item.put("type", product.getString("type"));
            item.put("source", lastSource(user, product));
            (v.getLongValue("addtime") >= weekAgo ? week : other).add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("week", week);
        data.put("other", other);
        res.d.put("data", data);
    }

    /** 最近学过的资源（用户 studied.&lt;商品号&gt; 记下的资源号），没有时为第一个资源 */
    private static JSONObject lastSource(JSONObject user, JSONObject product) {
        JSONObject studied = user.getJSONObject("studied");
        String want = studied == null ? null : studied.getString(product.getString("no"));
        JSONObject first = null;
        for (Object o : product.getJSONArray("source")) {
            JSONObject s = (JSONObject) o;
            JSONArray children = s.getIntValue("group") == 1 ? s.getJSONArray("child") : null;
            for (Object c : children == null ? java.util.Collections.singletonList(s) : children) {
                JSONObject leaf = (JSONObject) c;
                if (first == null) first = leaf;
                if (leaf.getString("no").equals(want)) first = leaf;
            }
            if (want == null && first != null) break;
        }
        JSONObject out = new JSONObject(true);
        if (first == null) return out;
        out.put("no", first.getString("no"));
        out.put("name", first.getString("name"));
        out.put("type", first.getString("type"));
        out.put("question_number", first.getString("number"));
        out.put("time", first.getString("time"));
        out.put("progress", first.getString("progress"));
        return out;
    }
}
