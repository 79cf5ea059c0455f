// 替身服务端的一部分（替代应用拿不到的服务端）：优惠券、收货地址、钱包与充值卡、激活码、推广中心
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import stubs.server.StubServer.Handler;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.Res;

/**
 * 与钱有关的接口。种子里没有任何兑换码：测试把它们放进仓库 data 段——
 * data.coupon_codes {码: 优惠券模板号}、data.codes {码: {title?, products:[商品号]}}、data.recharge_cards {码: 金额}，
 * 每个码用一次即从仓库删除。用户的钱包流水、推广员、推广收益只在服务端，放在用户对象的 wallet、promoters、income 里。
 */
class MoneyApi {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    private final Store store;
    private int nextId = 1;

    MoneyApi(Store store) {
        this.store = store;
    }

    void register(Map<String, Handler> routes) {
        routes.put("coupon/canGetCoupon", this::canGetCoupon);
        routes.put("coupon/getCoupon", user(this::getCoupon));
        routes.put("coupon/exchange", user(this::exchangeCoupon));
        routes.put("coupon/useCoupon", user(this::useCoupon));
        routes.put("address/save_add", user(this::saveAddress));
        routes.put("address/del_address", user(this::deleteAddress));
        routes.put("user_wallet/get_recordlist", user(this::records));
        routes.put("user_wallet/check_code", user(this::rechargeCard));
        routes.put("code/exchange", user(this::exchangeCode));
        routes.put("factor/info", user(this::factorInfo));
        routes.put("factor/lists", user(this::factorLists));
        routes.put("factor/add", user(this::factorAdd));
        routes.put("factor/del", user(this::factorDel));
    }

    /** 需要登录的接口 */
    private interface UserHandler {
        void handle(JSONObject user, Req req, Res res);
    }

    private Handler user(UserHandler h) {
        return (req, res) -> {
            JSONObject user = store.userOf(req.clientcode);
            if (user == null) {
                res.fail("请先登录");
            } else {
                h.handle(user, req, res);
            }
        };
    }

    // ---------- 优惠券 ----------

    /** {coupons:[模板号]}：rt.d.data 为其中存在的模板（是否已领由客户端按 p.user.coupon 判断） */
    private void canGetCoupon(Req req, Res res) {
        JSONArray list = new JSONArray();
        JSONArray nos = req.param().getJSONArray("coupons");
        JSONObject templates = store.data().getJSONObject("coupons");
        if (nos != null) {
            for (Object no : nos) {
                JSONObject t = templates.getJSONObject(String.valueOf(no));
                if (t != null) list.add(t);
            }
        }
        res.d.put("data", list);
    }

    /** {p_no, no}：领取商品上挂的优惠券，同一商品的同一券只能领一次 */
    private void getCoupon(JSONObject user, Req req, Res res) {
        String pNo = req.str("p_no");
        String no = req.str("no");
        JSONObject product = store.p().getJSONObject("product").getJSONObject(pNo);
        JSONObject template = store.data().getJSONObject("coupons").getJSONObject(no);
        if (product == null || template == null || !product.getJSONArray("coupons").contains(no)) {
            res.fail("该优惠券不存在");
            return;
        }
        for (Object o : coupons(user)) {
            JSONObject c = (JSONObject) o;
            if (no.equals(c.getString("no")) && "get".equals(c.getString("source_type")) && pNo.equals(c.getString("source_reference_no"))) {
                res.fail("已领取过该优惠券");
                return;
            }
        }
        coupons(user).add(instance(template, "get", pNo));
        res.put("p.user.coupon", coupons(user));
        res.d.put("msg", "领取成功");
    }

    /** {code}：兑换码换一张优惠券 */
    private void exchangeCoupon(JSONObject user, Req req, Res res) {
        JSONObject codes = section("coupon_codes");
        String no = codes.getString(req.str("code"));
        JSONObject template = no == null ? null : store.data().getJSONObject("coupons").getJSONObject(no);
        if (template == null) {
            res.fail("兑换码无效或已被使用");
            return;
        }
        codes.remove(req.str("code"));
        coupons(user).add(instance(template, "exchange", req.str("code")));
        res.put("p.user.coupon", coupons(user));
    }

