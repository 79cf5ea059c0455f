/*
 * Keeps a persistent list of blocked ids in the stored "l" object at exam.block, each entry an
 * object with a single se_id field. Callers reach it through a lazily created singleton. Each
 * public operation first calls check and then rereads "l". add appends an entry, delete removes
 * the matching ones, and isCheck reports whether any entry matches.
 */
package cn.net.lorbezo.shuati.vip.units.exam_doexam.util;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 设计阻塞列表
 */
public class ExamBlockUtil {
    public static String TAG = "ExamBlockUtil";
    private static ExamBlockUtil examblock = null;
    private JSONObject lJsonObj;
    /**
     * Every write goes to this path and replaces l.exam with an object holding only the block
     * array.
     */
    private String examblockEue = "l.exam";

    /**
     * 构造方法
     */
    private ExamBlockUtil() {
        check();
    }

    /**
     * 获取单例
     *
     * @return
     */
    public static ExamBlockUtil getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists yet.
        if (examblock == null) {
            synchronized (ExamBlockUtil.class) {
                if (examblock == null) {
                    examblock = new ExamBlockUtil();
                }
            }
        }
        return examblock;
    }

    private JSONObject getLocalObj() {
        lJsonObj = Pdu.dp.getJsonObject("l");
        return lJsonObj;
    }

    /**
     * 对某似乎变为阻塞
     *
     * @param se_id
     */
    public void add(String se_id) {
        check();
        lJsonObj = getLocalObj();
        // check on the line before ensures exam.block exists, so this chain reaches an array.
        JSONArray examArr = lJsonObj.getJSONObject("exam").getJSONArray("block");

        JSONObject examObj = new JSONObject();
        examObj.put("se_id", se_id);

        // Ids are not deduplicated: adding one twice stores two entries, and delete removes both.
        examArr.add(examObj);
        Map map = new HashMap();
        map.put("block", examArr);
        Pdu.dp.set(examblockEue, new JSONObject(map));
    }

    /**
     * 取消对某似乎变为阻塞
     *
     * @param se_id
     */
    public void delete(String se_id) {
        check();
        lJsonObj = Pdu.dp.getJsonObject("l");
        String examStr = JsonUtil.getJsonData(lJsonObj, "exam.block");
        JSONArray examArr = JsonUtil.toJSONArray(examStr);

        // Removes every matching entry; for example, [a, b, a] minus a leaves [b].
        for (int i = 0; i < examArr.size(); i++) {
            if (examArr.getJSONObject(i).getString("se_id").equals(se_id)) {
                examArr.remove(i);
                // the next entry has shifted into slot i
                i--;
            }
        }
        Map map = new HashMap();
        map.put("block", examArr);
        Pdu.dp.set(examblockEue, new JSONObject(map));
    }

    /**
     * 判断是否被阻塞
     *
     * @param se_id
     */
    public boolean isCheck(String se_id) {
        boolean check = false;
        check();
        lJsonObj = Pdu.dp.getJsonObject("l");
        String examStr = JsonUtil.getJsonData(lJsonObj, "exam.block");
        JSONArray examArr = JsonUtil.toJSONArray(examStr);

        // The scan keeps going past a match; the result is true if any entry matches, and false
        // for an empty list.
        for (int i = 0; i < examArr.size(); i++) {
            if (examArr.getJSONObject(i).getString("se_id").equals(se_id)) {
                check = true;
            }
        }
        return check;
    }

    /**
     * 检验
     */
    public void check() {
        //初始化
        lJsonObj = Pdu.dp.getJsonObject("l");
        // An empty lookup result for exam, or for exam.block below, counts as missing, and l.exam
        // is reset to {"block": []}.
        if (JsonUtil.getJsonData(lJsonObj, "exam").equals("")) {
            Map map = new HashMap();
            map.put("block", new JSONArray());
            Pdu.dp.set(examblockEue, new JSONObject(map));
        } else {
            if (JsonUtil.getJsonData(lJsonObj, "exam.block").equals("")) {
                Map map = new HashMap();
                map.put("block", new JSONArray());
                Pdu.dp.set(examblockEue, new JSONObject(map));
            }
        }
    }
}
