// 替身服务端的一部分（替代应用拿不到的服务端）：登录、注册、找回密码、绑定手机、退出、选考试与科目
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.regex.Pattern;

import stubs.server.StubServer.Handler;
import stubs.server.StubServer.Req;
import stubs.server.StubServer.Res;

/**
 * 账号相关接口。会话只靠 clientcode：登录、注册、绑定成功后 clientcode → 用户，退出后解除。
 * 拒绝时 rt.s=false、rt.d.msg 为中文提示（HTTP 仍是 200）。
 */
class AccountApi {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    private final Store store;

    AccountApi(Store store) {
        this.store = store;
    }

    void register(Map<String, Handler> routes) {
        routes.put("portal/login", this::login);
        routes.put("portal/user_wx", (req, res) -> res.fail("微信登录不可用"));
        routes.put("user_reg/sendCode", this::sendCode);
        routes.put("user_reg/register", this::register);
        routes.put("user_reg/findpassword", this::findPassword);
        routes.put("binding/binding_mobile", this::bindMobile);
        routes.put("settings/loginOut", this::logout);
        routes.put("subjectgroup/submit", this::subjectGroup);
        routes.put("point/submit", this::subject);
    }

    /** {mobile, password}：成功后绑定 clientcode，下发整个 p.user，rt.d.cmd 进主页面 */
    private void login(Req req, Res res) {
        String mobile = req.str("mobile");
        String password = req.str("password");
        if (mobile.isEmpty() || password.isEmpty()) {
            res.fail("请输入手机号和密码");
            return;
        }
        JSONObject user = store.userByMobile(mobile);
        if (user == null) {
            res.fail("该手机号尚未注册");
        } else if (!store.checkPassword(user, password)) {
            res.fail("密码错误");
        } else {
            signIn(req, res, user);
        }
    }

    private void signIn(Req req, Res res, JSONObject user) {
        store.bind(req.clientcode, user);
        res.put("p.user", Store.pUser(user));
        res.d.put("cmd", CatalogApi.MAIN);
    }

    /** {mobile, type}：type 为 regist（手机号须未注册）、findpassword（须已注册）、Binding（不能属于别的账号） */
    private void sendCode(Req req, Res res) {
        String mobile = req.str("mobile");
        String type = req.str("type").toLowerCase();
        if (!MOBILE.matcher(mobile).matches()) {
            res.fail("请输入正确的手机号");
            return;
        }
        JSONObject owner = store.userByMobile(mobile);
        switch (type) {
            case "regist":
                if (owner != null) {
                    res.fail("该手机号已注册，请直接登录");
                    return;
                }
                break;
            case "findpassword":
                if (owner == null) {
                    res.fail("该手机号尚未注册");
                    return;
                }
                break;
            case "binding":
                if (owner != null && owner != store.userOf(req.clientcode)) {
                    res.fail("该手机号已绑定其他账号");
                    return;
                }
                break;
            default:
                res.fail("验证码类型不正确");
                return;
        }
        store.sendCode(mobile, type);
        res.d.put("msg", "验证码已发送");
    }

    /** {mobile, code, password}：建用户、绑定 clientcode、下发 p.user，rt.d.cmd 进主页面 */
    private void register(Req req, Res res) {
        String mobile = req.str("mobile");
        String password = req.str("password");
        if (!MOBILE.matcher(mobile).matches()) {
            res.fail("请输入正确的手机号");
        } else if (store.userByMobile(mobile) != null) {
            res.fail("该手机号已注册，请直接登录");
        } else if (password.length() < 6) {
            res.fail("密码不能少于6位");
        } else if (!store.useCode(mobile, "regist", req.str("code"))) {
            res.fail("验证码错误或已失效");
        } else {
            JSONObject user = store.newUser(mobile, password);
            // 新用户期 7 天（期内首页弹新人礼包）
            Store.profile(user).put("deadline", String.valueOf(System.currentTimeMillis() / 1000 + 7 * 86400));
            signIn(req, res, user);
        }
    }