    /** {id}：直接使用体验券，开通它所属的商品 */
    private void useCoupon(JSONObject user, Req req, Res res) {
        JSONObject coupon = null;
        for (Object o : coupons(user)) {
            if (req.str("id").equals(((JSONObject) o).getString("id"))) coupon = (JSONObject) o;
        }
        if (coupon == null || !"0".equals(coupon.getString("used")) || coupon.getLongValue("pd_to") * 1000 <= System.currentTimeMillis()) {
            res.fail("优惠券不可用");
            return;
        }
        JSONObject product = store.p().getJSONObject("product").getJSONObject(coupon.getString("source_reference_no"));
        if (!"exp".equals(coupon.getString("type")) || product == null) {
            res.fail("该优惠券需在下单时使用");
            return;
        }
        coupon.put("used", "1");
        grant(user, product, coupon.getIntValue("value"));
        res.put("p.user.coupon", coupons(user));
        res.put("p.user.virtual_goods", Store.pUser(user).getJSONObject("virtual_goods"));
    }

    private static JSONArray coupons(JSONObject user) {
        return Store.pUser(user).getJSONArray("coupon");
    }

    /** 按模板生成一张券：period 为领取起若干天有效，deadline 为到 period_value 那天为止 */
    private JSONObject instance(JSONObject template, String sourceType, String sourceNo) {
        long now = System.currentTimeMillis() / 1000;
        long to;
        if ("deadline".equals(template.getString("period_type"))) {
            to = parseDay(template.getString("period_value")) + 86400 - 1;
        } else {
            to = now + template.getLongValue("period_value") * 86400;
        }
        JSONObject c = new JSONObject(true);
        c.putAll(template);
        c.put("id", "UC" + nextId++);
        c.put("c_no", template.getString("no"));
        c.put("pd_from", String.valueOf(now));
        c.put("pd_to", String.valueOf(to));
        c.put("used", "0");
        c.put("source_type", sourceType);
        c.put("source_reference_no", sourceNo);
        return c;
    }

    private static long parseDay(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime() / 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    // ---------- 收货地址 ----------

    /** {id:""|id, consignee, phone, text, address, default}：新增或修改，只保留一个默认地址 */
    private void saveAddress(JSONObject user, Req req, Res res) {
        if (req.str("consignee").trim().isEmpty()) {
            res.fail("请输入收货人姓名");
            return;
        }
        if (!MOBILE.matcher(req.str("phone")).matches()) {
            res.fail("请输入正确的手机号码");
            return;
        }
        if (req.str("text").isEmpty() || req.str("address").trim().isEmpty()) {
            res.fail("请填写完整的收货地址");
            return;
        }
        JSONArray list = Store.pUser(user).getJSONArray("address");
        JSONObject address = null;
        if (!req.str("id").isEmpty()) {
            address = find(list, "id", req.str("id"));
            if (address == null) {
                res.fail("地址不存在");
                return;
            }
        } else {
            address = new JSONObject(true);
            address.put("id", "A" + nextId++);
            list.add(address);
        }
        boolean isDefault = "1".equals(req.str("default")) || list.size() == 1;
        if (isDefault) {
            for (Object o : list) ((JSONObject) o).put("default", 0);
        }
        address.put("consignee", req.str("consignee").trim());
        address.put("phone", req.str("phone"));
        address.put("text", req.str("text"));
        address.put("address", req.str("address").trim());
        address.put("default", isDefault ? 1 : 0);
        res.put("p.user.address", list);
    }

    /** {id}：删除地址；删掉的是默认地址时第一个地址成为默认 */
    private void deleteAddress(JSONObject user, Req req, Res res) {
        JSONArray list = Store.pUser(user).getJSONArray("address");
        JSONObject address = find(list, "id", req.str("id"));
        if (address == null) {
            res.fail("地址不存在");
            return;
        }
        list.remove(address);
        if (address.getIntValue("default") == 1 && !list.isEmpty()) {
            list.getJSONObject(0).put("default", 1);
        }
        res.put("p.user.address", list);
    }

    // ---------- 钱包 ----------

    /** {type:balance|integral, page}：流水，新的在前，每页 20 条 */
    private void records(JSONObject user, Req req, Res res) {
        JSONArray all = ledger(user, req.str("type"));
        int page = Math.max(1, req.param().getIntValue("page"));
        JSONArray list = new JSONArray();
        for (int i = all.size() - 1 - (page - 1) * 20, n = 0; i >= 0 && n < 20; i--, n++) {
            list.add(all.get(i));
        }
        res.d.put("data", list);
    }

    /** {code}：充值卡面额计入余额并记一笔余额流水 */
    private void rechargeCard(JSONObject user, Req req, Res res) {
        JSONObject cards = section("recharge_cards");
        String amount = cards.getString(req.str("code"));
        if (amount == null) {
            res.fail("充值卡无效或已被使用");
            return;
        }
        cards.remove(req.str("code"));
        JSONObject profile = Store.profile(user);
        BigDecimal balance = new BigDecimal(profile.getString("balance")).add(new BigDecimal(amount)).setScale(2, RoundingMode.HALF_UP);
        profile.put("balance", balance.toPlainString());
        addRecord(user, "balance", "+" + new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).toPlainString(), "充值卡充值", "code", req.str("code"), balance.toPlainString());
        res.put("p.user.profile", profile);
        res.d.put("msg", "充值成功");
    }

