// 替身服务端的一部分（替代应用拿不到的服务端）：做题、试卷、模考、专项考试与题集领取
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer.Handler;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.Res;

/**
 * 做题引擎：按范围组卷（章节 qv、知识点 point、试卷 exam、专项考试 special），
 * 记录作答（交卷与提交队列 submit_question），按客户端 TQuestion.isRight 的规则用服务端自己的答案判分，
 * 更新 p.user.progress.*；试卷封面、题集领取、专项考试报名与人数。
 * 用户的做题数据放在用户对象的 practice 段（只在服务端）：attempts、wrongs、qfav（与收藏时间 qfavtime）。
 */
class ExerciseApi {

    private final Store store;
    /** 作答号在各个服务端实例间也不重复 */
    private static final java.util.concurrent.atomic.AtomicInteger nextAttempt = new java.util.concurrent.atomic.AtomicInteger(1);

    ExerciseApi(Store store) {
        this.store = store;
    }

    void register(Map<String, Handler> routes) {
        routes.put("do_exercises/getQuestion", this::getQuestion);
        routes.put("do_exercises/submit", this::submit);
        routes.put("do_exercises/examCover", this::examCover);
        routes.put("do_exercises/getQuestionsFavorite", this::favorites);
        routes.put("do_exercises/actionFavorite", this::actionFavorite);
        routes.put("do_exercises/resetSchedule", this::resetSchedule);
        routes.put("question_set/addVirtual", this::addVirtual);
        routes.put("question_set/addVirtualIdentity", this::addVirtualIdentity);
        routes.put("special_exam/examNumber", this::examNumber);
        routes.put("special_exam/bookExam", this::bookExam);
        routes.put("special_exam/share_exam", this::shareExam);
        new ReviewApi(store, this).register(routes);
    }

    // ---------- 判分 ----------

    /**
     * 一题是否答对（与客户端 TQuestion.isRight 一致）：单选、判断取所选的第一个键在答案里；
     * 多选排序后与答案完全相同（少选、错选都算错）；填空排序后与答案逐个完全相同（不计顺序）。
     */
    static boolean isRight(JSONObject q, JSONArray chosen) {
        List<String> a = strings(chosen);
        if ("5".equals(q.getString("t"))) {
            return sorted(a).equals(sorted(strings(q.getJSONArray("oa"))));
        }
        List<String> key = strings(q.getJSONObject("oa").getJSONArray("a"));
        if ("2".equals(q.getString("t"))) {
            return sorted(a).equals(sorted(key));
        }
        return !a.isEmpty() && key.contains(a.get(0));
    }

    /** 试卷得分：答对题目的分值之和，四舍五入到整数 */
    static int score(JSONObject scores, JSONObject answers, JSONObject questions) {
        BigDecimal sum = BigDecimal.ZERO;
        for (String qid : answers.keySet()) {
            JSONObject q = questions.getJSONObject(qid);
            if (q != null && scores != null && scores.containsKey(qid) && isRight(q, answers.getJSONObject(qid).getJSONArray("a"))) {
                sum = sum.add(scores.getBigDecimal(qid));
            }
        }
        return sum.setScale(0, RoundingMode.HALF_UP).intValue();
    }

    private static List<String> strings(JSONArray arr) {
        List<String> out = new ArrayList<>();
        if (arr != null) for (Object o : arr) out.add(o == null ? "" : o.toString());
        return out;
    }

    private static List<String> sorted(List<String> l) {
        List<String> s = new ArrayList<>(l);
        Collections.sort(s);
        return s;
    }

    // ---------- 用户数据 ----------

    /** 用户的做题数据段 */
    static JSONObject practice(JSONObject user) {
        JSONObject pr = user.getJSONObject("practice");
        if (pr == null) {
            pr = new JSONObject(true);
            pr.put("attempts", new JSONObject(true));
            pr.put("wrongs", new JSONObject(true));
            pr.put("qfav", new JSONArray());
            pr.put("qfavtime", new JSONObject(true));
            user.put("practice", pr);
        }
        return pr;
    }

