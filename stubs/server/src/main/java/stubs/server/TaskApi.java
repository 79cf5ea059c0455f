// 替身服务端的一部分（替代应用拿不到的服务端）：打卡任务、打卡记录、打卡动态与点赞
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Map;

import stubs.server.StubServer.Handler;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.Res;

/**
 * task/*：任务定义在 data.tasks（start 为相对今天的开始天数，days 为持续天数），
 * 用户加入的任务与打卡日期记在用户的 tasks 里，打卡动态记在 data.task_posts。
 */
class TaskApi {

    private static final int PAGE_SIZE = 10;

    private final Store store;
    private int nextPost = 1;

    TaskApi(Store store) {
        this.store = store;
    }

    void register(Map<String, Handler> routes) {
        routes.put("task/lists", this::lists);
        routes.put("task/apply", this::apply);
        routes.put("task/task_record", this::record);
        routes.put("task/save", this::save);
        routes.put("task/task_result_record", this::results);
        routes.put("task/task_praise", this::praise);
    }

    private JSONObject user(Req req, Res res) {
        JSONObject user = store.userOf(req.clientcode);
        if (user == null) res.fail("请先登录");
        return user;
    }

    /** 任务的 TaskBean：起止日期按今天算出 */
    private static JSONObject bean(JSONObject t) {
        LocalDate start = LocalDate.now().plusDays(t.getIntValue("start"));
        JSONObject b = new JSONObject(true);
        b.put("id", t.getString("id"));
        b.put("title", t.getString("title"));
        b.put("starttime", start.toString());
        b.put("endtime", start.plusDays(t.getIntValue("days") - 1).toString());
        b.put("freq", t.getString("freq"));
        b.put("summary", t.getString("summary"));
        b.put("retroactive", t.getString("retroactive"));
        return b;
    }

    private static boolean ended(JSONObject bean) {
        return LocalDate.parse(bean.getString("endtime")).isBefore(LocalDate.now());
    }

    private JSONObject task(String id) {
        for (Object o : store.data().getJSONArray("tasks")) {
            if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        }
        return null;
    }

    /** 用户加入的任务：任务 id → 已打卡日期 */
    private static JSONObject joined(JSONObject user) {
        JSONObject tasks = user.getJSONObject("tasks");
        if (tasks == null) user.put("tasks", tasks = new JSONObject(true));
        return tasks;
    }

    private JSONArray posts() {
        JSONArray posts = store.data().getJSONArray("task_posts");
        if (posts == null) store.data().put("task_posts", posts = new JSONArray());
        return posts;
    }

    /** {type}：all → {doing: 已加入未结束, waiting: 未加入未结束}；doing；done（已加入已结束） */
    private void lists(Req req, Res res) {
        JSONObject user = user(req, res);
        if (user == null) return;
        JSONObject mine = joined(user);
        JSONArray doing = new JSONArray(), waiting = new JSONArray(), done = new JSONArray();
        for (Object o : store.data().getJSONArray("tasks")) {
            JSONObject b = bean((JSONObject) o);
            boolean in = mine.containsKey(b.getString("id"));
            if (in) (ended(b) ? done : doing).add(b);
            else if (!ended(b)) waiting.add(b);
        }
        switch (req.str("type")) {
            case "all":
                JSONObject data = new JSONObject(true);
                data.put("doing", doing);
                data.put("waiting", waiting);
                res.d.put("data", data);
                break;
            case "doing":
                res.d.put("data", doing);
                break;
            case "done":
                res.d.put("data", done);
                break;
            default:
                res.fail("任务类型不正确");
        }
    }

    /** {id}：加入任务 */
    private void apply(Req req, Res res) {
        JSONObject user = user(req, res);
        if (user == null) return;
        JSONObject t = task(req.str("id"));
        if (t == null) {
            res.fail("任务不存在");
        } else if (joined(user).containsKey(t.getString("id"))) {
            res.fail("已加入该任务");
        } else if (ended(bean(t))) {
            res.fail("任务已结束");
        } else {
            joined(user).put(t.getString("id"), new JSONArray());
            res.d.put("msg", "加入成功");
        }
    }

    /** {id}：已打卡的日期 */
    private void record(Req req, Res res) {
        JSONObject user = user(req, res);
        if (user == null) return;
        JSONArray days = joined(user).getJSONArray(req.str("id"));
        if (days == null) {
            res.fail("尚未加入该任务");
            return;
        }
        res.d.put("data", days);
    }

