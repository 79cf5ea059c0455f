// 替身服务端的一部分（替代应用拿不到的服务端）：学习页（视频、音频、直播）、学习进度、可下载的课程资源与媒体文件
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import stubs.server.StubServer.Handler;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.Res;

/**
 * 课程资源只对拥有该课程的用户开放（试听资源 is_free=1 除外）；学习进度来自提交队列的 submit_look_time。
 */
class LessonApi {

    private final Store store;

    LessonApi(Store store) {
        this.store = store;
        store.queueHandlers.add(this::queued);
    }

    void register(Map<String, Handler> routes) {
        routes.put("study/baseInfo", this::baseInfo);
        routes.put("download/listData", this::downloadList);
    }

    /** 含该资源的课程与资源本身 {product, source}；找不到为 null */
    private JSONObject[] find(String sourceNo) {
        JSONObject products = store.p().getJSONObject("product");
        for (String no : products.keySet()) {
            JSONObject p = products.getJSONObject(no);
            for (Object o : p.getJSONArray("source")) {
                JSONObject s = (JSONObject) o;
                if (sourceNo.equals(s.getString("no"))) return new JSONObject[]{p, s};
                if (s.getJSONArray("child") == null) continue;
                for (Object c : s.getJSONArray("child")) {
                    if (sourceNo.equals(((JSONObject) c).getString("no"))) return new JSONObject[]{p, (JSONObject) c};
                }
            }
        }
        return null;
    }

    /**
     * 学习页：{id, type}。未拥有课程时只能学试听资源。
     * base.process 为用户上次看到的秒数；label 为课程介绍页，直播另有聊天室页。
     */
    private void baseInfo(Req req, Res res) {
        JSONObject[] found = find(req.str("id"));
        if (found == null || !found[1].getString("type").equals(req.str("type"))) {
            res.fail("课程资源不存在");
            return;
        }
        JSONObject product = found[0], source = found[1];
        JSONObject user = store.userOf(req.clientcode);
        boolean own = CourseApi.owned(user, product.getString("type"), product.getString("no")) != null;
        if (!own && source.getIntValue("is_free") != 1) {
            res.fail(user == null ? "请先登录" : "购买课程后才能学习");
            return;
        }
        JSONObject looked = user == null ? null : user.getJSONObject("looktime");
        JSONObject base = new JSONObject(true);
        base.put("id", source.getString("no"));
        base.put("name", source.getString("name"));
        base.put("img", product.getString("img"));
        base.put("url", CourseApi.mediaUrl(source, req.host));
        base.put("sd_url", "");
        base.put("process", looked == null ? 0 : looked.getIntValue(source.getString("no")));
        base.put("download", source.getIntValue("download"));
        JSONArray label = new JSONArray();
        if ("live".equals(source.getString("type")) && user != null) {
            JSONObject data = new JSONObject(true);
            data.put("chatroom", "room_" + source.getString("no"));
            data.put("user", account(Store.profile(user).getString("uniquecode")));
            data.put("admin", account("admin_" + source.getString("no")));
            JSONObject room = new JSONObject(true);
            room.put("type", "chatroom");
            room.put("name", "聊天室");
            room.put("data", data);
            label.add(room.toJSONString());
        }
        for (Object o : product.getJSONArray("intro")) label.add(((JSONObject) o).toJSONString());
        JSONObject out = new JSONObject(true);
        out.put("base", base);
        out.put("label", label);
        res.d.put("data", out);
    }

    private static JSONObject account(String id) {
        JSONObject a = new JSONObject(true);
        a.put("account", id);
        a.put("sig", "stub-sig-" + id);
        return a;
    }

    /** 提交队列里的学习时长 {action:submit_look_time, value:{datas:{资源号:{type,times,item_no}}}}：记下看到的秒数和最近学的资源 */
    private void queued(String clientcode, JSONObject item) {
        JSONObject value = item.getJSONObject("value");
        if (!"submit_look_time".equals(item.getString("action")) || value == null || value.getJSONObject("datas") == null) return;
        JSONObject user = store.userOf(clientcode);
        if (user == null) return;
        JSONObject looked = user.getJSONObject("looktime");
        if (looked == null) user.put("looktime", looked = new JSONObject(true));
        JSONObject studied = user.getJSONObject("studied");
        if (studied == null) user.put("studied", studied = new JSONObject(true));
        JSONObject datas = value.getJSONObject("datas");
        for (String id : datas.keySet()) {
            JSONObject d = datas.getJSONObject(id);
            looked.put(id, d.getIntValue("times"));
            if (d.getString("item_no") != null) studied.put(d.getString("item_no"), id);
        }
    }

    /** 可缓存的视频：{no, item_no}；只对拥有课程的用户，按目录分组，只含 download=1 的视频 */
    private void downloadList(Req req, Res res) {
        JSONObject product = store.p().getJSONObject("product").getJSONObject(req.str("no"));
        JSONObject user = store.userOf(req.clientcode);
        if (product == null || CourseApi.owned(user, product.getString("type"), product.getString("no")) == null) {
            res.fail("购买课程后才能缓存");
            return;
        }
        JSONArray out = new JSONArray();
        boolean grouped = false;
        for (Object o : product.getJSONArray("source")) grouped |= ((JSONObject) o).getIntValue("group") == 1;
        for (Object o : product.getJSONArray("source")) {
            JSONObject s = (JSONObject) o;
            if (grouped && s.getIntValue("group") == 1) {
                JSONArray child = new JSONArray();
                for (Object c : s.getJSONArray("child")) {
                    if (cacheable((JSONObject) c)) child.add(cache((JSONObject) c, req.host));
                }
                if (child.isEmpty()) continue;
                JSONObject g = cache(s, req.host);
                g.put("group", 1);
                g.put("child", child);
                out.add(g);
            } else if (!grouped && cacheable(s)) {
                out.add(cache(s, req.host));
            }
        }
        res.d.put("data", out);
    }

    private static boolean cacheable(JSONObject s) {
        return s.getIntValue("download") == 1 && "vod".equals(s.getString("type"));
    }

    private static JSONObject cache(JSONObject s, String host) {
        JSONObject c = new JSONObject(true);
        c.put("no", s.getString("no"));
        c.put("name", s.getString("name"));
        c.put("url", s.getIntValue("group") == 1 ? "" : CourseApi.mediaUrl(s, host));
        c.put("m3u8", "");
        c.put("size", s.getString("size"));
        c.put("time", s.getString("time"));
        c.put("type", s.getString("type"));
        c.put("group", 0);
        c.put("child", new JSONArray());
        return c;
    }

    /** /v3/media/&lt;资源号&gt;.&lt;扩展名&gt; 的内容：pdf 为一页的最小 PDF，其余为按资源号生成的固定字节；资源不存在为 null */
    byte[] media(String name) {
        int dot = name.lastIndexOf('.');
        if (dot <= 0 || find(name.substring(0, dot)) == null) return null;
        if (name.endsWith(".pdf")) {
            return ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                    + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.US_ASCII);
        }
        byte[] b = new byte[64 * 1024];
        byte[] seed = name.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) b[i] = (byte) (seed[i % seed.length] + i);
        return b;
    }
}
