package cn.net.dratelix.pdu.cmd;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.net.dratelix.pdu.Config2;
import cn.net.dratelix.pdu.Router;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 指令解析类
 *
 */
public class Cmd {
    private static final String TAG = Config2.tag + "-" + Cmd.class.getSimpleName();
    /**
     * One Router is fetched when the class loads and is shared by every dispatch in run.
     */
    private static Router dispatcher = Router.getInstance();

    private static Cmd instance = null;

    private Cmd() {}

    /**
     * Lazily creates the single Cmd with a double check, so the lock is taken only while instance
     * is still null.
     */
    public static Cmd getInstance() {
        if (instance == null) {
            synchronized (Cmd.class) {
                if (instance == null) {
                    instance = new Cmd();
                }
            }
        }
        return instance;
    }

    /**
     * 判断字符串是否是json对象或者json数组
     *
     * @param test 携带的字符串
     * @return 非json格式:-1;jsonString:1;jsonArray:2
     */
    public static final int isJSONValid(String test) {
        // A successful object parse returns 1. Otherwise an array parse is tried, giving 2, and -1
        // only if both parse attempts throw.
        try {
            JSONObject jsonObject = JSONObject.parseObject(test);
        } catch (Exception ex) {
            try {
                JSONArray jsonArray = JSONArray.parseArray(test);
            } catch (Exception e) {
                return -1;
            }
            return 2;
        }
        return 1;
    }

    /**
     * 解析URL参数，将各参数放入Map
     *
     * @param paramString URL参数
     * @return 返回解析结果
     */
    public static Map<String, Object> paramSplit(String paramString) {
        Map<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(paramString)) {
            return map;
        }
        if (paramString.contains("url=")) {
            map.put("url", paramString.substring(4));
        } else {
            String[] params = paramString.split("[&]");
            for (String str : params) {
                // Limit 2 splits only at the first "=", so "k=a=b" gives key k and value "a=b".
                String[] splitStr = str.split("[=]", 2);
                if (splitStr.length > 1 && !splitStr[1].isEmpty()) {
                    try {
                        // The value is tried as a JSON object, then a JSON array, and is stored as
                        // the raw string only if both parses throw.
                        map.put(splitStr[0], JSONObject.parseObject(splitStr[1]));
                    } catch (Exception e) {
                        try {
                            map.put(splitStr[0], JSONObject.parseArray(splitStr[1]));
                        } catch (Exception e1) {
                            map.put(splitStr[0], splitStr[1]);
                        }
                    }
                } else if (!TextUtils.isEmpty(splitStr[0])) {
                    // A bare key such as "flag" or "flag=" is stored with an empty string, while
                    // an empty segment like the one from "&&" is skipped.
                    map.put(splitStr[0], "");
                }
            }
        }
        return map;
    }

    /**
     * 运行指令
     *
     * @param context     上下文
     * @param instruct 指令:exmaple(xxxx://xxxx?a=a&b=b)
     */
    public void run(Context context, String instruct) {
        if (TextUtils.isEmpty(instruct)) {
            Log.e(TAG, "instruct is empty");
            return;
        }
        // The instruction is rejected unless both the type before "://" and the text after it are
        // non-empty.
        if (!instruct.contains("://") || instruct.split("://", 2).length < 2
                || TextUtils.isEmpty(instruct.split("://", 2)[0])
                || TextUtils.isEmpty(instruct.split("://", 2)[1])) {
            Log.e(TAG, "instruct format error,it should be xxxx://xxxx?a=a&b=b");
            return;
        }

        String type = instruct.split("://", 2)[0];
        String rest = instruct.split("://", 2)[1];
        String path = rest;
        // It stays null when there is no "?", and that null is what gets serialized and passed to
        // the router.
        Map<String, Object> paramsmap = null;
        if (rest.contains("?")) {
            path = rest.split("[?]", 2)[0];
            if (rest.split("[?]", 2).length > 1) {
                paramsmap = paramSplit(rest.split("[?]", 2)[1]);
            }
        }
        if (TextUtils.isEmpty(path)) {
            Log.e(TAG, "instruct format error,it should be xxxx://xxxx?a=a&b=b");
            return;
        }
        switch (type) {
            case "openUnit": // openUnit://namaspace?a=a&b=b
                dispatcher.openUnit(context, path, JSON.toJSONString(paramsmap));
                break;

            case "openWidget": // openWidget://namaspace?a=a&b=b
                dispatcher.openWidget(context, path, JSON.toJSONString(paramsmap));
                break;

            case "back": // back://namaspace?a=a&b=b
                dispatcher.backUnit(context, path, JSON.toJSONString(paramsmap));
                break;

            case "closeUnit":// closeUnit://namaspace?a=a&b=b
                dispatcher.closeUnit(context, path, JSON.toJSONString(paramsmap));
                break;

            case "doFunction": // doFunction://namaspace?a=a&b=b
                dispatcher.invokeDeclared(context, path, JSON.toJSONString(paramsmap));
                break;

            // An unrecognized type is ignored without logging.
            default:
                break;
        }
    }

}
