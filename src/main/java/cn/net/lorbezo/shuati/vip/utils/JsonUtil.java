/*
 * Wraps fastjson parsing so that malformed input returns null with a printed stack trace instead
 * of throwing. The path helpers take a dot-separated key such as "g.h.t", descend through the
 * nested objects for every key but the last, and then read, overwrite or delete the last key at
 * that depth.
 */
package cn.net.lorbezo.shuati.vip.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 功能：json工具类
 */

public class JsonUtil {

	/**
	 * 创建json对象
	 */
	public static JSONObject toJSONObject(String json) {
		JSONObject jsonObj;
		try {
			jsonObj = JSON.parseObject(json);
		} catch (Exception e) {
			jsonObj = null;
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * 创建json对象
	 */
	public static <T> T toJSONObject(String json, Class<T> cls) {
		T t;
		try {
			t = JSON.parseObject(json, cls);
		} catch (Exception e) {
			t = null;
			e.printStackTrace();
		}
		return t;
	}

	/**
	 * 创建json对象
	 */
	public static <T> T toJSONObject(JSONObject json, Class<T> cls) {
		T t;
		try {
			t = json.toJavaObject(cls);
		} catch (Exception e) {
			t = null;
			e.printStackTrace();
		}
		return t;
	}

	/**
	 * 创建json数组对象
	 */
	public static JSONArray toJSONArray(String json) {
		JSONArray jsonObj;
		try {
			jsonObj = JSON.parseArray(json);
		} catch (Exception e) {
			jsonObj = null;
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * 创建json数组对象
	 */
	public static <T> List<T> toJSONArray(String json, Class<T> cls) {
		List<T> list;
		try {
			list = JSON.parseArray(json, cls);
		} catch (Exception e) {
			list = null;
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 根据json获取某个值
	 * 多重节点 g.h.t
	 */
	public static String getJsonData(JSONObject obj, String json_key){
		if (obj == null){
			return "";
		}
		String s = "";
		try {
			// The regex escapes the dot, so "g.h.t" splits into ["g","h","t"].
			String[] keys = json_key.split("\\.");
			JSONObject j=obj;
			for (int i = 0; i < keys.length; i++) {
				// For "g.h.t" index is 2, so the loop descends into g and then h, and reads t.
				int index = keys.length==0?0:(keys.length-1);
				if (i == index){
					s = j.getString(keys[i]);
				}else {
					// If a key is missing, getJSONObject yields null and the next step throws; the
					// catch below then leaves s as "".
					j=j.getJSONObject(keys[i]);
				}
			}
		} catch (Exception e) {

			e.printStackTrace();

		}
		// getString returns null for an absent final key, and callers get "" instead.
		if (s == null)
			s = "";

		return s;
	}

	/**
	 * 根据json获取某个值
	 * 多重节点 g.h.t
	 */
	public static String getJsonData(String jsonObject, String json_key){
		JSONObject obj = JsonUtil.toJSONObject(jsonObject);
		return getJsonData(obj, json_key);
	}

	/**
	 * 获取obj中key对应value的jsonObject
	 */
	public static JSONObject getJSONObject(JSONObject obj, String key){
		return obj==null?null:obj.getJSONObject(key);
	}

	/**
	 * 获取列表i对应的jsonObject
	 */
	public static JSONObject getJSONObject(JSONArray obj, int i){
		return obj==null?null:obj.getJSONObject(i);
	}

	/**
	 * 修改某个键值，返回所在节点的json字符串
	 * 多重节点 g.h.t
	 */
	public static String replaceValue(JSONObject json1, String json_key, Object value){
		if (json1 == null){
			return "";
		}
		String[] keys = json_key.split("\\.");
		JSONObject j=json1;
		try {
			for (int i = 0; i < keys.length; i++) {
				int index = keys.length==0?0:(keys.length-1);
				if (i == index){
					// This put changes the caller's JSONObject in place, not a copy.
					j.put(keys[i],value);
				}else {
					j = j.getJSONObject(keys[i]);
				}
			}

		} catch (Exception e) {

			e.printStackTrace();

		}

		// The result is only the innermost node: for "g.h.t" it is the JSON of h. If a lookup on
		// the way down returned null, it is "".
		return j == null ? "" : j.toJSONString();
	}

	/**
	 * 修改某个键值，返回所在节点的json字符串
	 * 多重节点 g.h.t
	 */
	public static String replaceValue(String jsonObject, String json_key, Object value){
		JSONObject obj = JsonUtil.toJSONObject(jsonObject);
		return replaceValue(obj, json_key,value);
	}


	public static String removeNode(String jsonObject, String json_key){
		String[] keys = json_key.split("\\.");
		if(TextUtils.isEmpty(jsonObject)){
			return "";
		}else{
			try{
				JSONObject json = JSON.parseObject(jsonObject);
				// Failures inside removeNodeGo are caught there, so the next line still returns
				// the whole root, unchanged if the path was not found.
				removeNodeGo(json,keys,0);
				return json.toString();
			}catch (Exception e){
				e.printStackTrace();
			}

		}
		return "";
	}

	public static void removeNodeGo(JSONObject obj, String[] keys, int index){
		try {
			int i = keys.length==0?0:(keys.length-1);

			if(index == i){
				obj.remove(keys[index]);

			}else{
				// Each call descends one level and advances index until it reaches the final key.
				removeNodeGo(obj.getJSONObject(keys[index]),keys,index+1);
			}

		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

}
