/*
 * Product record for each sellable kind named by the type constants, with nested seckill cases, QQ
 * info and a single source. Most methods check the product against user data fetched through
 * Pdu.dp. Owned goods sit under "p.user.virtual_goods.<type>" and identities in the "identity"
 * array of "p.user.virtual_goods". Favourites sit under "p.user.favorite.<type>", and the profile
 * keys hold subject group, area and tester flag. Two products are equal when their no values
 * match.
 */
package cn.net.lorbezo.shuati.vip.model;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.units.download.model.VCacheBean;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class ProductBean implements Serializable {

    public static final String QUESTION_SET = "question_set";
    public static final String QUESTION_VOLUME = "question_volume";
    public static final String COURSE = "course";
    public static final String COURSE_PACKAGE = "course_package";
    public static final String IDENTITY = "identity";
    public static final String PACKAGE = "package";
    public static final String VOICE = "voice";
    public static final String VIDEO = "video";
    public static final String EBOOK = "ebook";
    public static final String PHYSICALGOODS = "physicalgoods";

    /**
     * Source-retention marker with no members; it has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProductType {
    }

    public String name;
    public String no;
    public int status;
    public String img;
    public String pic;
    public String type;
    public int indexid;
    public String summary;
    public String prompt;// 弹窗提醒的内容
    public String tag;
    public String usability;
    public String item_no;
    public String view_number;
    public List<String> usability_identity;
    public List<String> subject_key;// 科目key
    public List<ProductSourceBean> source;
    public List<String> sg_key;// 考试分组
    public List<String> area;// 地域
    public List<String> product_nos;
    public List<String> coupons;// 附带消费券
    public List<String> teachers;// 适合老师
    public List<String> package_content;// 套餐包含的商品
    public List<String> stores_id; //实物门店id
    public List<String> identity_source;//身份需要前置商品
    public SingleSource single_source;
    public QQ qq;
    public String associated_name;//实物包含什么
    public String associated_no;//没什么要传过去的no
    public int addtime;
    public int buyNumber = 0;
    public int recommend = 0;
    public List<IntroBean> intro;
    public String expiry;//过期时间
    public List<Case> case_list;// 秒杀列表
    public String collectTime;
    public String balance_useable;// 钱包支付
    public String coupon_useable;// 优惠券支付
    public boolean check;

    public String express;// 快递方式
    public String title;


    public List<VCacheBean> cacheVideos;


    public static class Case implements Serializable {
        public String id;
        public String name;
        public String amount;
        public String amount_original;
        public String shortname;
        public String status;// 0 未开始 1 进行中 2 已结束
        public String marketing_time;// 营销活动的依据时间
        public String type;// 位置，就是单个秒杀商品卡片显示在哪里，0首页，1课程列表详情，2老系统卡片，3发现，4系统2.0入口，5虚拟币
        public Period period;
        public int people;
        public boolean choose;

        public static class Period implements Serializable {
            public String type;
            public String value;
        }

        /**
         * Converts marketing_time from seconds to milliseconds, e.g. "1700" to 1700000; empty or
         * unparseable text gives 0.
         */
        public long makeingTime() {
            if (TextUtils.isEmpty(marketing_time)) return 0;
            long m = 0;
            try {
                m = Long.parseLong(marketing_time);
            } catch (Exception e) {
                return 0;
            }
            return m * 1000;
        }
    }

    public static class QQ implements Serializable {
        public String type;
        public String value;
        public String android;
        public String ios;
    }

    public static class SingleSource implements Serializable {
        public String type;
        public String no;
        public String name;
        public String group;
        public String live_status;
    }


    @Override
    public boolean equals(@Nullable Object obj) {
        // Compares only no; obj must be a non-null ProductBean for the cast and field access to
        // succeed.
        return TextUtils.equals(no, ((ProductBean) obj).no);
    }

    public boolean isTypeTrue(String type) {
        return TextUtils.equals(this.type, type);
    }

    /**
     * 是否免费
     */
    public boolean isFree() {
        return TextUtils.equals(usability, "free");
    }

    /**
     * 是否是可分享的
     */
    public boolean isShare() {
        return TextUtils.equals(usability, "share");
    }


    /**
     * 是否拥有
     */
    public boolean isOwn(String jump) {

        // Asking with IDENTITY counts as owned without any lookup; isOwn() passes "", so it always
        // does the lookup.
        if (TextUtils.equals(jump, IDENTITY)) return true;

        // The product is owned when any entry of its type has a "key" equal to its no.
        JSONArray array = Pdu.dp.getJsonArray("p.user.virtual_goods." + type);
        if (array != null && array.size() > 0) {

            for (int i = 0; i < array.size(); i++) {
                JSONObject object = array.getJSONObject(i);
                if (TextUtils.equals(object.getString("key"), no)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isOwn() {
        return isOwn("");
    }

    public boolean isIdentitiyUse() {
        boolean has = false;
        // usability must be non-null because equals is called on it; identity usability or a held
        // listed identity both count.
        if (usability.equals("identity") || hasIdentity()) {
            has = true;
        }
        return has;
    }
    /**
     * True when any identity key the user holds appears in usability_identity; a null or empty
     * usability_identity gives false.
     */
    public boolean hasIdentity() {
        if (usability_identity != null && usability_identity.size() > 0) {
            JSONObject virtual_identity = Pdu.dp.getJsonObject("p.user.virtual_goods");
            if (virtual_identity != null) {
                JSONArray identity_json = virtual_identity.getJSONArray("identity");
                if (identity_json != null) {
                    List<IdentityBean> identity = identity_json.toJavaList(IdentityBean.class);
                    for (int i = 0;i < identity.size();i++){
                        if (usability_identity.contains(identity.get(i).getKey())){
                            return true;
                        }
                    }

                }
            }
        }
        return false;
    }
    /**
     * Same scan as hasIdentity, but returns the first matching key in the user's identity order,
     * or "" if none matches.
     */
    public String getIdentityNo(){
        if (usability_identity != null && usability_identity.size() > 0) {
            JSONObject virtual_identity = Pdu.dp.getJsonObject("p.user.virtual_goods");
            if (virtual_identity != null) {
                JSONArray identity_json = virtual_identity.getJSONArray("identity");
                if (identity_json != null) {
                    List<IdentityBean> identity = identity_json.toJavaList(IdentityBean.class);
                    for (int i = 0;i < identity.size();i++){
                        if (usability_identity.contains(identity.get(i).getKey())){
                            return identity.get(i).getKey();
                        }
                    }

                }
            }
        }
        return "";
    }
    public boolean isCollect() {
        // Favourites of this type are matched on "no", unlike owned goods, which use "key".
        JSONArray array = Pdu.dp.getJsonArray("p.user.favorite." + type);
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = array.getJSONObject(i);
                Logger.d("object.getString(\"no\"), no)=" + object.getString("no") + ":" + no);
                if (TextUtils.equals(object.getString("no"), no)) {
                    // A match also copies that favourite's addtime into collectTime.
                    collectTime = object.getString("addtime");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks subject group, then area, then status. A list blocks the product only when it is
     * non-empty and the profile value is non-empty and not in it.
     */
    public boolean canShowHome() {
        String currentSubjectGroup = Pdu.dp.get("p.user.profile.subjectgroup");
        if (sg_key != null && sg_key.size() > 0 && !TextUtils.isEmpty(currentSubjectGroup) && !sg_key.contains(currentSubjectGroup)) {
            return false;
        }
        String currentArea = Pdu.dp.get("p.user.profile.area");
        if (area != null && area.size() > 0 && !TextUtils.isEmpty(currentArea) && !area.contains(currentArea)) {
            return false;
        }
        // Status 3 hides the product for everyone.
        if (status == 3) return false;
        // Status 2 shows only for a tester flag of "1"; any other status shows. The stored tester
        // value must be non-null.
        return Pdu.dp.get("p.user.profile.tester").equals("1") ? true : status == 2 ? false : true;
    }

    /**
     * Same checks as canShowHome.
     */
    public boolean canShowInSubjectGroup() {
        String currentSubjectGroup = Pdu.dp.get("p.user.profile.subjectgroup");
        if (sg_key != null && sg_key.size() > 0 && !TextUtils.isEmpty(currentSubjectGroup) && !sg_key.contains(currentSubjectGroup)) {
            return false;
        }
        String currentArea = Pdu.dp.get("p.user.profile.area");
        if (area != null && area.size() > 0 && !TextUtils.isEmpty(currentArea) && !area.contains(currentArea)) {
            return false;
        }
        if (status == 3) return false;
        return Pdu.dp.get("p.user.profile.tester").equals("1") ? true : status == 2 ? false : true;
    }

    /**
     * Same as canShowHome but without the area check.
     */
    public boolean canShow() {
        Log.e("ok","name = "+name + "status = "+status + "  tester = "+Pdu.dp.get("p.user.profile.tester") + "  sg_key = "+sg_key);
        String currentSubjectGroup = Pdu.dp.get("p.user.profile.subjectgroup");
        if (sg_key != null && sg_key.size() > 0 && !TextUtils.isEmpty(currentSubjectGroup) && !sg_key.contains(currentSubjectGroup)) {
            return false;
        }
        if (status == 3) return false;
        return Pdu.dp.get("p.user.profile.tester").equals("1") ? true : status == 2 ? false : true;
    }

    public String getExpiry() {
        // Reads the same owned list as isOwn, through JsonUtil, and returns the "expiry" of the
        // entry whose key equals no, or "".
        JSONArray array = JsonUtil.toJSONArray(Pdu.dp.get("p.user.virtual_goods." + type));
        if (array == null) {
            return "";
        }
        for (JSONObject i : (Iterable<JSONObject>) (Iterable) array) {
            if (TextUtils.equals(no, i.getString("key"))) {
                return i.getString("expiry");
            }
        }
        return "";
    }

    public String getTypeName() {
        // Only course and question_set have labels; type must be non-null for the switch.
        switch (type) {
            case ProductBean.COURSE:
                return "课程";
            case ProductBean.QUESTION_SET:
                return "题集";
            default:
                return "";
        }
    }
}