    static JSONObject progress(JSONObject user) {
        return Store.pUser(user).getJSONObject("progress");
    }

    /** 需要登录的接口取当前用户，未登录时回复失败 */
    private JSONObject user(Req req, Res res) {
        JSONObject u = store.userOf(req.clientcode);
        if (u == null) res.fail("请先登录");
        return u;
    }

    JSONObject questions() {
        return store.data().getJSONObject("questions");
    }

    JSONObject volume(String no) {
        return store.data().getJSONObject("question_volumes").getJSONObject(no);
    }

    JSONObject product(String no) {
        return no == null ? null : store.p().getJSONObject("product").getJSONObject(no);
    }

    /** 商品目录（含分组）里的一项资源，找不到为 null */
    static JSONObject source(JSONObject product, String no) {
        for (Object o : product.getJSONArray("source")) {
            JSONObject s = (JSONObject) o;
            if (no.equals(s.getString("no"))) return s;
            JSONArray child = s.getJSONArray("child");
            if (child != null) for (Object c : child) {
                if (no.equals(((JSONObject) c).getString("no"))) return (JSONObject) c;
            }
        }
        return null;
    }

    /** 用户是否拥有商品：p.user.virtual_goods 里有它，或拥有可使用它的会员身份 */
    static boolean owns(JSONObject user, JSONObject product) {
        JSONObject goods = Store.pUser(user).getJSONObject("virtual_goods");
        for (String type : goods.keySet()) {
            for (Object o : goods.getJSONArray(type)) {
                String key = ((JSONObject) o).getString("key");
                if (product.getString("no").equals(key) || product.getJSONArray("usability_identity").contains(key)) return true;
            }
        }
        return false;
    }

    // ---------- 组卷 ----------

    private void getQuestion(Req req, Res res) {
        JSONObject user = user(req, res);
        if (user == null) return;
        applyQueue(user, req);
        String type = req.str("type");
        String no = req.str("no");
        String itemNo = req.str("item_no");
        String mode = req.str("mode");
        JSONObject paper;
        switch (type) {
            case "qv":
            case "exam": {
                JSONObject vol = volume(no);
                JSONObject product = product(itemNo);
                if (vol == null || product == null || source(product, no) == null) {
                    // 学习记录把商品号与卷号对调传来（客户端的笔误），两种都认
                    vol = volume(itemNo);
                    product = product(no);
                    String t = no;
                    no = itemNo;
                    itemNo = t;
                }
                JSONObject src = product == null || vol == null ? null : source(product, no);
                if (src == null) {
                    res.fail("试卷不存在");
                    return;
                }
                if (src.getIntValue("is_free") != 1 && !owns(user, product)) {
                    res.fail("请先购买或领取" + product.getString("name"));
                    return;
                }
                paper = volumePaper(user, type, vol, itemNo, "qv".equals(type) ? "normal" : "exam", mode);
                break;
            }
            case "special": {
                JSONObject exam = store.p().getJSONObject("special_exam").getJSONObject(itemNo);
                if (exam == null) {
                    res.fail("考试不存在");
                    return;
                }
                if (exam.getIntValue("ishare") == 1 && shares(user, itemNo) < exam.getIntValue("nums")) {
                    res.fail("分享" + exam.getIntValue("nums") + "次后才能参加");
                    return;
                }
                // 补考按普通试卷作答（客户端提交类型为 exam）
                boolean makeUp = "4".equals(mode) || "5".equals(mode);
                paper = volumePaper(user, makeUp ? "exam" : "special", volume(exam.getString("qv_no")), itemNo,
                        makeUp ? "exam" : "special", makeUp ? ("4".equals(mode) ? "1" : "2") : mode);
                break;
            }
            case "point": {
                // 章节的题包括它下面各节的题
                JSONArray ids = new JSONArray();
                for (String key : pointKeys(no)) {
                    JSONArray own = store.data().getJSONObject("point_questions").getJSONArray(key);
                    if (own != null) for (Object q : own) if (!ids.contains(q)) ids.add(q);
                }
                if (ids.isEmpty()) {
                    res.fail("该知识点暂无题目");
                    return;
                }
                JSONObject vol = new JSONObject(true);
                vol.put("no", no);
                vol.put("name", pointName(no));
                JSONArray groups = new JSONArray();
                groups.add(ids);
                vol.put("questions", groups);
                vol.put("groups", new JSONArray());
                vol.put("scores", new JSONObject());
                paper = volumePaper(user, "point", vol, "", "normal", "");
                break;
            }
            default:
                paper = ReviewApi.paper(this, user, req, res);
                if (paper == null) {
                    if (res.s) res.fail("暂无题目");
                    return;
                }
        }
        JSONObject last = new JSONObject(true);
        last.put("type", type);
        last.put("no", req.str("no"));
        last.put("item_no", req.str("item_no"));
        last.put("name", paper.getString("name"));
        practice(user).put("last", last);
        res.d.put("data", paper);
    }

