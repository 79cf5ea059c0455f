/*
 * Copies the user's profile nickname, mobile and icon, plus a useroff title and text, from Pdu.dp
 * keys into public fields. Each field gets the value returned by Pdu.dp.get with no parsing or
 * checks.
 */
package cn.net.lorbezo.shuati.vip.units.settings.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;

/**
 * 用户信息视图
 */
public class UserInfoViewModel extends ApiStructure {

    public String nickname;
    public String mobile;
    public String icon;
    public String useroffTitle;
    public String useroffMessage;

    @Override
    public void load() {
        nickname = Pdu.dp.get("p.user.profile.nickname");
        mobile = Pdu.dp.get("p.user.profile.mobile");
        icon = Pdu.dp.get("p.user.profile.icon");
        useroffTitle = Pdu.dp.get("u.user_center.useroff.title");
        useroffMessage = Pdu.dp.get("u.user_center.useroff.text");
    }
}
