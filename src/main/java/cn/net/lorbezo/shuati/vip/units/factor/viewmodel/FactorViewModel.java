/*
 * Fills the factor screens' fields from Pdu.dp in a single load call: top-bar titles, button and
 * share texts, the tab list and the user's factor record parsed from JSON, and the texts for the
 * add and lower pages. The other two methods read those fields, so load must run before
 * canShowAddUserBtn or getAddTips.
 */
package cn.net.lorbezo.shuati.vip.units.factor.viewmodel;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import java.util.List;

public class FactorViewModel extends ApiStructure {

    public String pageTitle;
    public List<Tab> tab;
    public Factor factor;
    public String shareUrl;
    public String numText1;
    public String numText2;
    public String numText3;
    public String bottomButton;
    public String shareBtn;
    public String addPageTitle;
    public String addBottomButton;
    public String addTipsTitle;
    public List<String> addTips;
    public String lowerBottomButton;

    @Override
    public void load() {
        pageTitle = Pdu.dp.get("u.factor.topbar.title");
        shareBtn = Pdu.dp.get("u.factor.content1.text");
        shareUrl = Pdu.dp.get("u.factor.content1.url");
        numText1 = Pdu.dp.get("u.factor.content2.text1");
        numText2 = Pdu.dp.get("u.factor.content2.text2");
        numText3 = Pdu.dp.get("u.factor.content2.text3");
        bottomButton = Pdu.dp.get("u.factor.btn");
        String tabStr = Pdu.dp.get("u.factor.tab");
        tab = JsonUtil.toJSONArray(tabStr, Tab.class);
        String factorStr = Pdu.dp.get("p.user.factor");
        factor = JsonUtil.toJSONObject(factorStr, Factor.class);
        // The avatar is written after parsing, so the profile icon replaces any avatar value the
        // factor JSON carried.
        factor.avatar = Pdu.dp.get("p.user.profile.icon");

        lowerBottomButton = Pdu.dp.get("u.factor.page_lower.btn");

        addBottomButton = Pdu.dp.get("u.factor.page_add.btn");
        addPageTitle = Pdu.dp.get("u.factor.page_add.topbar.title");
        addTipsTitle = Pdu.dp.get("u.factor.page_add.description.label");
        String addTipsStr = Pdu.dp.get("u.factor.page_add.description.text");
        addTips = JsonUtil.toJSONArray(addTipsStr, String.class);
    }

    /**
     * True only when the bottom button text is non-empty and the level is exactly 1; level 2 or an
     * empty button gives false. It dereferences factor, so load must have run first.
     */
    public boolean canShowAddUserBtn() {
        return !TextUtils.isEmpty(bottomButton) && factor.level == 1;
    }

    public static class Tab {
        public String key;
        public String text;
    }

    /**
     * Separate from the unit class named Factor; this one holds the user's record parsed from
     * p.user.factor.
     */
    public static class Factor {
        public String avatar;
        public int level;
        public String text;
        public String name;
    }

    /**
     * Joins the tips with a newline after each one, so ["a","b"] gives "a\nb\n"; a null or empty
     * list gives an empty string.
     */
    public String getAddTips() {
        String tips = "";
        if (addTips != null && addTips.size() > 0) {
            for (String tip : addTips) {
                tips += tip + "\n";
            }
        }
        return tips;
    }
}