    /** 知识点自己和它下面所有节点的键；key 为空时为所有知识点 */
    List<String> pointKeys(String key) {
        List<String> out = new ArrayList<>();
        out.add(key);
        JSONObject points = store.p().getJSONObject("point");
        for (String subject : points.keySet()) {
            if (key.isEmpty()) {
                descendants(points.getJSONArray(subject), out);
                continue;
            }
            JSONObject node = findNode(points.getJSONArray(subject), key);
            if (node != null) descendants(node.getJSONArray("child"), out);
        }
        return out;
    }

    private static JSONObject findNode(JSONArray tree, String key) {
        if (tree == null) return null;
        for (Object o : tree) {
            JSONObject p = (JSONObject) o;
            if (key.equals(p.getString("key"))) return p;
            JSONObject n = findNode(p.getJSONArray("child"), key);
            if (n != null) return n;
        }
        return null;
    }

    private static void descendants(JSONArray tree, List<String> out) {
        if (tree == null) return;
        for (Object o : tree) {
            out.add(((JSONObject) o).getString("key"));
            descendants(((JSONObject) o).getJSONArray("child"), out);
        }
    }

    /** 知识点名称（在 p.point 的树里找），找不到为空 */
    String pointName(String key) {
        JSONObject points = store.p().getJSONObject("point");
        for (String subject : points.keySet()) {
            String n = findName(points.getJSONArray(subject), key);
            if (n != null) return n;
        }
        return "";
    }

    private static String findName(JSONArray tree, String key) {
        if (tree == null) return null;
        for (Object o : tree) {
            JSONObject p = (JSONObject) o;
            if (key.equals(p.getString("key"))) return p.getString("name");
            String n = findName(p.getJSONArray("child"), key);
            if (n != null) return n;
        }
        return null;
    }

    /**
     * 由一份卷（题号分组）组卷。scope 为作答记录的类型（qv/exam/special/point），
     * mode：1 新开，0 重新开始，2 继续，3 看解析（带上次交卷的答案）；练习（qv/point）有未交卷的记录时继续它。
     */
    JSONObject volumePaper(JSONObject user, String scope, JSONObject vol, String itemNo, String display, String mode) {
        JSONObject attempt;
        if ("3".equals(mode)) {
            attempt = latest(user, scope, vol.getString("no"), itemNo, true);
        } else if ("1".equals(mode) || "0".equals(mode)) {
            attempt = "special".equals(scope) ? booked(user, itemNo) : null;
            if (attempt == null) attempt = newAttempt(user, scope, vol.getString("no"), itemNo);
        } else {
            attempt = latest(user, scope, vol.getString("no"), itemNo, false);
            if (attempt == null) attempt = newAttempt(user, scope, vol.getString("no"), itemNo);
        }
        if (attempt == null) return null;
        JSONArray groups = new JSONArray();
        for (Object g : vol.getJSONArray("questions")) {
            JSONArray ids = (JSONArray) g;
            if (ids.isEmpty()) continue;
            groups.add(ids);
        }
        return paper(display, "3".equals(mode) ? "0" : "1", attempt, vol.getString("name"), groups,
                vol.getJSONArray("groups"), vol.getJSONObject("scores"),
                "exam".equals(display) || "special".equals(display) ? null : cover(vol));
    }

