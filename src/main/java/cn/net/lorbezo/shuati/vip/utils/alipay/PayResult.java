/*
 * Extracts resultStatus, memo and result from an Alipay PayTask outcome, given either as a
 * key={value} string joined by semicolons or as a map. Both constructors leave every field as a
 * non-null string, empty when input is missing, so callers can compare the status without null
 * checks.
 */
package cn.net.lorbezo.shuati.vip.utils.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝支付结果
 * <p>
 * 解析 PayTask 返回的结果：字符串形式 "resultStatus={9000};memo={...};result={...}"，
 * 或 payV2 返回的键值表（键 resultStatus / memo / result）。
 * resultStatus：9000 成功，8000 处理中（以服务端查询为准），其它为失败或取消（6001 用户取消）。
 */
public class PayResult {

    private static final String KEY_STATUS = "resultStatus";
    private static final String KEY_RESULT = "result";
    private static final String KEY_MEMO = "memo";

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            resultStatus = "";
            result = "";
            memo = "";
            return;
        }
        // Example: for resultStatus={9000};memo={ok};result={abc} this yields 9000, ok and abc.
        resultStatus = valueOf(rawResult, KEY_STATUS);
        result = valueOf(rawResult, KEY_RESULT);
        memo = valueOf(rawResult, KEY_MEMO);
    }

    public PayResult(Map<String, String> rawResult) {
        resultStatus = "";
        result = "";
        memo = "";
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            // Null values become empty; unknown keys are ignored, and missing keys keep their
            // empty default.
            String value = entry.getValue() == null ? "" : entry.getValue();
            if (TextUtils.equals(entry.getKey(), KEY_STATUS)) {
                resultStatus = value;
            } else if (TextUtils.equals(entry.getKey(), KEY_RESULT)) {
                result = value;
            } else if (TextUtils.equals(entry.getKey(), KEY_MEMO)) {
                memo = value;
            }
        }
    }

    /**
     * 取 key={value} 中的 value；各项之间以 ";" 分隔
     */
    private static String valueOf(String raw, String key) {
        String prefix = key + "={";
        int start = -1;
        int from = 0;
        while (true) {
            int i = raw.indexOf(prefix, from);
            if (i < 0) break;
            // 必须是一项的开头（字符串开头或紧跟在 ";" 之后）
            if (i == 0 || raw.charAt(i - 1) == ';') {
                start = i + prefix.length();
                break;
            }
            from = i + 1;
        }
        if (start < 0) {
            return "";
        }
        // The value ends at the first }; after it, or, for the last item, at the final }. Tracing
        // the example, resultStatus starts at 14 and ends at 18, giving 9000.
        int end = raw.indexOf("};", start);
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        // With no closing brace after the start, the value is empty.
        if (end < start) {
            return "";
        }
        return raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