    /** 用户的一类流水（balance / integral），没有时建空表 */
    static JSONArray ledger(JSONObject user, String type) {
        JSONObject wallet = user.getJSONObject("wallet");
        if (wallet == null) {
            wallet = new JSONObject(true);
            user.put("wallet", wallet);
        }
        JSONArray list = wallet.getJSONArray(type);
        if (list == null) {
            list = new JSONArray();
            wallet.put(type, list);
        }
        return list;
    }

    /** 记一笔流水 */
    static void addRecord(JSONObject user, String type, String amount, String description, String paymenttype, String referenceNo, String money) {
        JSONArray list = ledger(user, type);
        JSONObject r = new JSONObject(true);
        r.put("id", String.valueOf(list.size() + 1));
        r.put("userid", user.getString("id"));
        r.put("amount", amount);
        r.put("description", description);
        r.put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        r.put("paymenttype", paymenttype);
        r.put("reference_no", referenceNo);
        r.put("reason", type);
        r.put("money", money);
        r.put("addition", "");
        list.add(r);
    }

    // ---------- 激活码 ----------

    /** {code}：开通码里的商品，rt.d.data 为礼包清单（GiftDialogBean） */
    private void exchangeCode(JSONObject user, Req req, Res res) {
        JSONObject codes = section("codes");
        JSONObject code = codes.getJSONObject(req.str("code"));
        if (code == null) {
            res.fail("激活码无效或已被使用");
            return;
        }
        codes.remove(req.str("code"));
        JSONArray items = new JSONArray();
        for (Object no : code.getJSONArray("products")) {
            JSONObject product = store.p().getJSONObject("product").getJSONObject(String.valueOf(no));
            if (product == null) continue;
            String expiry = grant(user, product, code.getIntValue("days") > 0 ? code.getIntValue("days") : 365);
            JSONObject item = new JSONObject(true);
            item.put("type", product.getString("type"));
            item.put("name", product.getString("name"));
            item.put("value", "有效期至 " + expiry);
            item.put("cmd", "");
            item.put("no", product.getString("no"));
            item.put("type_name", typeName(product.getString("type")));
            item.put("used", true);
            items.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("title", code.getString("title") == null ? "激活成功" : code.getString("title"));
        data.put("content", "以下内容已开通");
        data.put("cmd", "");
        data.put("list", items);
        res.put("p.user.virtual_goods", Store.pUser(user).getJSONObject("virtual_goods"));
        res.d.put("data", data);
    }

    /** 开通商品若干天，返回到期日；已有的顺延 */
    private static String grant(JSONObject user, JSONObject product, int days) {
        JSONObject goods = Store.pUser(user).getJSONObject("virtual_goods");
        String type = product.getString("type");
        JSONArray list = goods.getJSONArray(type);
        if (list == null) {
            list = new JSONArray();
            goods.put(type, list);
        }
        JSONObject own = find(list, "key", product.getString("no"));
        long from = System.currentTimeMillis();
        if (own == null) {
            own = new JSONObject(true);
            own.put("key", product.getString("no"));
            list.add(own);
        } else {
            from = Math.max(from, own.getLongValue("deadline") * 1000);
        }
        long to = from + days * 86400000L;
        own.put("deadline", String.valueOf(to / 1000));
        own.put("expiry", new SimpleDateFormat("yyyy-MM-dd").format(new Date(to)));
        return own.getString("expiry");
    }

    private static String typeName(String type) {
        switch (type) {
            case "course": return "课程";
            case "course_package": return "套餐";
            case "question_set": return "题库";
            case "identity": return "会员";
            default: return "商品";
        }
    }

    // ---------- 推广中心 ----------

    /** 推广人数（直属下级）、本月收益、累计收益 */
    private void factorInfo(JSONObject user, Req req, Res res) {
        if (!isFactor(user, res)) return;
        BigDecimal month = BigDecimal.ZERO;
        BigDecimal total = BigDecimal.ZERO;
        String thisMonth = new SimpleDateFormat("yyyy-MM").format(new Date());
        for (Object o : list(user, "income")) {
            JSONObject r = (JSONObject) o;
            BigDecimal money = new BigDecimal(r.getString("money"));
            total = total.add(money);
            if (r.getString("time").startsWith(thisMonth)) month = month.add(money);
        }
        JSONObject data = new JSONObject(true);
        data.put("number", String.valueOf(children(user, "").size()));
        data.put("month", month.setScale(2, RoundingMode.HALF_UP).toPlainString());
        data.put("total", total.setScale(2, RoundingMode.HALF_UP).toPlainString());
        res.d.put("data", data);
    }

    /** {type:my|record, page} 或 {fid, page}：我的推广员、收益记录、某个推广员的团队；每页 20 条 */
    private void factorLists(JSONObject user, Req req, Res res) {
        if (!isFactor(user, res)) return;
        JSONArray all;
        if (!req.str("fid").isEmpty()) {
            all = children(user, req.str("fid"));
        } else if ("record".equals(req.str("type"))) {
            all = list(user, "income");
        } else {
            all = children(user, "");
        }
        int page = Math.max(1, req.param().getIntValue("page"));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * 20; i < all.size() && i < page * 20; i++) out.add(all.get(i));
        res.d.put("data", out);
    }