    /** 练习的封面：卷名、题量 */
    private JSONObject cover(JSONObject vol) {
        if (vol.getJSONArray("groups") == null || vol.getJSONArray("groups").isEmpty()) return null;
        int n = 0;
        for (Object g : vol.getJSONArray("questions")) n += ((JSONArray) g).size();
        JSONObject c = new JSONObject(true);
        c.put("title", vol.getString("name"));
        c.put("mem", "共" + n + "题");
        c.put("des", "答完一题即可查看答案与解析");
        return c;
    }

    /** 试卷对象：题目取自题库，材料按需附上，answer 为这次作答已有的答案 */
    JSONObject paper(String display, String commit, JSONObject attempt, String name, JSONArray idGroups,
                     JSONArray covers, JSONObject scores, JSONObject cover) {
        JSONObject paper = new JSONObject(true);
        paper.put("type", display);
        paper.put("commit", commit);
        paper.put("id", attempt.getString("id"));
        paper.put("no", attempt.getString("no"));
        paper.put("item_no", attempt.getString("item_no"));
        paper.put("name", name);
        paper.put("answer_time", attempt.getIntValue("answer_time"));
        if (cover != null) paper.put("cover", cover);
        JSONArray qs = new JSONArray();
        JSONObject qd = new JSONObject(true);
        JSONObject materials = store.data().getJSONObject("materials");
        JSONArray groupCovers = new JSONArray();
        int gi = 0;
        for (Object g : idGroups) {
            JSONArray group = new JSONArray();
            for (Object id : (JSONArray) g) {
                JSONObject q = questions().getJSONObject(id.toString());
                if (q == null) continue;
                group.add(q);
                String m = q.getString("qd");
                if (m != null && materials.containsKey(m)) qd.put(m, materials.get(m));
            }
            qs.add(group);
            if (covers != null && gi < covers.size()) groupCovers.add(covers.get(gi));
            gi++;
        }
        paper.put("questions", qs);
        if (!groupCovers.isEmpty()) paper.put("groups", groupCovers);
        paper.put("qd", qd);
        paper.put("answer", attempt.getJSONObject("answers"));
        paper.put("scores", scores == null ? new JSONObject() : scores);
        return paper;
    }

    JSONObject newAttempt(JSONObject user, String scope, String no, String itemNo) {
        JSONObject a = new JSONObject(true);
        a.put("id", "A" + nextAttempt.getAndIncrement());
        a.put("scope", scope);
        a.put("no", no);
        a.put("item_no", itemNo);
        a.put("status", 0);
        a.put("answers", new JSONObject(true));
        a.put("answer_time", 0);
        a.put("addtime", System.currentTimeMillis() / 1000);
        practice(user).getJSONObject("attempts").put(a.getString("id"), a);
        return a;
    }

    /** 该范围最近一次作答：finished=true 取最近交卷的，否则取最近未交卷的 */
    JSONObject latest(JSONObject user, String scope, String no, String itemNo, boolean finished) {
        JSONObject found = null;
        for (Object o : practice(user).getJSONObject("attempts").values()) {
            JSONObject a = (JSONObject) o;
            if (scope.equals(a.getString("scope")) && no.equals(a.getString("no")) && itemNo.equals(a.getString("item_no"))
                    && (a.getIntValue("status") == 1) == finished) {
                found = a;
            }
        }
        return found;
    }

    /** 专项考试报名时建好的作答（未开始） */
    private JSONObject booked(JSONObject user, String specialId) {
        JSONObject sp = progress(user).getJSONObject("special").getJSONObject(specialId);
        String id = sp == null ? null : sp.getString("id");
        JSONObject a = id == null ? null : practice(user).getJSONObject("attempts").getJSONObject(id);
        return a != null && a.getIntValue("status") == 0 && a.getJSONObject("answers").isEmpty() ? a : null;
    }

    // ---------- 交卷 ----------

