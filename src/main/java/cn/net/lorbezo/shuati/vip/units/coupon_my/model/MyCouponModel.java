/*
 * Picks the current user's coupons out of the shared store under "p.user.coupon" and decides which
 * ones apply to a given item. Coupons count only when "used" is 0 and "pd_to" is still in the
 * future. Each coupon's "range" object, with its "item", "type" and "tag" arrays, limits which
 * item numbers it covers. Callers must give the model its two output lists with setAddArray and
 * setNoAddArray before calling getDataByIsAdd or getTotalArray, because those methods write into
 * and read from the lists directly. getDataByType and productCanUseCoupon work only on the arrays
 * they are given plus the store.
 */
package cn.net.lorbezo.shuati.vip.units.coupon_my.model;

import cn.net.dratelix.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class MyCouponModel {

    /**
     * Returns the unused coupons whose validity window contains the current time. The "pd_from"
     * and "pd_to" values are in seconds and are multiplied by 1000 to compare with milliseconds.
     * Both bounds are strict, so a coupon is left out at exactly its start or end moment.
     */
    public JSONArray getData() {
        JSONArray dataArray = new JSONArray();
        JSONArray jsonArray = Pdu.dp.getJsonArray("p.user.coupon");
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            //优惠券未使用的
            if (json.getIntValue("used") == 0) {
                long toTime = json.getLongValue("pd_to") * 1000;
                long fromTime = json.getLongValue("pd_from") * 1000;
                if (toTime > System.currentTimeMillis() && System.currentTimeMillis() >fromTime)
                    dataArray.add(json);
            }
        }
        return dataArray;
    }

    /**
     * 带叠加的
     */
    private JSONArray addArray;
    /**
     * 不带叠加的
     */
    private JSONArray noAddArray;

    public JSONArray getAddArray() {
        return addArray;
    }

    public void setAddArray(JSONArray addArray) {
        this.addArray = addArray;
    }

    public JSONArray getNoAddArray() {
        return noAddArray;
    }

    public void setNoAddArray(JSONArray noAddArray) {
        this.noAddArray = noAddArray;
    }


    /**
     * Sorts the usable coupons in jsonArray into addArray when "superposition" is "1" and into
     * noAddArray otherwise. Only "cash" and "disc" types are kept. Unlike getData, this checks
     * only the end time and not "pd_from". Items are appended to the existing lists, so calling it
     * again builds on earlier results.
     */
    public void getDataByIsAdd(JSONArray jsonArray, String id, JSONArray coupontagArray) {
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            //优惠券未使用的
            if (json.getIntValue("used") == 0) {
                long time = json.getLongValue("pd_to") * 1000;
                if (time > System.currentTimeMillis()) {
                    String superposition = json.getString("superposition");
                    String type = json.getString("type");
                    if (superposition.equals("1")) {
                        if (type.equals("cash")) {
                            addArrayData(true, json, addArray, coupontagArray, id);
                        } else if (type.equals("disc")) {
                            addArrayData(false, json, addArray, coupontagArray, id);
                        }
                    } else {
                        if (type.equals("cash")) {
                            addArrayData(true, json, noAddArray, coupontagArray, id);
                        } else if (type.equals("disc")) {
                            addArrayData(false, json, noAddArray, coupontagArray, id);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds the coupon to dataArray if its range covers item id. Cash coupons go on the end and
     * discount coupons go to the front, so discounts come first in each list. No range at all
     * means the coupon covers everything. A non-empty "item" list decides alone. A "type" list
     * needs the id's category to match, plus a shared tag when both the coupon and the product
     * have tags. With tags only, a shared tag is needed when the product has tags. The contains
     * checks keep an already listed coupon from being added twice.
     */
    private void addArrayData(boolean isCash, JSONObject json, JSONArray dataArray, JSONArray coupontagArray, String id) {
        JSONArray itemArray = json.getJSONObject("range").getJSONArray("item");
        JSONArray typeArray = json.getJSONObject("range").getJSONArray("type");
        JSONArray tagArray = json.getJSONObject("range").getJSONArray("tag");
        if (itemArray.size() == 0 && typeArray.size() == 0 && tagArray.size() == 0) {
            if (!dataArray.contains(json)) {
                if (isCash) {
                    dataArray.add(json);
                } else {
                    dataArray.add(0, json);
                }
            }
        } else if (itemArray.size() > 0) {
            if (itemArray.contains(id) && !dataArray.contains(json)) {
                if (isCash) {
                    dataArray.add(json);
                } else {
                    dataArray.add(0, json);
                }
            }
        } else if (typeArray.size() > 0) {
            String couponType = getCouponType(id);
            if (typeArray.contains(couponType)) {
                if (tagArray.size() > 0) {
                    if (coupontagArray.size() > 0) {
                        if (intersect(tagArray, coupontagArray) && !dataArray.contains(json)) {
                            if (isCash) {
                                dataArray.add(json);
                            } else {
                                dataArray.add(0, json);
                            }
                        }
                    } else {
                        if (!dataArray.contains(json)) {
                            if (isCash) {
                                dataArray.add(json);
                            } else {
                                dataArray.add(0, json);
                            }
                        }
                    }
                } else {
                    if (!dataArray.contains(json)) {
                        if (isCash) {
                            dataArray.add(json);
                        } else {
                            dataArray.add(0, json);
                        }
                    }
                }
            }
        } else if (coupontagArray.size() > 0) {
            if (intersect(tagArray, coupontagArray) && !dataArray.contains(json)) {
                if (isCash) {
                    dataArray.add(json);
                } else {
                    dataArray.add(0, json);
                }
            }
        } else {
            if (!dataArray.contains(json)) {
                if (isCash) {
                    dataArray.add(json);
                } else {
                    dataArray.add(0, json);
                }
            }
        }
    }

    /**
     * Returns true as soon as any coupon in jsonArray fits product no. A coupon fits when it has
     * no range, when its "item" list names no, when its "type" list holds the product's category
     * and it has no tags, or when it shares a tag with coupontagArray. These tests differ from
     * addArrayData. For example, a tag match counts here even when the coupon's "type" list leaves
     * out the product's category.
     */
    public boolean productCanUseCoupon(JSONArray jsonArray, String no, JSONArray coupontagArray) {
        boolean flag = false;
        //产品标签
        List<String> productTagList = coupontagArray.toJavaList(String.class);
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject coupon = jsonArray.getJSONObject(i);
            JSONArray itemArray = coupon.getJSONObject("range").getJSONArray("item");
            JSONArray typeArray = coupon.getJSONObject("range").getJSONArray("type");
            JSONArray tagArray = coupon.getJSONObject("range").getJSONArray("tag");
            //优惠券标签
            List<String> couponTagList = tagArray.toJavaList(String.class);
            if (itemArray.size() == 0 && typeArray.size() == 0 && tagArray.size() == 0) {
                flag = true;
                break;
            }
            if (itemArray.size() > 0 && itemArray.contains(no)) {
                flag = true;
                break;
            }
            if (typeArray.contains(getCouponType(no)) && tagArray.size() < 1) {
                flag = true;
                break;
            }
            if (!Collections.disjoint(productTagList, couponTagList)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Copies superposable coupons first and then non-superposable ones into a new array, so the
     * order within each list is kept; both lists must already be set.
     */
    public JSONArray getTotalArray() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < addArray.size(); i++) {
            jsonArray.add(addArray.getJSONObject(i));
        }
        for (int i = 0; i < noAddArray.size(); i++) {
            jsonArray.add(noAddArray.getJSONObject(i));
        }

        return jsonArray;
    }

    /**
     * Like addArrayData, but reads coupons straight from the store, keeps only those whose "type"
     * equals couponType, and always appends. It fills the caller's dataArray and returns that same
     * array.
     */
    public JSONArray getDataByType(JSONArray dataArray, String id, String couponType, JSONArray coupontagArray) {
        JSONArray jsonArray = Pdu.dp.getJsonArray("p.user.coupon");
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            //优惠券未使用的
            if (json.getIntValue("used") == 0) {
                long time = json.getLongValue("pd_to") * 1000;
                if (time > System.currentTimeMillis()) {
                    String type = json.getString("type");
                    if (type.equals(couponType)) {
                        JSONArray itemArray = json.getJSONObject("range").getJSONArray("item");
                        JSONArray typeArray = json.getJSONObject("range").getJSONArray("type");
                        JSONArray tagArray = json.getJSONObject("range").getJSONArray("tag");
                        if (itemArray.size() == 0 && typeArray.size() == 0 && tagArray.size() == 0) {
                            if (!dataArray.contains(json)) {
                                dataArray.add(json);
                            }
                        } else if (itemArray.size() > 0) {
                            if (itemArray.contains(id) && !dataArray.contains(json)) {
                                dataArray.add(json);
                            }
                        } else if (typeArray.size() > 0) {
                            String couponType1 = getCouponType(id);
                            if (typeArray.contains(couponType1)) {
                                if (tagArray.size() > 0) {
                                    if (coupontagArray.size() > 0) {
                                        if (intersect(tagArray, coupontagArray) && !dataArray.contains(json)) {
                                            dataArray.add(json);
                                        }
                                    } else {
                                        if (!dataArray.contains(json)) {
                                            dataArray.add(json);
                                        }
                                    }
                                } else {
                                    if (!dataArray.contains(json)) {
                                        dataArray.add(json);
                                    }
                                }
                            }
                        } else if (coupontagArray.size() > 0) {
                            if (intersect(tagArray, coupontagArray) && !dataArray.contains(json)) {
                                dataArray.add(json);
                            }
                        } else {
                            if (!dataArray.contains(json)) {
                                dataArray.add(json);
                            }
                        }
                    }
                }
            }
        }
        return dataArray;
    }

    /**
     * Returns true when any stored coupon has a "tid" equal to c_no; c_no must be non-null because
     * equals is called on it.
     */
    public boolean checkPossessCoupon(String c_no) {
        boolean isPossess = false;
        JSONArray jsonArray = Pdu.dp.getJsonArray("p.user.coupon");
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            String tid = json.getString("tid");
            if (c_no.equals(tid)) {
                isPossess = true;
                break;
            }
        }
        return isPossess;
    }

    /**
     * Reports whether the two arrays share at least one string. The loops keep running after a
     * match, but the result stays true.
     */
    private boolean intersect(JSONArray array1, JSONArray array2) {
        boolean tag = false;
        for (int i = 0; i < array1.size(); i++) {
            for (int j = 0; j < array2.size(); j++) {
                if (array1.getString(i).equals(array2.getString(j))) {
                    tag = true;
                }
            }
        }
        return tag;
    }

    /**
     * Maps the first character of id to a range type. A digit gives "identity", 'c' gives
     * "course", 'p' gives "products" and 'q' gives "question_set". For example, "c102" maps to
     * "course". Any other first character gives an empty string, which a "type" list will match
     * only if it holds an empty string. id must have at least one character or substring throws.
     */
    private String getCouponType(String id) {
        String firstChar = id.substring(0, 1);
        String type = "";
        if (isNumeric(firstChar)) {
            type = "identity";
        } else {
            switch (firstChar) {
                case "c"://课程
                    type = "course";
                    break;
                case "p":
                    type = "products";
                    break;
                case "q":
                    type = "question_set";
                    break;
            }
        }
        return type;
    }

    /**
     * The pattern also accepts the empty string because of the star; getCouponType only ever
     * passes one character.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }
}
