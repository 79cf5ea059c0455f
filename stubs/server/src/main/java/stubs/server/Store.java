// 替身服务端的一部分（替代应用拿不到的服务端）：内存数据仓库，种子数据来自 seed.json
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 内存仓库：种子目录（c/p/u/data 四段）、用户、clientcode 会话、短信验证码、提交队列记录。
 * 用户只能靠注册产生；种子里没有用户，也没有任何已购内容。
 */
public class Store {

    /** 种子：c=配置池，p=公共目录，u=单元文案，data=只在服务端用的数据（资讯、题目、试卷、优惠券模板……） */
    public final JSONObject seed;
    /** 用户：id → {id, mobile, password(摘要), openid, p:{p.user 的内容}} */
    final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** 会话：clientcode → 用户 id */
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** 验证码：手机号|类型 → 验证码 */
    final Map<String, String> codes = new ConcurrentHashMap<>();
    /** 每个手机号最近一次发出的验证码 */
    final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    /** 收到的提交队列：clientcode → {队列项 k → 队列项 v}（同一 k 重发时覆盖，保证幂等） */
    final Map<String, JSONObject> submitted = new ConcurrentHashMap<>();
    /** 队列项的处理者（clientcode, 队列项 v）：各接口类按 action 登记（浏览记录、学习时长……） */
    public final java.util.List<java.util.function.BiConsumer<String, JSONObject>> queueHandlers = new java.util.concurrent.CopyOnWriteArrayList<>();

    private final SecureRandom random = new SecureRandom();
    private int nextId = 10001;

    public Store(JSONObject seed) {
        this.seed = seed;
        normalizeProducts();
    }

