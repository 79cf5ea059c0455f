/*
 * Fills a sign-in screen model from values stored under fixed string keys in Pdu.dp. load() copies
 * the top bar, summary area, button and rank labels as text, parses the sign-day list from a JSON
 * array string into SignDay items, and parses two counters as integers. No field reflects the
 * stored values until load() has run.
 */
package cn.net.lorbezo.shuati.vip.units.user_sign.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class UserSignViewModel extends ApiStructure {

    /**
     * The label fields start as empty strings so they are non-null before load(); load() then
     * replaces each one with whatever the store returns for its key.
     */
    public String bar_title  = "";

    public String bar_menu  = "";

    public String bar_menu_cmd  = "";

    public String area_text_1  = "";

    public String area_text_2  = "";

    public String area_text_3  = "";

    public List<SignDay> signDays = new ArrayList<>();

    public String btn_signed_label  = "";

    public String btn_un_sign_label  = "";

    public String rank_label  = "";

    public String rank_label_1  = "";

    public String rank_label_2  = "";

    public int sign;
    public String sign_total;
    public int sign_day;

    @Override
    public void load() {
        this.bar_title = Pdu.dp.get("u.user_sign.topbar.title");
        this.bar_menu = Pdu.dp.get("u.user_sign.topbar.right.label");
        this.bar_menu_cmd = Pdu.dp.get("u.user_sign.topbar.right.webview");
        this.area_text_1 = Pdu.dp.get("u.user_sign.area_total.text1");
        this.area_text_2 = Pdu.dp.get("u.user_sign.area_total.text2");
        this.area_text_3 = Pdu.dp.get("u.user_sign.area_total.text3");
        this.signDays = JsonUtil.toJSONArray(Pdu.dp.get("u.user_sign.area_sign.list"), SignDay.class);
        this.btn_un_sign_label = Pdu.dp.get("u.user_sign.area_sign.btn.label1.text");
        this.btn_signed_label = Pdu.dp.get("u.user_sign.area_sign.btn.label2.text");
        this.rank_label = Pdu.dp.get("u.user_sign.area_sign.rank.label");
        this.rank_label_1 = Pdu.dp.get("u.user_sign.area_sign.rank.text1");
        this.rank_label_2 = Pdu.dp.get("u.user_sign.area_sign.rank.text2");
        // Integer.parseInt throws NumberFormatException when the stored text is null or not a
        // plain whole number such as "3", so load() stops here and the later fields keep their
        // earlier values; sign_total, by contrast, is kept as raw text.
        this.sign = Integer.parseInt(Pdu.dp.get("p.user.sign"));
        this.sign_total = Pdu.dp.get("p.user.sign_total");
        this.sign_day = Integer.parseInt(Pdu.dp.get("p.user.sign_day"));
    }


    public static class SignDay {
        public String key;
        public String text;

    }


    public static class SignRankBean {

        public String nickname;

        public String portrait;

        public String sign_total;
    }
}