    /** {name, mobile, scale}：一级推广员添加下级，提成比 0~100 */
    private void factorAdd(JSONObject user, Req req, Res res) {
        if (!isFactor(user, res)) return;
        if (Store.pUser(user).getJSONObject("factor").getIntValue("level") != 1) {
            res.fail("只有一级推广员可以添加下级");
            return;
        }
        String mobile = req.str("mobile");
        BigDecimal scale;
        try {
            scale = new BigDecimal(req.str("scale"));
        } catch (NumberFormatException e) {
            scale = BigDecimal.valueOf(-1);
        }
        if (req.str("name").trim().isEmpty()) {
            res.fail("请填写姓名");
        } else if (!MOBILE.matcher(mobile).matches()) {
            res.fail("请输入正确的手机号码");
        } else if (scale.signum() < 0 || scale.compareTo(BigDecimal.valueOf(100)) > 0) {
            res.fail("提成比应在0到100之间");
        } else if (find(list(user, "promoters"), "mobile", mobile) != null) {
            res.fail("该手机号已是推广员");
        } else {
            JSONObject p = new JSONObject(true);
            String id = "F" + nextId++;
            p.put("id", id);
            p.put("fid", id);
            p.put("parent", "");
            p.put("number", "0");
            p.put("nickname", req.str("name").trim());
            p.put("mobile", mobile);
            p.put("amount", "0.00");
            p.put("portrait", "");
            p.put("role", "1");
            p.put("scale", scale.toPlainString());
            list(user, "promoters").add(p);
            res.d.put("msg", "添加成功");
        }
    }

    /** {id}：移除推广员（连同其团队） */
    private void factorDel(JSONObject user, Req req, Res res) {
        if (!isFactor(user, res)) return;
        JSONArray all = list(user, "promoters");
        if (find(all, "fid", req.str("id")) == null) {
            res.fail("推广员不存在");
            return;
        }
        for (Iterator<Object> it = all.iterator(); it.hasNext(); ) {
            JSONObject p = (JSONObject) it.next();
            if (req.str("id").equals(p.getString("fid")) || req.str("id").equals(p.getString("parent"))) it.remove();
        }
    }

    private static boolean isFactor(JSONObject user, Res res) {
        if (Store.pUser(user).getJSONObject("factor") == null) {
            res.fail("您还不是推广员");
            return false;
        }
        return true;
    }

    private static JSONArray children(JSONObject user, String parent) {
        JSONArray out = new JSONArray();
        for (Object o : list(user, "promoters")) {
            if (parent.equals(((JSONObject) o).getString("parent"))) out.add(o);
        }
        return out;
    }

    /** 用户对象上只在服务端的列表（promoters、income），没有时建空表 */
    static JSONArray list(JSONObject user, String key) {
        JSONArray list = user.getJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            user.put(key, list);
        }
        return list;
    }

    // ---------- 工具 ----------

    /** 仓库 data 段里的一张表（兑换码等），没有时建空表 */
    private JSONObject section(String key) {
        JSONObject s = store.data().getJSONObject(key);
        if (s == null) {
            s = new JSONObject(true);
            store.data().put(key, s);
        }
        return s;
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (Object o : list) {
            if (value.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
        }
        return null;
    }
}