    /** 读取类路径上的 /seed.json */
    public static Store load() {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("找不到 seed.json");
            }
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                bo.write(b, 0, n);
            }
            return new Store(JSON.parseObject(new String(bo.toByteArray(), StandardCharsets.UTF_8), Feature.OrderedField));
        } catch (IOException e) {
            throw new IllegalStateException("读取 seed.json 失败", e);
        }
    }

    /** 商品缺省字段补齐：客户端对这些字段不判空，种子里只写有值的字段 */
    private void normalizeProducts() {
        JSONObject products = seed.getJSONObject("p").getJSONObject("product");
        for (String no : products.keySet()) {
            JSONObject p = products.getJSONObject(no);
            for (String k : new String[]{"usability_identity", "subject_key", "sg_key", "area", "product_nos", "coupons", "teachers",
                    "package_content", "stores_id", "identity_source", "case_list", "intro", "source"}) {
                if (!p.containsKey(k)) p.put(k, new JSONArray());
            }
            for (String k : new String[]{"img", "pic", "prompt", "tag", "summary", "associated_name", "associated_no", "expiry", "express", "title"}) {
                if (!p.containsKey(k)) p.put(k, "");
            }
            putIfAbsent(p, "item_no", no);
            putIfAbsent(p, "status", 1);
            putIfAbsent(p, "view_number", "0");
            putIfAbsent(p, "balance_useable", "1");
            putIfAbsent(p, "coupon_useable", "1");
            for (Object o : p.getJSONArray("case_list")) {
                JSONObject c = (JSONObject) o;
                putIfAbsent(c, "shortname", c.getString("name"));
                putIfAbsent(c, "status", "1");
                putIfAbsent(c, "marketing_time", "0");
                putIfAbsent(c, "type", "normal");
                putIfAbsent(c, "people", 0);
                putIfAbsent(c, "choose", false);
                if (!c.containsKey("period")) {
                    JSONObject period = new JSONObject();
                    period.put("type", "");
                    period.put("value", "");
                    c.put("period", period);
                }
            }
        }
    }

    private static void putIfAbsent(JSONObject o, String k, Object v) {
        if (!o.containsKey(k)) o.put(k, v);
    }

    // ---------- 目录 ----------

    public JSONObject c() {
        return seed.getJSONObject("c");
    }

    public JSONObject p() {
        return seed.getJSONObject("p");
    }

    public JSONObject u() {
        return seed.getJSONObject("u");
    }

    public JSONObject data() {
        return seed.getJSONObject("data");
    }

    /** 单元文案 u.&lt;unit&gt;，没有时为 null */
    public JSONObject unit(String unitKey) {
        return u().getJSONObject(unitKey);
    }

    /** 在 p.subjectgroup 里找考试分组的子项（一级建造师这一层） */
    public JSONObject subjectGroup(String sgKey) {
        for (Object g : p().getJSONArray("subjectgroup")) {
            JSONArray child = ((JSONObject) g).getJSONArray("child");
            if (child == null) continue;
            for (Object c : child) {
                if (((JSONObject) c).getString("key").equals(sgKey)) return (JSONObject) c;
            }
        }
        return null;
    }

    /** 在 p.area 里找地区，返回 {key,name}；找不到为 null */
    public JSONObject area(String key) {
        for (Object a : p().getJSONArray("area")) {
            JSONArray child = ((JSONObject) a).getJSONArray("child");
            if (child == null) continue;
            for (Object c : child) {
                if (((JSONObject) c).getString("key").equals(key)) return (JSONObject) c;
            }
        }
        return null;
    }

    /** 把下发内容里的 {host} 换成请求时的 Host（协议、网页地址都指回本服务） */
    public static Object withHost(Object value, String host) {
        if (host == null || !(value instanceof JSONObject || value instanceof JSONArray)) return value;
        String s = JSON.toJSONString(value);
        if (!s.contains("{host}")) return value;
        return JSON.parse(s.replace("{host}", host), Feature.OrderedField);
    }

    // ---------- 用户与会话 ----------

    /** clientcode 绑定的用户，未登录为 null */
    public synchronized JSONObject userOf(String clientcode) {
        String id = clientcode == null ? null : sessions.get(clientcode);
        return id == null ? null : users.get(id);
    }

    public synchronized JSONObject userByMobile(String mobile) {
        if (mobile == null || mobile.isEmpty()) return null;
        for (JSONObject u : users.values()) {
            if (mobile.equals(u.getString("mobile"))) return u;
        }
        return null;
    }

    public synchronized void bind(String clientcode, JSONObject user) {
        if (clientcode != null) sessions.put(clientcode, user.getString("id"));
    }

    public synchronized void unbind(String clientcode) {
        if (clientcode != null) sessions.remove(clientcode);
    }

    /** 新建用户：默认考试分组取目录里的第一个，科目取该分组的第一个，地区留空（不按地区过滤） */
    public synchronized JSONObject newUser(String mobile, String password) {
        String id = String.valueOf(nextId++);
        JSONObject user = new JSONObject(true);
        user.put("id", id);
        user.put("mobile", mobile);
        user.put("password", digest(password));

        JSONObject profile = new JSONObject(true);
        profile.put("id", id);
        profile.put("uniquecode", randomHex(8));
        profile.put("nickname", "学员" + (mobile != null && mobile.length() >= 4 ? mobile.substring(mobile.length() - 4) : id));
        profile.put("mobile", mobile == null ? "" : mobile);
        profile.put("icon", "");
        profile.put("is_tourist", "0");
        profile.put("tester", "0");
        JSONObject sg = firstSubjectGroup();
        profile.put("subjectgroup", sg == null ? "" : sg.getString("key"));
        JSONArray subjects = sg == null ? null : sg.getJSONArray("subject");
        profile.put("subject", subjects == null || subjects.isEmpty() ? "" : subjects.getString(0));
        profile.put("area", "");
        profile.put("area_name", "");
        profile.put("balance", "0.00");
        profile.put("integral", "0");
        profile.put("deadline", "0");
        profile.put("register", String.valueOf(System.currentTimeMillis() / 1000));
        profile.put("group", new JSONArray());

        JSONObject p = new JSONObject(true);
        p.put("profile", profile);
        JSONObject goods = new JSONObject(true);
        JSONObject favorite = new JSONObject(true);
        for (String type : new String[]{"course", "course_package", "question_set", "identity", "physicalgoods"}) {
            goods.put(type, new JSONArray());
            favorite.put(type, new JSONArray());
        }
        p.put("virtual_goods", goods);
        p.put("favorite", favorite);
        p.put("coupon", new JSONArray());
        p.put("address", new JSONArray());
        JSONObject progress = new JSONObject(true);
        for (String k : new String[]{"point", "qv", "exam", "special"}) {
            progress.put(k, new JSONObject());
        }
        p.put("progress", progress);
        p.put("sign", "0");
        p.put("sign_day", "0");
        p.put("sign_total", "0");
        p.put("share_point", new JSONArray());
        p.put("share_exam", new JSONArray());
        user.put("p", p);
        users.put(id, user);
        return user;
    }

    private JSONObject firstSubjectGroup() {
        for (Object g : p().getJSONArray("subjectgroup")) {
            JSONArray child = ((JSONObject) g).getJSONArray("child");
            if (child != null && !child.isEmpty()) return child.getJSONObject(0);
        }
        return null;
    }

    public boolean checkPassword(JSONObject user, String password) {
        return password != null && digest(password).equals(user.getString("password"));
    }

    public void setPassword(JSONObject user, String password) {
        user.put("password", digest(password));
    }

    /** 用户的 p.user 对象 */
    public static JSONObject pUser(JSONObject user) {
        return user.getJSONObject("p");
    }

    public static JSONObject profile(JSONObject user) {
        return pUser(user).getJSONObject("profile");
    }

    // ---------- 短信验证码 ----------

    /** 生成 6 位验证码，按手机号+类型保存，并打印到标准输出（替代短信） */
    public String sendCode(String mobile, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile + "|" + type.toLowerCase(), code);
        lastCodes.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
        return code;
    }

    /** 校验并作废验证码（一码一用） */
    public boolean useCode(String mobile, String type, String code) {
        String key = mobile + "|" + type.toLowerCase();
        String expected = codes.get(key);
        if (expected == null || !expected.equals(code)) return false;
        codes.remove(key);
        return true;
    }

    /** 发给该手机号的最近一个验证码，没有为 null */
    public String lastCode(String mobile) {
        return mobile == null ? null : lastCodes.get(mobile);
    }

    // ---------- 提交队列 ----------

    /** 记录本次请求带来的队列项；同一 k 重发时覆盖。返回涉及的分区名（all、单元名……） */
    public java.util.Set<String> record(String clientcode, JSONArray queue) {
        java.util.Set<String> sections = new java.util.LinkedHashSet<>();
        if (queue == null) return sections;
        JSONObject log = submitted.computeIfAbsent(clientcode == null ? "" : clientcode, k -> new JSONObject(true));
        for (Object o : queue) {
            if (!(o instanceof JSONObject)) continue;
            String k = ((JSONObject) o).getString("k");
            if (k == null || !k.startsWith("s.")) continue;
            String[] parts = k.split("\\.");
            if (parts.length > 1) sections.add(parts[1]);
            Object v = ((JSONObject) o).get("v");
            log.put(k, v);
            if (v instanceof JSONObject) {
                for (java.util.function.BiConsumer<String, JSONObject> h : queueHandlers) h.accept(clientcode, (JSONObject) v);
            }
        }
        return sections;
    }

    /** 某个 clientcode 送来过的全部队列项（k → v） */
    public JSONObject submitted(String clientcode) {
        JSONObject log = submitted.get(clientcode);
        return log == null ? new JSONObject() : log;
    }

    // ---------- 工具 ----------

    private String randomHex(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(Integer.toHexString(random.nextInt(16)));
        return sb.toString();
    }

    private static String digest(String s) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(("stub:" + s).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : h) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
