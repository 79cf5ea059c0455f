// 替身服务端的一部分（替代应用拿不到的服务端）：错题本、收藏题、笔记、纠错、学习进度、知识点
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import stubs.server.StubServer.Handler;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.Res;

/**
 * 复习相关：错题本（做错的题按知识点、按卷归档，错题重做答对后移到“已巩固”），
 * 错题 / 笔记 / 收藏题的组卷，进度统计。做题数据与 ExerciseApi 共用用户对象的 practice 段。
 */
class ReviewApi {

    private final Store store;
    private final ExerciseApi exercise;

    ReviewApi(Store store, ExerciseApi exercise) {
        this.store = store;
        this.exercise = exercise;
    }

    void register(Map<String, Handler> routes) {
        routes.put("wrongs/qvList", this::qvList);
        routes.put("do_exercises/getQuestionsNotes", this::questionNotes);
        routes.put("do_exercises/addNote", this::addNote);
        routes.put("do_exercises/actionPraise", this::praise);
        routes.put("do_exercises/addCorrection", this::correction);
        routes.put("notes/listData", this::notesList);
        routes.put("notes/deleteNotes", this::deleteNote);
        routes.put("favorite/QblistData", this::favoriteQuestions);
        routes.put("progress/getReport", this::report);
        routes.put("progress/getContinue", this::lastPractice);
        routes.put("progress/resetSchedule", this::resetAll);
    }

    private JSONObject user(Req req, Res res) {
        JSONObject u = store.userOf(req.clientcode);
        if (u == null) res.fail("请先登录");
        return u;
    }

    /** 所有用户的笔记：id → {id, uid, qid, content, addtime, praise:[uid]} */
    private final Map<String, JSONObject> notes = new java.util.LinkedHashMap<>();
    private int nextNote = 1;

    /** {key:["商品号_卷号"]}：有错题的卷，各带错题数、已巩固数 */
    private void qvList(Req req, Res res) {
        JSONObject user = user(req, res);
        if (user == null) return;
        JSONArray out = new JSONArray();
        JSONArray keys = req.param().getJSONArray("key");
        if (keys != null) for (Object k : keys) {
            String[] parts = String.valueOf(k).split("_", 2);
            JSONObject vol = parts.length < 2 ? null : exercise.volume(parts[1]);
            if (vol == null) continue;
            JSONObject c = count(exercise, user, String.valueOf(k), null);
            JSONObject item = new JSONObject(true);
            item.put("no", parts[1]);
            item.put("name", vol.getString("name"));
            item.put("product_id", parts[0]);
            item.put("wrong", c.getIntValue("wrong"));
            item.put("consolidate", c.getIntValue("consolidate"));
            item.put("child", new JSONArray());
            out.add(item);
        }
        res.d.put("data", out);
    }