    /** 提交队列里的 submit_question：按未交卷保存（幂等，同一作答覆盖） */
    void applyQueue(JSONObject user, Req req) {
        for (Object o : req.s) {
            JSONObject item = (JSONObject) o;
            JSONObject v = item.getJSONObject("v");
            if (v != null && "submit_question".equals(v.getString("action")) && v.getJSONObject("value") != null) {
                JSONObject sub = v.getJSONObject("value");
                sub.put("status", 0);
                record(user, sub);
            }
        }
    }

    private void submit(Req req, Res res) {
        JSONObject user = user(req, res);
        if (user == null) return;
        applyQueue(user, req);
        JSONObject sub = req.param().getJSONObject("data");
        if (sub == null || !practice(user).getJSONObject("attempts").containsKey(sub.getString("id"))) {
            res.fail("作答记录不存在");
            return;
        }
        JSONObject attempt = record(user, sub);
        res.put("p.user.progress", progress(user));
        res.d.put("score", attempt.get("score"));
    }

    /** 记下一次提交的答案并重新判分，更新进度、错题；status=1 时交卷计分 */
    JSONObject record(JSONObject user, JSONObject sub) {
        JSONObject attempt = practice(user).getJSONObject("attempts").getJSONObject(sub.getString("id"));
        if (attempt == null || attempt.getIntValue("status") == 1) return attempt;
        JSONObject answers = attempt.getJSONObject("answers");
        JSONArray list = sub.getJSONArray("answer");
        if (list != null) for (Object o : list) {
            JSONObject an = (JSONObject) o;
            JSONObject q = questions().getJSONObject(an.getString("i"));
            if (q == null) continue;
            JSONArray chosen = an.getJSONArray("a") == null ? new JSONArray() : an.getJSONArray("a");
            JSONObject saved = new JSONObject(true);
            saved.put("a", chosen);
            // 客户端的 r 不可信，按服务端的答案重判
            saved.put("r", isRight(q, chosen) ? 1 : 0);
            boolean isNew = !answers.containsKey(q.getString("id"));
            answers.put(q.getString("id"), saved);
            if (!chosen.isEmpty() && isNew) ReviewApi.answered(this, user, attempt, q, saved.getIntValue("r") == 1, sub);
        }
        attempt.put("answer_time", parseInt(sub.getString("answer_time")));
        int number = 0;
        for (Object o : answers.values()) if (!((JSONObject) o).getJSONArray("a").isEmpty()) number++;
        String scope = attempt.getString("scope");
        JSONObject vol = volume(attempt.getString("no"));
        if (sub.getIntValue("status") == 1) {
            attempt.put("status", 1);
            attempt.put("score", score(vol == null ? null : vol.getJSONObject("scores"), answers, questions()));
        }
        String key = attempt.getString("item_no") + "_" + attempt.getString("no");
        JSONObject pr = progress(user);
        if ("exam".equals(scope)) {
            JSONObject e = new JSONObject(true);
            e.put("status", attempt.getIntValue("status") == 1 ? "1" : "2");
            e.put("score", attempt.getIntValue("status") == 1 ? attempt.getString("score") : "");
            e.put("answer_time", attempt.getIntValue("answer_time"));
            e.put("answer_number", number);
            pr.getJSONObject("exam").put(key, e);
        } else if ("special".equals(scope)) {
            JSONObject s = new JSONObject(true);
            s.put("status", attempt.getIntValue("status") == 1 ? 1 : 2);
            s.put("score", attempt.getIntValue("status") == 1 ? attempt.getString("score") : "");
            s.put("id", attempt.getString("id"));
            s.put("answer_number", number);
            s.put("answer_time", attempt.getIntValue("answer_time"));
            s.put("ranking", "0");
            pr.getJSONObject("special").put(attempt.getString("item_no"), s);
            if (attempt.getIntValue("status") == 1) rank(attempt.getString("item_no"));
        }
        return attempt;
    }

