/*
 * Turns product and profile data read from Pdu.dp keys into display values: price and
 * original-price strings with the configured currency prefix, countdown tips, type icons, a
 * webview open command and the user's subject group. Most product methods share one case-selection
 * rule: the first "rob" case whose makeingTime() is later than now, else the first such "mixed"
 * case, else the first entry of case_list. The unit-aware methods first need a
 * "u.<unitKey>.common" object and return an empty or hiding result without it.
 */
package cn.net.lorbezo.shuati.vip.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.model.SubjectGroupBean;
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnit;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;
import cn.net.lorbezo.shuati.vip.widget.TimeRunTextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class DataStructureHelper {
    /**
     * Shared instance built on the first getInstance call. The Context passed then is kept in the
     * static field, and Contexts passed on later calls are ignored.
     */
    private static DataStructureHelper instance;
    private Context context;

    public DataStructureHelper(Context context) {
        this.context = context;
    }

    /**
     * synchronized so that two threads calling for the first time at once cannot each build an
     * instance. The constructor is public, so constructing directly still gives separate objects.
     */
    public synchronized static DataStructureHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DataStructureHelper(context);
        }
        return instance;
    }

    /**
     * Reads the user's stored subject-group key, then scans every group in "p.subjectgroup" and
     * each group's "child" array for the first child whose "key" equals it. That child is returned
     * parsed as a ChildBean. Groups with no "child" array are skipped, and a parse failure or no
     * match returns null, so callers must handle null.
     */
    public SubjectGroupBean.ChildBean getUserSubjectGroup() {
        SubjectGroupBean.ChildBean subjectGroupBean;
        String subjectGroup = Pdu.dp.get("p.user.profile.subjectgroup");

        JSONArray jsonArray = Pdu.dp.getJsonArray("p.subjectgroup");
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject o = jsonArray.getJSONObject(i);
            JSONArray jsonArray2 = o.getJSONArray("child");
            if (jsonArray2 == null) continue;
            for (int j = 0; j < jsonArray2.size(); j++) {
                JSONObject childObject = jsonArray2.getJSONObject(j);
                // TextUtils.equals treats two nulls as equal, so a missing profile key matches a
                // child that has no "key".
                if (TextUtils.equals(subjectGroup, childObject.getString("key"))) {
                    try {
                        subjectGroupBean = JSON.parseObject(childObject.toJSONString(), SubjectGroupBean.ChildBean.class);
                        return subjectGroupBean;
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 构建新闻详情的openUnit命令
     *
     * @param wbNo wb_no
     * @return openUnit信令
     */
    public String buildNewsDetailCmd(String wbNo) {
        // The base URL's "/api/" segment is swapped for "/wv/news/init", so a base ending in
        // ".../api/" becomes ".../wv/news/init". The code, wb_no and share=yes parameters are then
        // appended as-is.
        return "openUnit://webview"
                + "?url=" + Pdu.dp.get("c.api.baseurl").replace("/api/", "/wv/news/init")
                + "?code=" + Pdu.dp.get("p.user.profile.uniquecode")
                + "&wb_no=" + wbNo + "&share=yes";
    }

    /**
     * Returns the currency prefix plus amount_original of the selected case. It returns "" when
     * the unit config or bean is missing, case_list is null or empty, or the chosen
     * amount_original is empty. Only the fallback first case also treats "0" as empty: with
     * currency C, a first case holding "0" gives "", while a running "rob" case holding "0" gives
     * C + "0".
     */
    public String buildOriginalPrice(BaseUnit unit, ProductBean bean) {
        JSONObject dJson = Pdu.dp.getJsonObject("u." + unit.unitKey + ".common");
        if (dJson == null || bean == null) {
            return "";
        }

        if (bean.case_list != null && bean.case_list.size() > 0) {
            for (ProductBean.Case aCase : bean.case_list) {
                if (TextUtils.equals(aCase.type, "rob") &&
                        aCase.makeingTime() > System.currentTimeMillis()) {
                    if (TextUtils.isEmpty(aCase.amount_original)) {
                        return "";
                    }
                    return Pdu.dp.get("c.other.common.currency") + aCase.amount_original;
                }
            }

            // Reached only when no "rob" case is still running.
            for (ProductBean.Case aCase : bean.case_list) {
                if (TextUtils.equals(aCase.type, "mixed") &&
                        aCase.makeingTime() > System.currentTimeMillis()) {
                    if (TextUtils.isEmpty(aCase.amount_original)) {
                        return "";
                    }
                    return Pdu.dp.get("c.other.common.currency") + aCase.amount_original;
                }
            }

            // No timed case is running, so the first case decides.
            if (TextUtils.isEmpty(bean.case_list.get(0).amount_original) ||
                    TextUtils.equals(bean.case_list.get(0).amount_original, "0")) {
                return "";
            }
            return Pdu.dp.get("c.other.common.currency") + bean.case_list.get(0).amount_original;
        } else {
            return "";
        }

    }

    /**
     * Checks run in a fixed priority. Owned, free, member identity, share and identity-only
     * usability each return a status label before any price is shown, so an owned product never
     * shows a price even when it has running cases. The owned, free and share labels come from the
     * unit config under "usability".
     */
    public String buildPrice(BaseUnit unit, ProductBean bean) {
        JSONObject dJson = Pdu.dp.getJsonObject("u." + unit.unitKey + ".common");
        if (dJson == null || bean == null) {
            return "";
        }

        if (bean.isOwn()) {
            return JsonUtil.getJsonData(dJson, "usability.study");
        }

        if (bean.isFree()) {
            return JsonUtil.getJsonData(dJson, "usability.free");
        }

        if (bean.hasIdentity()) {
            return "会员免费";
        }

        if (bean.isShare()) {
            return JsonUtil.getJsonData(dJson, "usability.share");
        }

        // For identity-restricted products a member sees "会员免费" and anyone else sees
        // associated_name followed by "可用".
        if (TextUtils.equals(bean.usability, "identity")) {
            if (bean.hasIdentity()) {
                return "会员免费";
            } else {
                return bean.associated_name + "可用";
            }
        }

        // Same case choice as buildOriginalPrice, but it reads amount. For example, a running
        // "mixed" case with amount "19.9" and no running "rob" case yields the currency + "19.9".
        if (bean.case_list != null && bean.case_list.size() > 0) {
            for (ProductBean.Case aCase : bean.case_list) {
                if (TextUtils.equals(aCase.type, "rob") &&
                        aCase.makeingTime() > System.currentTimeMillis()) {
                    return Pdu.dp.get("c.other.common.currency") + aCase.amount;
                }
            }

            for (ProductBean.Case aCase : bean.case_list) {
                if (TextUtils.equals(aCase.type, "mixed") &&
                        aCase.makeingTime() > System.currentTimeMillis()) {
                    return Pdu.dp.get("c.other.common.currency") + aCase.amount;
                }
            }
            return Pdu.dp.get("c.other.common.currency") + bean.case_list.get(0).amount;
        } else {
            // With no cases, the raw usability value is returned as it is.
            return bean.usability;
        }
    }

    /**
     * Uses the case selection of buildPrice without the unit config and status checks. bean must
     * be non-null, and a null or empty case_list returns usability.
     */
    public String buildStoresPrice(ProductBean bean) {
        if (bean.case_list != null && bean.case_list.size() > 0) {
            for (ProductBean.Case aCase : bean.case_list) {
                if (TextUtils.equals(aCase.type, "rob") &&
                        aCase.makeingTime() > System.currentTimeMillis()) {
                    return Pdu.dp.get("c.other.common.currency") + aCase.amount;
                }
            }

            for (ProductBean.Case aCase : bean.case_list) {
                if (TextUtils.equals(aCase.type, "mixed") &&
                        aCase.makeingTime() > System.currentTimeMillis()) {
                    return Pdu.dp.get("c.other.common.currency") + aCase.amount;
                }
            }
            return Pdu.dp.get("c.other.common.currency") + bean.case_list.get(0).amount;
        } else {
            return bean.usability;
        }
    }

    /**
     * Prefixes an amount the caller has already chosen with the configured currency.
     */
    public String buildStoresPrice(String amount) {
        return Pdu.dp.get("c.other.common.currency") + amount;
    }

    /**
     * Shows a countdown to the selected timed case's makeingTime(). A running "rob" case comes
     * first, with suffix " 后恢复原价", then a running "mixed" case with " 后结束拼课". For example, a
     * makeingTime() 90,000 ms ahead of now passes 90000. With no running timed case, or a null
     * case_list, the view is hidden.
     */
    public void buildProductLimitTimeTips(ProductBean bean, TimeRunTextView tv) {
        tv.setVisibility(View.VISIBLE);
        if (bean.case_list == null) {
            tv.setVisibility(View.GONE);
            return;
        }
        for (ProductBean.Case aCase : bean.case_list) {
            if (TextUtils.equals(aCase.type, "rob") && aCase.makeingTime() > System.currentTimeMillis()) {
                tv.setVisibility(View.VISIBLE);
                tv.countdown(aCase.makeingTime() - System.currentTimeMillis(),
                        "dhms", " 后恢复原价");
                return;
            }
        }

        for (ProductBean.Case aCase : bean.case_list) {
            if (TextUtils.equals(aCase.type, "mixed") && aCase.makeingTime() > System.currentTimeMillis()) {
                tv.setVisibility(View.VISIBLE);
                tv.countdown(aCase.makeingTime() - System.currentTimeMillis(),
                        "dhms", " 后结束拼课");
                return;
            }
        }
        tv.setVisibility(View.GONE);
    }

    /**
     * Maps a product type to its themed icon, and unknown types fall back to the physical-goods
     * icon. A null type throws NullPointerException, because a switch on a String dereferences it.
     */
    public Bitmap buildProductIcon(String type) {
        Bitmap bitmap;

        switch (type) {
            case "ebook":
                bitmap = Theme.instance().icon(R.drawable.ic_home_sp_ebook);
                break;
            case "voice":
                bitmap = Theme.instance().icon(R.drawable.ic_home_sp_audio);
                break;
            case "video":
                bitmap = Theme.instance().icon(R.drawable.ic_home_sp_video);
                break;
            case "question_set":
                bitmap = Theme.instance().icon(R.drawable.ic_home_sp_question_set);
                break;
            case "question_volume":
                bitmap = Theme.instance().icon(R.drawable.ic_home_sp_question_volume);
                break;
            case "physicalgoods":
                bitmap = Theme.instance().icon(R.drawable.ic_home_sp_physicalgoods);
                break;
            case "course":
                bitmap = Theme.instance().icon(R.drawable.ic_home_sp_course);
                break;
            default:
                bitmap = Theme.instance().icon(R.drawable.ic_home_sp_physicalgoods);
                break;
        }
        return bitmap;
    }

    /**
     * Returns the case the price methods display, in the same rob, mixed, first order. A null or
     * empty case_list yields a new empty Case, so the result is never null.
     */
    public ProductBean.Case buildProductCase(ProductBean bean) {
        if (bean.case_list == null) {
            return new ProductBean.Case();
        }
        for (ProductBean.Case aCase : bean.case_list) {
            if (TextUtils.equals(aCase.type, "rob") && aCase.makeingTime() > System.currentTimeMillis()) {
                return aCase;
            }
        }

        for (ProductBean.Case aCase : bean.case_list) {
            if (TextUtils.equals(aCase.type, "mixed") && aCase.makeingTime() > System.currentTimeMillis()) {
                return aCase;
            }
        }

        if (bean.case_list != null && bean.case_list.size() > 0) {
            return bean.case_list.get(0);
        }
        return new ProductBean.Case();
    }

    /**
     * True when any case is a "rob" or "mixed" case whose makeingTime() is still ahead. One pass
     * is enough because only existence matters, not which type would win.
     */
    public boolean isProductActive(ProductBean bean) {
        if (bean.case_list == null) {
            return false;
        }
        for (ProductBean.Case aCase : bean.case_list) {
            if (TextUtils.equals(aCase.type, "rob") && aCase.makeingTime() > System.currentTimeMillis()) {
                return true;
            }

            if (TextUtils.equals(aCase.type, "mixed") && aCase.makeingTime() > System.currentTimeMillis()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false only when the unit config and bean exist, none of the owned, free, identity,
     * share or identity-usability checks applies, and case_list has entries none of which is a
     * running "rob" or "mixed" case. Every other path returns true, including an empty case_list.
     */
    public boolean hideCase(BaseUnit unit, ProductBean bean) {
        JSONObject dJson = Pdu.dp.getJsonObject("u." + unit.unitKey + ".common");
        if (dJson == null || bean == null) {
            return true;
        }

        if (bean.isOwn()) {
            return true;
        }

        if (bean.isFree()) {
            return true;
        }

        if (bean.hasIdentity()) {
            return true;
        }

        if (bean.isShare()) {
            return true;
        }

        if (TextUtils.equals(bean.usability, "identity")) {
            return true;
        }

        if (bean.case_list != null && bean.case_list.size() > 0) {
            for (ProductBean.Case aCase : bean.case_list) {
                if (TextUtils.equals(aCase.type, "rob") && aCase.makeingTime() > System.currentTimeMillis()) {
                    return true;
                }
                if (TextUtils.equals(aCase.type, "mixed") && aCase.makeingTime() > System.currentTimeMillis()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Applies the running-timed-case test used above to a single case; aCase must be non-null.
     */
    public boolean isCaseActive(ProductBean.Case aCase) {
        if (TextUtils.equals(aCase.type, "rob") && aCase.makeingTime() > System.currentTimeMillis()) {
            return true;
        }
        return TextUtils.equals(aCase.type, "mixed") && aCase.makeingTime() > System.currentTimeMillis();
    }
}
