// 替身：替代支付宝 SDK（com.alipay.sdk.app）的 PayTask；不联网，默认回答“用户取消”（未支付），测试可设定下一次结果
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付任务。pay() 返回支付宝 v1 格式的结果字符串
 * "resultStatus={6001};memo={用户取消};result={}"，即未支付。
 */
public class PayTask {
    private static Map<String, String> nextResult;

    public PayTask(Activity activity) {
    }

    /** 测试用：设定下一次 pay() 的结果（键 resultStatus/memo/result），只生效一次。 */
    public static synchronized void setNextResultForTest(Map<String, String> result) {
        nextResult = result == null ? null : new HashMap<>(result);
    }

    private static synchronized Map<String, String> takeResult() {
        Map<String, String> r = nextResult;
        nextResult = null;
        if (r == null) {
            r = new HashMap<>();
            r.put("resultStatus", "6001");
            r.put("memo", "用户取消");
            r.put("result", "");
        }
        return r;
    }

    /** 发起支付（应在子线程调用），返回结果字符串。 */
    public String pay(String orderInfo, boolean showPayLoading) {
        // Returns at once without opening Alipay, whereas the real pay blocks until the payment
        // flow ends.
        Map<String, String> r = takeResult();
        return "resultStatus={" + nz(r.get("resultStatus")) + "};memo={" + nz(r.get("memo"))
                + "};result={" + nz(r.get("result")) + "}";
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