    /** 笔记、收藏的时间：页面原样显示的文字 */
    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
    }

    /** 一条笔记给做题页看的样子（TNotes） */
    private JSONObject tNote(JSONObject n, JSONObject me) {
        JSONObject t = new JSONObject(true);
        t.put("id", n.getString("id"));
        t.put("content", n.getString("content"));
        t.put("praise", n.getJSONArray("praise").size());
        t.put("addtime", n.getString("addtime"));
        JSONObject author = store.users.get(n.getString("uid"));
        t.put("nickname", author == null ? "" : Store.profile(author).getString("nickname"));
        t.put("portrait", author == null ? "" : Store.profile(author).getString("icon"));
        t.put("is_praised", n.getJSONArray("praise").contains(me.getString("id")) ? 1 : 0);
        return t;
    }

    /** {ids}：每题我的笔记与别人的笔记（首页）；{qid, page}：别人的笔记分页（每页 10 条，从第 2 页起续） */
    private void questionNotes(Req req, Res res) {
        JSONObject user = user(req, res);
        if (user == null) return;
        String uid = user.getString("id");
        JSONArray ids = req.param().getJSONArray("ids");
        if (ids == null) {
            int page = Math.max(1, req.param().getIntValue("page"));
            JSONArray list = new JSONArray();
            int i = 0;
            for (JSONObject n : notes.values()) {
                if (!n.getString("qid").equals(req.str("qid")) || n.getString("uid").equals(uid)) continue;
                if (i >= (page - 1) * 10 && i < page * 10) list.add(tNote(n, user));
                i++;
            }
            res.d.put("data", list);
            return;
        }
        JSONObject self = new JSONObject(true);
        JSONObject other = new JSONObject(true);
        for (JSONObject n : notes.values()) {
            String qid = n.getString("qid");
            if (!ids.contains(qid)) continue;
            if (n.getString("uid").equals(uid)) {
                self.put(qid, tNote(n, user));
            } else {
                if (!other.containsKey(qid)) other.put(qid, new JSONArray());
                if (other.getJSONArray(qid).size() < 10) other.getJSONArray(qid).add(tNote(n, user));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("self", self);
        data.put("other", other);
        res.d.put("data", data);
    }

    /** {id?, qid, content}：写或改我在一道题上的笔记；内容为空时拒绝 */
    private void addNote(Req req, Res res) {
        JSONObject user = user(req, res);
        if (user == null) return;
        String content = req.str("content").trim();
        if (content.isEmpty()) {
            res.fail("请输入笔记内容");
            return;
        }
        if (!exercise.questions().containsKey(req.str("qid"))) {
            res.fail("题目不存在");
            return;
        }
        JSONObject n = null;
        for (JSONObject x : notes.values()) {
            if (x.getString("uid").equals(user.getString("id")) && x.getString("qid").equals(req.str("qid"))) n = x;
        }
        if (n == null) {
            n = new JSONObject(true);
            n.put("id", "N" + (nextNote++));
            n.put("uid", user.getString("id"));
            n.put("qid", req.str("qid"));
            n.put("praise", new JSONArray());
            notes.put(n.getString("id"), n);
        }
        n.put("content", content);
        n.put("addtime", now());
        JSONObject data = new JSONObject(true);
        data.put("id", n.getString("id"));
        data.put("addtime", n.getString("addtime"));
        res.d.put("data", data);
    }

    /** {id, qid, action:add|del}：给笔记点赞或取消（客户端不接回调，回复里不带消息） */
    private void praise(Req req, Res res) {
        JSONObject user = user(req, res);
        if (user == null) return;
        JSONObject n = notes.get(req.str("id"));
        if (n == null) {
            res.fail("笔记不存在");
            return;
        }
        n.getJSONArray("praise").remove(user.getString("id"));
        if ("add".equals(req.str("action"))) n.getJSONArray("praise").add(user.getString("id"));
    }

    /** {qid, type:"k1,k2", content}：记下题目纠错；没选类型也没写内容时拒绝 */
    private void correction(Req req, Res res) {
        JSONObject user = user(req, res);
        if (user == null) return;
        if (req.str("type").isEmpty() && req.str("content").trim().isEmpty()) {
            res.fail("请选择错误类型或填写错误描述");
            return;
        }
        if (!exercise.questions().containsKey(req.str("qid"))) {
            res.fail("题目不存在");
            return;
        }
        JSONObject c = new JSONObject(true);
        c.put("uid", user.getString("id"));
        c.put("qid", req.str("qid"));
        c.put("type", req.str("type"));
        c.put("content", req.str("content").trim());
        c.put("addtime", now());
        // 题目纠错记在用户的做题数据里：practice.corrections
        JSONObject pr = ExerciseApi.practice(user);
        if (!pr.containsKey("corrections")) pr.put("corrections", new JSONArray());
        pr.getJSONArray("corrections").add(c);
        res.d.put("msg", "感谢您的反馈");
    }

    /** 题干的纯文字（列表里显示） */
    private String stem(String qid) {
        JSONObject q = exercise.questions().getJSONObject(qid);
        return q == null ? "" : q.getString("q");
    }

    /** {page}：我的笔记，新的在前，每页 10 条 */
    private void notesList(Req req, Res res) {
        JSONObject user = user(req, res);
        if (user == null) return;
        java.util.List<JSONObject> mine = new java.util.ArrayList<>();
        for (JSONObject n : notes.values()) if (n.getString("uid").equals(user.getString("id"))) mine.add(0, n);
        res.d.put("data", page(mine, req, n -> {
            JSONObject b = new JSONObject(true);
            b.put("id", n.getString("id"));
            b.put("addtime", n.getString("addtime"));
            b.put("content", n.getString("content"));
            b.put("qid", n.getString("qid"));
            b.put("question", stem(n.getString("qid")));
            return b;
        }));
    }

    private static JSONArray page(java.util.List<JSONObject> all, Req req, java.util.function.Function<JSONObject, JSONObject> map) {
        int page = Math.max(1, req.param().getIntValue("page"));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * 10; i < all.size() && i < page * 10; i++) out.add(map.apply(all.get(i)));
        return out;
    }

    /** {id}：删除我的一条笔记 */
    private void deleteNote(Req req, Res res) {
        JSONObject user = user(req, res);
        if (user == null) return;
        JSONObject n = notes.get(req.str("id"));
        if (n == null || !n.getString("uid").equals(user.getString("id"))) {
            res.fail("笔记不存在");
            return;
        }
        notes.remove(req.str("id"));
        res.d.put("msg", "已删除");
    }

    /** {page}：收藏的题，新的在前，addtime 为收藏时间；id 与 qid 相同（取消收藏时页面送 id） */
    private void favoriteQuestions(Req req, Res res) {
        JSONObject user = user(req, res);
        if (user == null) return;
        java.util.List<JSONObject> all = new java.util.ArrayList<>();
        for (Object qid : ExerciseApi.practice(user).getJSONArray("qfav")) {
            JSONObject b = new JSONObject(true);
            b.put("id", qid);
            b.put("qid", qid);
            b.put("content", stem(String.valueOf(qid)));
            b.put("addtime", ExerciseApi.practice(user).getJSONObject("qfavtime").getString(String.valueOf(qid)));
            all.add(0, b);
        }
        res.d.put("data", page(all, req, b -> b));
    }

    /** 当前考试分组的科目下的知识点（含子节点） */
    private Set<String> groupPoints(JSONObject user) {
        Set<String> keys = new HashSet<>();
        JSONObject sg = store.subjectGroup(Store.profile(user).getString("subjectgroup"));
        if (sg == null) return keys;
        for (Object subject : sg.getJSONArray("subject")) collect(store.p().getJSONObject("point").getJSONArray(String.valueOf(subject)), keys);
        return keys;
    }

    private static void collect(JSONArray tree, Set<String> keys) {
        if (tree == null) return;
        for (Object o : tree) {
            keys.add(((JSONObject) o).getString("key"));
            collect(((JSONObject) o).getJSONArray("child"), keys);
        }
    }

    /** 当前考试分组内：做过的题、错题、收藏的题、笔记数 */
    private void report(Req req, Res res) {
        JSONObject user = user(req, res);
        if (user == null) return;
        Set<String> points = groupPoints(user);
        Set<String> done = new HashSet<>();
        for (Object o : ExerciseApi.practice(user).getJSONObject("attempts").values()) {
            for (Map.Entry<String, Object> e : ((JSONObject) o).getJSONObject("answers").entrySet()) {
                if (!((JSONObject) e.getValue()).getJSONArray("a").isEmpty() && inGroup(e.getKey(), points)) done.add(e.getKey());
            }
        }
        int wrong = 0;
        for (Object o : ExerciseApi.practice(user).getJSONObject("wrongs").values()) {
            JSONObject w = (JSONObject) o;
            if ("wrong".equals(w.getString("status")) && inGroup(w.getString("qid"), points)) wrong++;
        }
        int fav = 0;
        for (Object q : ExerciseApi.practice(user).getJSONArray("qfav")) if (inGroup(String.valueOf(q), points)) fav++;
        int note = 0;
        for (JSONObject n : notes.values()) if (n.getString("uid").equals(user.getString("id")) && inGroup(n.getString("qid"), points)) note++;
        JSONObject d = new JSONObject(true);
        d.put("exercise", done.size());
        d.put("wrong", wrong);
        d.put("favorite", fav);
        d.put("note", note);
        res.d.put("data", d);
    }

    private boolean inGroup(String qid, Set<String> points) {
        JSONObject q = exercise.questions().getJSONObject(qid);
        if (q == null) return false;
        for (String pk : split(q.getString("pk"))) if (points.contains(pk)) return true;
        return false;
    }

    /** 最近一次练习（打开过的卷），供“继续练习” */
    private void lastPractice(Req req, Res res) {
        JSONObject user = user(req, res);
        if (user == null) return;
        JSONObject last = ExerciseApi.practice(user).getJSONObject("last");
        res.d.put("data", last == null ? "" : last);
    }

    /** 清空当前考试分组内的作答、错题与进度 */
    private void resetAll(Req req, Res res) {
        JSONObject user = user(req, res);
        if (user == null) return;
        Set<String> points = groupPoints(user);
        JSONObject pr = ExerciseApi.practice(user);
        pr.getJSONObject("wrongs").keySet().removeIf(qid -> inGroup(qid, points));
        pr.getJSONObject("attempts").values().removeIf(o -> {
            for (String qid : ((JSONObject) o).getJSONObject("answers").keySet()) if (inGroup(qid, points)) return true;
            return false;
        });
        JSONObject progress = ExerciseApi.progress(user);
        for (String kind : new String[]{"point", "qv", "exam", "special"}) progress.put(kind, new JSONObject());
        pr.remove("last");
        res.put("p.user.progress", progress);
        res.d.put("msg", "学习进度已重置");
    }

    /**
     * 一题第一次作答后：记入错题本（答错为 wrong；错题重做 consolidate=0 时答对移到 consolidated），
     * 重算该题所在卷与知识点的进度 p.user.progress.qv / point
     */
    static void answered(ExerciseApi api, JSONObject user, JSONObject attempt, JSONObject q, boolean right, JSONObject sub) {
        JSONObject wrongs = ExerciseApi.practice(user).getJSONObject("wrongs");
        String qid = q.getString("id");
        String scope = attempt.getString("scope");
        String qvKey = "qv".equals(scope) || "exam".equals(scope) ? attempt.getString("item_no") + "_" + attempt.getString("no") : null;
        JSONObject w = wrongs.getJSONObject(qid);
        if (!right) {
            if (w == null) {
                w = new JSONObject(true);
                w.put("qid", qid);
                w.put("pk", q.getString("pk"));
                wrongs.put(qid, w);
            }
            w.put("status", "wrong");
            if (qvKey != null) w.put("qv", qvKey);
        } else if (w != null && "wrong".equals(scope) && "0".equals(sub.getString("consolidate"))) {
            w.put("status", "consolidated");
        }
        JSONObject progress = ExerciseApi.progress(user);
        // 错题重做时更新错题原来所在的卷
        if (qvKey == null && w != null) qvKey = w.getString("qv");
        if (qvKey != null) progress.getJSONObject("qv").put(qvKey, count(api, user, qvKey, null));
        // 题目所属的知识点，各记自己的数（章节的数由客户端加上各节，见 PointItemBean.buildRecord）
        for (String pk : split(q.getString("pk"))) progress.getJSONObject("point").put(pk, count(api, user, null, pk));
    }

    /** {exercise, wrong, consolidate}：某卷（qvKey）或某知识点（pk，不含下级）做过的题数、做错过的题数（含已巩固）、已巩固数 */
    static JSONObject count(ExerciseApi api, JSONObject user, String qvKey, String pk) {
        JSONObject pr = ExerciseApi.practice(user);
        Set<String> done = new HashSet<>();
        for (Object o : pr.getJSONObject("attempts").values()) {
            JSONObject a = (JSONObject) o;
            boolean inQv = qvKey != null && qvKey.equals(a.getString("item_no") + "_" + a.getString("no"))
                    && ("qv".equals(a.getString("scope")) || "exam".equals(a.getString("scope")));
            for (Map.Entry<String, Object> e : a.getJSONObject("answers").entrySet()) {
                if (((JSONObject) e.getValue()).getJSONArray("a").isEmpty()) continue;
                if (inQv) done.add(e.getKey());
                if (pk != null && split(api.questions().getJSONObject(e.getKey()).getString("pk")).contains(pk)) done.add(e.getKey());
            }
        }
        int wrong = 0, fixed = 0;
        for (Object o : pr.getJSONObject("wrongs").values()) {
            JSONObject w = (JSONObject) o;
            boolean mine = qvKey != null ? qvKey.equals(w.getString("qv")) : split(w.getString("pk")).contains(pk);
            if (!mine) continue;
            wrong++;
            if (!"wrong".equals(w.getString("status"))) fixed++;
        }
        JSONObject c = new JSONObject(true);
        c.put("exercise", done.size());
        c.put("wrong", wrong);
        c.put("consolidate", fixed);
        return c;
    }

    /** 题目的知识点（逗号分隔）是否落在 point 或它下面 */
    static boolean inPoint(ExerciseApi api, String pks, String point) {
        java.util.List<String> under = api.pointKeys(point);
        for (String pk : split(pks)) if (under.contains(pk)) return true;
        return false;
    }

    static Set<String> split(String s) {
        Set<String> out = new HashSet<>();
        if (s != null) for (String p : s.split(",")) if (!p.isEmpty()) out.add(p);
        return out;
    }

    /** 错题重做、笔记题、收藏题的组卷；类型不认识时回复失败并返回 null */
    static JSONObject paper(ExerciseApi api, JSONObject user, Req req, Res res) {
        String type = req.str("type");
        String no = req.str("no");
        JSONArray ids = new JSONArray();
        String name;
        String commit = "0";
        if ("wrong".equals(type)) {
            // 错题重做：consolidate=0 做仍是错题的，=1 看已巩固的；按知识点或按卷
            String want = "0".equals(req.str("consolidate")) ? "wrong" : "consolidated";
            String qv = req.str("item_no") + "_" + no;
            for (Object o : ExerciseApi.practice(user).getJSONObject("wrongs").values()) {
                JSONObject w = (JSONObject) o;
                boolean mine = "qv".equals(req.str("mode")) ? qv.equals(w.getString("qv")) : inPoint(api, w.getString("pk"), no);
                if (mine && want.equals(w.getString("status"))) ids.add(w.getString("qid"));
            }
            name = "错题巩固";
            commit = "0".equals(req.str("consolidate")) ? "1" : "0";
        } else if ("note".equals(type) || "favorite".equals(type)) {
            if (api.questions().containsKey(no)) ids.add(no);
            name = "note".equals(type) ? "我的笔记" : "我的收藏";
        } else {
            res.fail("不支持的练习类型");
            return null;
        }
        if (ids.isEmpty()) {
            res.fail("暂无题目");
            return null;
        }
        JSONObject attempt = api.newAttempt(user, type, no, req.str("item_no"));
        JSONArray groups = new JSONArray();
        groups.add(ids);
        return api.paper("normal", commit, attempt, name, groups, null, null, null);
    }
}
