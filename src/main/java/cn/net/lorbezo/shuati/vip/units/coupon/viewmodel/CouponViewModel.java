/*
 * Loads the coupon screens' titles, tab and button labels, explanation texts and the user's coupon
 * list from Pdu.dp lookups by key. load must run before any field is read, since every field is
 * filled only there. The coupons are split into those still usable and those that are used or
 * expired. The two getters join the explanation and notes entries into one text each.
 */
package cn.net.lorbezo.shuati.vip.units.coupon.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.model.CouponBean;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CouponViewModel extends ApiStructure {
    // c.coupontype.explain.content
    // c.coupontype.explain.title
    // c.coupontype.notes.content
    // c.coupontype.notes.title
    public String title;
    public String detail_title;
    public String exchange_title;
    public String tab_use;
    public String tab_disable;
    public String btn_get;
    public String detail_btn;
    public String exchange_btn;
    public String explain_title;
    public String notes_title;
    public List<String> explain;
    public List<String> notes;

    public List<CouponBean> nomoralList;
    public List<CouponBean> usedList;

    @Override
    public void load() {
        title = Pdu.dp.get("u.coupon.topbar.title");

        detail_title = Pdu.dp.get("u.coupon.detail.topbar.title");
        exchange_title = Pdu.dp.get("u.coupon.exchange.topbar.title");

        tab_use = Pdu.dp.get("u.coupon.main.tab.use");
        tab_disable = Pdu.dp.get("u.coupon.main.tab.disable");
        btn_get = Pdu.dp.get("u.coupon.main.btn");

        detail_btn = Pdu.dp.get("u.coupon.detail.btn");
        exchange_btn = Pdu.dp.get("u.coupon.exchange.btn");

        explain_title = Pdu.dp.get("c.coupontype.explain.title");
        notes_title = Pdu.dp.get("c.coupontype.notes.title");

        // These keys hold JSON arrays of strings, one line of text per entry.
        explain = JsonUtil.toJSONArray(Pdu.dp.get("c.coupontype.explain.content"), String.class);
        notes = JsonUtil.toJSONArray(Pdu.dp.get("c.coupontype.notes.content"), String.class);

        // Both lists are created anew on each load, so calling load again replaces the split
        // instead of appending to it.
        nomoralList = new ArrayList<>();
        usedList = new ArrayList<>();

        List<CouponBean> couponList = JsonUtil.toJSONArray(Pdu.dp.get("p.user.coupon"),
                CouponBean.class);
        // A coupon missing used or with a non-numeric pd_to makes this throw and stops the whole
        // load.
        for (int i = 0; i < couponList.size(); i++) {
            // unused and not yet expired (pd_to is in seconds)
            if (couponList.get(i).used.equals("0") &&
                    Long.parseLong(couponList.get(i).pd_to) * 1000 > System.currentTimeMillis()) {
                nomoralList.add(couponList.get(i));
            } else {
                usedList.add(couponList.get(i));
            }
        }

    }

    /**
     * Appends a newline after every entry, so ["a","b"] becomes "a\nb\n"; a null or empty list
     * gives "".
     */
    public String getExplainContent() {
        String content = "";
        if (explain != null && explain.size() > 0) {
            Iterator<String> it = explain.iterator();
            while (it.hasNext()) {
                String text = it.next();
                content = content + text + "\n";
            }
        }
        return content;
    }

    /**
     * Joins the notes the same way, each entry followed by a newline and "" when there are none.
     */
    public String getNotesContent() {
        String content = "";
        if (notes != null && notes.size() > 0) {
            Iterator<String> it = notes.iterator();
            while (it.hasNext()) {
                String text = it.next();
                content = content + text + "\n";
            }
        }
        return content;
    }
}
