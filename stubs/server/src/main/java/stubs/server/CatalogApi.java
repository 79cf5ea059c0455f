// 替身服务端的一部分（替代应用拿不到的服务端）：启动同步、单元 init、资讯列表与网页
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import stubs.server.StubServer.Handler;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.Res;

/**
 * startup_first/init、startup/init：下发全部 c.*、p.* 目录、u.* 文案与当前用户的 p.user，rt.d.cmd 指明下一步；
 * &lt;unit&gt;/init：下发 u.&lt;unit&gt; 并把它的顶层键复制到报文根；news/listInfo：分页资讯。
 */
class CatalogApi {

    /** 主页面：home 的 containerKey 为 main，打开 MainPage 的五个页签并停在“首页”；未登录也可浏览（“我的”页签显示 u.user_center.useroff） */
    static final String MAIN = "openUnit://home";
    /** 登录页 */
    static final String PORTAL = "openUnit://portal";

    private final Store store;

    CatalogApi(Store store) {
        this.store = store;
    }

    void register(Map<String, Handler> routes) {
        routes.put("startup_first/init", this::startup);
        routes.put("startup/init", this::startup);
        routes.put("news/listInfo", this::newsList);
    }

    /**
     * 首次启动与每次启动：全量下发配置、目录、文案和当前用户。
     * 客户端没有任何“未登录就去登录页”的逻辑（只有退出登录后自己打开 portal），
     * 所以这里的 cmd 一律进主页面，未登录时以游客身份浏览。
     */
    private void startup(Req req, Res res) {
        JSONObject user = store.userOf(req.clientcode);
        pushAll(store, req, res);
        res.put("p.user", user == null ? new JSONObject() : Store.pUser(user));
        res.d.put("cmd", MAIN);
    }

    /** c.*（含按请求地址给出的 c.api）、p.* 目录、u.* 文案 */
    static void pushAll(Store store, Req req, Res res) {
        if (req.host != null) {
            JSONObject api = new JSONObject(true);
            api.put("baseurl", "http://" + req.host + "/v3/api/");
            api.put("urlformat", "{dp.c.api.baseurl}[unitkey]/[action]");
            res.put("c.api", api);
        }
        for (Map.Entry<String, Object> e : store.c().entrySet()) {
            res.put("c." + e.getKey(), Store.withHost(e.getValue(), req.host));
        }
        for (Map.Entry<String, Object> e : store.p().entrySet()) {
            res.put("p." + e.getKey(), Store.withHost(e.getValue(), req.host));
        }
        for (Map.Entry<String, Object> e : store.u().entrySet()) {
            res.put("u." + e.getKey(), Store.withHost(e.getValue(), req.host));
        }
    }

    /**
     * 通用的 &lt;unit&gt;/init（“Local”单元本地没有 u.&lt;unit&gt; 时）：下发 u.&lt;unit&gt;，
     * 同时把它的顶层键放到报文根，因为有的页面直接从收到的整个报文里读 login.main.label1 之类的路径。
     * 参数里带商品号时顺带下发该商品；已登录时顺带刷新 p.user。不带 rt.d.cmd。
     */
    static void unitInit(Store store, Req req, Res res) {
        JSONObject unit = (JSONObject) Store.withHost(store.unit(req.unit), req.host);
        res.put("u." + req.unit, unit);
        res.extra.putAll(unit);
        String no = req.str("no");
        JSONObject product = no.isEmpty() ? null : store.p().getJSONObject("product").getJSONObject(no);
        if (product != null) {
            res.put("p.product." + no, product);
        }
        JSONObject user = store.userOf(req.clientcode);
        if (user != null) {
            res.put("p.user", Store.pUser(user));
        }
    }

    /** 资讯列表：{gid, page(从 1 起)}，按所选考试分组/地区过滤，每页条数见 data.news_page_size */
    private void newsList(Req req, Res res) {
        String gid = req.str("gid");
        boolean known = false;
        for (Object t : store.p().getJSONArray("news_tag")) {
            known |= gid.equals(((JSONObject) t).getString("id"));
        }
        if (!known) {
            res.fail("资讯分类不存在");
            return;
        }
        int page = Math.max(1, req.param().getIntValue("page"));
        int size = Math.max(1, store.data().getIntValue("news_page_size"));
        JSONObject user = store.userOf(req.clientcode);
        String sg = user == null ? "" : Store.profile(user).getString("subjectgroup");
        String area = user == null ? "" : Store.profile(user).getString("area");

        JSONArray matched = new JSONArray();
        for (Object o : store.data().getJSONArray("news")) {
            JSONObject n = (JSONObject) o;
            if (gid.equals(n.getString("gid")) && fits(n.getJSONArray("sg_key"), sg) && fits(n.getJSONArray("area"), area)) {
                matched.add(n);
            }
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < matched.size() && i < page * size; i++) {
            JSONObject n = matched.getJSONObject(i);
            JSONObject bean = new JSONObject(true);
            for (String k : new String[]{"id", "title", "img", "img_type", "time", "view_number", "praise", "comment", "sg_key", "area"}) {
                bean.put(k, n.get(k));
            }
            list.add(bean);
        }
        res.d.put("data", list);
    }

    /** 限定范围为空、用户未选或用户所选在范围内时可见 */
    private static boolean fits(JSONArray scope, String mine) {
        return scope == null || scope.isEmpty() || mine == null || mine.isEmpty() || scope.contains(mine);
    }

    /** /v3/wv/ 下的网页：协议等静态页（data.pages）与资讯详情 news/init?wb_no=；没有为 null */
    static String page(Store store, String path, String rawQuery) {
        JSONObject pages = store.data().getJSONObject("pages");
        if (pages.containsKey(path)) {
            JSONObject pg = pages.getJSONObject(path);
            return html(pg.getString("title"), pg.getString("body"));
        }
        if ("news/init".equals(path)) {
            String id = query(rawQuery).get("wb_no");
            for (Object o : store.data().getJSONArray("news")) {
                JSONObject n = (JSONObject) o;
                if (n.getString("id").equals(id)) {
                    return html(n.getString("title"), "<p>" + n.getString("time") + "</p>" + n.getString("content"));
                }
            }
        }
        return null;
    }

    private static String html(String title, String body) {
        String t = title.replace("&", "&amp;").replace("<", "&lt;");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + t + "</title></head><body><h3>" + t + "</h3>" + body + "</body></html>";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            try {
                q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (UnsupportedEncodingException ignored) {
                // UTF-8 总是可用
            }
        }
        return q;
    }
}
