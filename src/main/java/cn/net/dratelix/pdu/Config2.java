/*
 * Holds process-wide static settings and the state that Pdu, Router and Api share. This covers the
 * app and client identity set by Pdu.init, the host and package whitelists, the packageMatched
 * flag that those classes set and test, and the key names used for data-pool lookups and form
 * fields. buildDpConfig produces the fallback data-pool JSON that Api loads when no URL format is
 * stored.
 */
package cn.net.dratelix.pdu;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class Config2 {

    public static String appId;
    public static String clientCode;

    public static String[] hostWhitelist = {"api.service.example"};

    public static String[] packageWhitelist = {"com.example.quiz"};

    /**
     * Pdu.init sets this to true when the host package is whitelisted. Every public Router method
     * clears it and then sets it again only after a fresh package match.
     */
    public static boolean packageMatched = false;

    public static boolean dbEnabled = true;        //数据池存储开关，initStorage 按 allowedPackages 校验

    public static String[] allowedPackages = {"com.example.quiz"};

    public static Context context;

    public static String basePackage;

    /**
     * Can be overridden with the pdu.baseUrl system property. Otherwise it is built from the first
     * whitelisted host, which works because static fields initialize in declaration order and
     * hostWhitelist comes first.
     */
    public static String baseUrl = System.getProperty("pdu.baseUrl", "http://"+hostWhitelist[0]+"/v3/api/");

    public static String networkErrorMsg = "网络异常";

    public static String serverBusyMsg = "服务器忙";


    public static String tag = "PDU";         //日志TAG

    public static String initAction = "init";          //入口动作

    public static String unitKeyPlaceholder = "[unitkey]";      //单元占位符

    public static String actionPlaceholder = "[action]";               //动作占位符

    public static String urlFormatKey = "c.api.urlformat";                              //数据池key

    public static String dpStatusKey = "c.dpstatus.updated";                            //数据池key

    public static String synUrlFormatKey = "syn.c.api.urlformat";                              //数据池key

    public static String synDpStatusKey = "syn.c.dpstatus.updated";                            //数据池key

    public static String versionKey = "ver";   //客户端版本KEY

    public static String clientCodeKey = "clientcode";            //客户端标识KEY

    public static String updatedKey = "updated";                  //客户端本地数据状态id KEY

    public static String pKey = "p";     //页面参数KEY

    public static String sKey = "s";           //提交数据队列参数KEY


    /**
     * 生成默认接口配置字符串
     *
     * @return JSON结构内容
     */
    public static String buildDpConfig() {

        // Result shape:
        // {"dp":[{"k":"c.api","v":{"baseurl":...,"urlformat":"{dp.c.api.baseurl}[unitkey]/[action]"}}]}.
        // Api.assembleUrl later replaces the two bracketed placeholders.
        JSONObject object = new JSONObject();

        object.put("baseurl", baseUrl);

        object.put("urlformat", "{dp.c.api.baseurl}[unitkey]/[action]");

        JSONObject apiItem = new JSONObject();

        apiItem.put("k", "c.api");

        apiItem.put("v", object);

        JSONArray jsonArray = new JSONArray();

        jsonArray.add(apiItem);

        JSONObject dp = new JSONObject();

        dp.put("dp", jsonArray);

        return dp.toJSONString();
    }
}