    /** 专项考试排名：所有交卷者按得分从高到低、用时从少到多 */
    private void rank(String specialId) {
        List<JSONObject> done = new ArrayList<>();
        for (JSONObject u : store.users.values()) {
            JSONObject s = progress(u).getJSONObject("special").getJSONObject(specialId);
            if (s != null && s.getIntValue("status") == 1) done.add(s);
        }
        done.sort((a, b) -> a.getIntValue("score") != b.getIntValue("score")
                ? b.getIntValue("score") - a.getIntValue("score") : a.getIntValue("answer_time") - b.getIntValue("answer_time"));
        for (int i = 0; i < done.size(); i++) done.get(i).put("ranking", String.valueOf(i + 1));
    }

    static int parseInt(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------- 试卷封面、收藏、重置 ----------

    /** {no}：试卷名、总分、时长、说明、题量 */
    private void examCover(Req req, Res res) {
        JSONObject vol = volume(req.str("no"));
        if (vol == null) {
            res.fail("试卷不存在");
            return;
        }
        int total = 0;
        for (Object g : vol.getJSONArray("questions")) total += ((JSONArray) g).size();
        BigDecimal full = BigDecimal.ZERO;
        for (Object v : vol.getJSONObject("scores").values()) full = full.add(new BigDecimal(v.toString()));
        JSONObject d = new JSONObject(true);
        d.put("name", vol.getString("name"));
        d.put("score", full.stripTrailingZeros().toPlainString());
        d.put("test_time", vol.getString("test_time"));
        d.put("explanation", vol.getString("explanation"));
        d.put("question_number", total);
        res.d.put("data", d);
        JSONObject user = store.userOf(req.clientcode);
        if (user != null) res.put("p.user.progress", progress(user));
    }

    /** {ids}：其中已收藏的题号 */
    private void favorites(Req req, Res res) {
        JSONObject user = user(req, res);
        if (user == null) return;
        JSONArray fav = practice(user).getJSONArray("qfav");
        JSONArray out = new JSONArray();
        JSONArray ids = req.param().getJSONArray("ids");
        if (ids != null) for (Object id : ids) if (fav.contains(String.valueOf(id))) out.add(String.valueOf(id));
        res.d.put("data", out);
    }

    /** {qid, action:add|del}：收藏或取消收藏一道题 */
    private void actionFavorite(Req req, Res res) {
        JSONObject user = user(req, res);
        if (user == null) return;
        String qid = req.str("qid");
        if (!questions().containsKey(qid)) {
            res.fail("题目不存在");
            return;
        }
        JSONArray fav = practice(user).getJSONArray("qfav");
        fav.remove(qid);
        if ("add".equals(req.str("action"))) {
            fav.add(qid);
            practice(user).getJSONObject("qfavtime").put(qid, ReviewApi.now());
        }
        res.d.put("msg", "add".equals(req.str("action")) ? "收藏成功" : "已取消收藏");
    }

    /** {type:qv,no,item_no} 或 {type:point,no}：清空该范围的作答与进度 */
    private void resetSchedule(Req req, Res res) {
        JSONObject user = user(req, res);
        if (user == null) return;
        String type = req.str("type");
        String no = req.str("no");
        String itemNo = req.str("item_no");
        JSONObject attempts = practice(user).getJSONObject("attempts");
        attempts.values().removeIf(o -> {
            JSONObject a = (JSONObject) o;
            return ("qv".equals(type) && "qv".equals(a.getString("scope")) && no.equals(a.getString("no")) && itemNo.equals(a.getString("item_no")))
                    || ("point".equals(type) && "point".equals(a.getString("scope")) && no.equals(a.getString("no")));
        });
        JSONObject zero = new JSONObject(true);
        zero.put("exercise", 0);
        zero.put("wrong", 0);
        zero.put("consolidate", 0);
        if ("qv".equals(type)) progress(user).getJSONObject("qv").put(itemNo + "_" + no, zero);
        else progress(user).getJSONObject("point").put(no, zero);
        res.put("p.user.progress", progress(user));
    }

    // ---------- 题集领取 ----------

    /** {no}：免费题集加入“我的题集”；收费的拒绝 */
    private void addVirtual(Req req, Res res) {
        JSONObject user = user(req, res);
        if (user == null) return;
        JSONObject product = product(req.str("no"));
        if (product == null) {
            res.fail("商品不存在");
            return;
        }
        if (!"free".equals(product.getString("usability"))) {
            res.fail("该题库需要购买");
            return;
        }
        grant(user, product);
        res.put("p.user.virtual_goods", Store.pUser(user).getJSONObject("virtual_goods"));
        res.d.put("msg", "添加成功");
    }

    /** {no, associated_no}：已拥有可用的会员身份时加入“我的题集” */
    private void addVirtualIdentity(Req req, Res res) {
        JSONObject user = user(req, res);
        if (user == null) return;
        JSONObject product = product(req.str("no"));
        if (product == null) {
            res.fail("商品不存在");
            return;
        }
        boolean has = false;
        for (Object o : Store.pUser(user).getJSONObject("virtual_goods").getJSONArray("identity")) {
            has |= product.getJSONArray("usability_identity").contains(((JSONObject) o).getString("key"));
        }
        if (!has) {
            res.fail("请先开通会员");
            return;
        }
        grant(user, product);
        res.put("p.user.virtual_goods", Store.pUser(user).getJSONObject("virtual_goods"));
    }

    private void grant(JSONObject user, JSONObject product) {
        JSONObject goods = Store.pUser(user).getJSONObject("virtual_goods");
        String type = product.getString("type");
        if (!goods.containsKey(type)) goods.put(type, new JSONArray());
        for (Object o : goods.getJSONArray(type)) {
            if (product.getString("no").equals(((JSONObject) o).getString("key"))) return;
        }
        JSONObject g = new JSONObject(true);
        g.put("key", product.getString("no"));
        g.put("expiry", "长期有效");
        goods.getJSONArray(type).add(g);
    }

    // ---------- 专项考试 ----------

    /** {id}：已报名或参加的人数 */
    private void examNumber(Req req, Res res) {
        int n = 0;
        for (JSONObject u : store.users.values()) {
            JSONObject s = progress(u).getJSONObject("special").getJSONObject(req.str("id"));
            if (s != null && s.getString("id") != null && !s.getString("id").isEmpty()) n++;
        }
        res.d.put("data", n);
    }

    /** {id, qv_no}：报名，建好作答，p.user.progress.special.&lt;id&gt; 带上作答号 */
    private void bookExam(Req req, Res res) {
        JSONObject user = user(req, res);
        if (user == null) return;
        String id = req.str("id");
        JSONObject exam = store.p().getJSONObject("special_exam").getJSONObject(id);
        if (exam == null) {
            res.fail("考试不存在");
            return;
        }
        JSONObject sp = progress(user).getJSONObject("special");
        if (sp.getJSONObject(id) != null) {
            res.fail("您已报名");
            return;
        }
        JSONObject a = newAttempt(user, "special", exam.getString("qv_no"), id);
        JSONObject s = new JSONObject(true);
        s.put("status", 0);
        s.put("ranking", "0");
        s.put("score", "");
        s.put("id", a.getString("id"));
        s.put("answer_number", 0);
        s.put("answer_time", 0);
        sp.put(id, s);
        res.put("p.user.progress.special", sp);
        res.d.put("msg", "报名成功");
    }

    private int shares(JSONObject user, String seid) {
        for (Object o : Store.pUser(user).getJSONArray("share_exam")) {
            if (seid.equals(((JSONObject) o).getString("seid"))) return ((JSONObject) o).getIntValue("val");
        }
        return 0;
    }

    /** {seid}：分享次数加一 */
    private void shareExam(Req req, Res res) {
        JSONObject user = user(req, res);
        if (user == null) return;
        String seid = req.str("seid");
        if (store.p().getJSONObject("special_exam").getJSONObject(seid) == null) {
            res.fail("考试不存在");
            return;
        }
        JSONArray list = Store.pUser(user).getJSONArray("share_exam");
        JSONObject found = null;
        for (Object o : list) if (seid.equals(((JSONObject) o).getString("seid"))) found = (JSONObject) o;
        if (found == null) {
            found = new JSONObject(true);
            found.put("seid", seid);
            found.put("val", 0);
            list.add(found);
        }
        found.put("val", found.getIntValue("val") + 1);
        res.put("p.user.share_exam", list);
    }
}
