/*
 * Holds the explanation title and lines shown with an order's details; load reads both from two
 * Pdu.dp entries, parsing the content as a JSON array of strings, and getExContent joins the
 * lines.
 */
package cn.net.lorbezo.shuati.vip.units.user_order.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailsViewModel extends ApiStructure {

    public String ex_lable; // 说明标题
    public List<String> ex_content; // 说明内容（逐行）

    @Override
    public void load() {
        ex_lable = Pdu.dp.get("u.user_order.explanation.lable");
        ex_content = JsonUtil.toJSONArray(Pdu.dp.get("u.user_order.explanation.content"), String.class);
    }

    public String getExContent() {
        String result = "";
        if (ex_content != null && ex_content.size() > 0) {
            for (String s : ex_content) {
                // A newline follows every line, the last one included; null or empty content gives
                // an empty string.
                result += s + "\n";
            }
        }
        return result;
    }
}