    /** {mobile, code, password}：重设密码；回复不带 cmd（带 cmd 时框架只跑命令，msg 显示不出来） */
    private void findPassword(Req req, Res res) {
        String mobile = req.str("mobile");
        String password = req.str("password");
        JSONObject user = store.userByMobile(mobile);
        if (user == null) {
            res.fail("该手机号尚未注册");
        } else if (password.length() < 6) {
            res.fail("密码不能少于6位");
        } else if (!store.useCode(mobile, "findpassword", req.str("code"))) {
            res.fail("验证码错误或已失效");
        } else {
            store.setPassword(user, password);
            res.d.put("msg", "密码已重置，请重新登录");
        }
    }

    /** {mobile, code, password, from, openid?}：给当前登录用户绑定手机号与密码，成功后页面自行返回 */
    private void bindMobile(Req req, Res res) {
        JSONObject user = store.userOf(req.clientcode);
        String mobile = req.str("mobile");
        String password = req.str("password");
        JSONObject owner = store.userByMobile(mobile);
        if (user == null) {
            res.fail("请先登录");
        } else if (!MOBILE.matcher(mobile).matches()) {
            res.fail("请输入正确的手机号");
        } else if (owner != null && owner != user) {
            res.fail("该手机号已绑定其他账号");
        } else if (password.length() < 6) {
            res.fail("密码不能少于6位");
        } else if (!store.useCode(mobile, "binding", req.str("code"))) {
            res.fail("验证码错误或已失效");
        } else {
            user.put("mobile", mobile);
            store.setPassword(user, password);
            if (!req.str("openid").isEmpty()) {
                user.put("openid", req.str("openid"));
            }
            JSONObject profile = Store.profile(user);
            profile.put("mobile", mobile);
            profile.put("is_tourist", "0");
            res.put("p.user.profile", profile);
            res.d.put("msg", "绑定成功");
        }
    }

    /** 退出登录：解除 clientcode 绑定，清空 p.user；客户端成功后自己打开 portal，所以不带 cmd */
    private void logout(Req req, Res res) {
        store.unbind(req.clientcode);
        res.put("p.user", new JSONObject());
    }

    /** {sg_key, area}：设置考试分组与地区，科目不属于新分组时改为该分组的第一个科目 */
    private void subjectGroup(Req req, Res res) {
        JSONObject user = store.userOf(req.clientcode);
        if (user == null) {
            res.fail("请先登录");
            return;
        }
        JSONObject sg = store.subjectGroup(req.str("sg_key"));
        if (sg == null) {
            res.fail("考试类型不存在");
            return;
        }
        String area = req.str("area");
        JSONObject areaBean = area.isEmpty() ? null : store.area(area);
        JSONArray open = sg.getJSONArray("area");
        if (!area.isEmpty() && areaBean == null) {
            res.fail("地区不存在");
            return;
        }
        if (!area.isEmpty() && open != null && !open.isEmpty() && !open.contains(area)) {
            res.fail("该地区暂未开通此考试");
            return;
        }
        JSONObject profile = Store.profile(user);
        profile.put("subjectgroup", sg.getString("key"));
        profile.put("area", area);
        profile.put("area_name", areaBean == null ? "" : areaBean.getString("name"));
        JSONArray subjects = sg.getJSONArray("subject");
        if (subjects == null || !subjects.contains(profile.getString("subject"))) {
            profile.put("subject", subjects == null || subjects.isEmpty() ? "" : subjects.getString(0));
        }
        res.put("p.user.profile", profile);
    }

    /** {subject_key}：在当前考试分组的科目里切换 */
    private void subject(Req req, Res res) {
        JSONObject user = store.userOf(req.clientcode);
        if (user == null) {
            res.fail("请先登录");
            return;
        }
        String key = req.str("subject_key");
        JSONObject profile = Store.profile(user);
        JSONObject sg = store.subjectGroup(profile.getString("subjectgroup"));
        JSONArray subjects = sg == null ? null : sg.getJSONArray("subject");
        if (subjects == null || !subjects.contains(key) || store.p().getJSONObject("subject").getJSONObject(key) == null) {
            res.fail("科目不存在");
            return;
        }
        profile.put("subject", key);
        res.put("p.user.profile", profile);
    }
}