    /** {id, time, content, img?, video?, voice?}：当天打卡或（允许时）补卡，每天一次 */
    private void save(Req req, Res res) {
        JSONObject user = user(req, res);
        if (user == null) return;
        JSONObject t = task(req.str("id"));
        JSONArray days = joined(user).getJSONArray(req.str("id"));
        if (t == null || days == null) {
            res.fail("尚未加入该任务");
            return;
        }
        JSONObject b = bean(t);
        LocalDate day;
        try {
            day = LocalDate.parse(req.str("time"));
        } catch (DateTimeParseException e) {
            res.fail("打卡日期不正确");
            return;
        }
        JSONArray img = req.param().getJSONArray("img");
        String content = req.str("content").trim();
        if (day.isBefore(LocalDate.parse(b.getString("starttime"))) || day.isAfter(LocalDate.parse(b.getString("endtime")))
                || day.isAfter(LocalDate.now())) {
            res.fail("不在任务的打卡时间内");
        } else if (day.isBefore(LocalDate.now()) && !"1".equals(t.getString("retroactive"))) {
            res.fail("该任务不允许补卡");
        } else if (days.contains(day.toString())) {
            res.fail("当天已打卡");
        } else if (content.isEmpty() && (img == null || img.isEmpty()) && req.str("video").isEmpty() && req.str("voice").isEmpty()) {
            res.fail("请填写打卡内容");
        } else {
            days.add(day.toString());
            JSONObject post = new JSONObject(true);
            post.put("id", "TP" + nextPost++);
            post.put("task", t.getString("id"));
            post.put("user", user.getString("id"));
            post.put("time", day.toString());
            post.put("content", content);
            post.put("img", img == null ? new JSONArray() : img);
            post.put("video", req.str("video"));
            post.put("voice", req.str("voice"));
            post.put("praised_by", new JSONArray());
            posts().add(0, post);
            res.d.put("msg", "打卡成功");
        }
    }

    /** {type: all|my, id, page}：该任务的打卡动态，新的在前 */
    private void results(Req req, Res res) {
        JSONObject user = user(req, res);
        if (user == null) return;
        boolean my = "my".equals(req.str("type"));
        JSONArray matched = new JSONArray();
        for (Object o : posts()) {
            JSONObject p = (JSONObject) o;
            if (p.getString("task").equals(req.str("id")) && (!my || p.getString("user").equals(user.getString("id")))) {
                matched.add(p);
            }
        }
        int page = Math.max(1, req.param().getIntValue("page"));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < matched.size() && i < page * PAGE_SIZE; i++) {
            JSONObject p = matched.getJSONObject(i);
            JSONObject author = store.users.get(p.getString("user"));
            JSONArray by = p.getJSONArray("praised_by");
            JSONObject b = new JSONObject(true);
            b.put("id", p.getString("id"));
            b.put("time", p.getString("time"));
            b.put("nickname", author == null ? "已注销用户" : Store.profile(author).getString("nickname"));
            b.put("portrait", author == null ? "" : Store.profile(author).getString("icon"));
            b.put("content", p.getString("content"));
            b.put("img", p.getJSONArray("img"));
            b.put("video", p.getString("video"));
            b.put("voice", p.getString("voice"));
            b.put("praise", by.size());
            b.put("is_praised", by.contains(user.getString("id")) ? 1 : 0);
            b.put("can_praised", 1);
            list.add(b);
        }
        res.d.put("data", list);
    }

    /** {ut_id, id, type: add|del}：点赞或取消 */
    private void praise(Req req, Res res) {
        JSONObject user = user(req, res);
        if (user == null) return;
        JSONObject post = null;
        for (Object o : posts()) {
            JSONObject p = (JSONObject) o;
            if (p.getString("id").equals(req.str("id")) && p.getString("task").equals(req.str("ut_id"))) post = p;
        }
        if (post == null) {
            res.fail("打卡记录不存在");
            return;
        }
        JSONArray by = post.getJSONArray("praised_by");
        boolean has = by.contains(user.getString("id"));
        if ("add".equals(req.str("type"))) {
            if (has) {
                res.fail("已经点过赞了");
                return;
            }
            by.add(user.getString("id"));
        } else if ("del".equals(req.str("type"))) {
            if (!has) {
                res.fail("还没有点赞");
                return;
            }
            by.remove(user.getString("id"));
        } else {
            res.fail("操作类型不正确");
        }
    }
}
