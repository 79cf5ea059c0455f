/*
 * Keeps downloaded video records as an array at l.download.video in the Pdu.dp store, with add,
 * status update, delete and lookup operations. Each public method first calls check so the node
 * exists, then reads the array and matches records by their id, courseNo, folder or cache fields.
 * Methods that change records write the whole array back. Callers share one instance obtained from
 * getInstance.
 */
package cn.net.lorbezo.shuati.vip.units.download_my.util;

import android.util.Log;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.units.download_downloading.model.DownLoadingBean;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheVideoUtil {
    public static String TAG = "CacheVideoUtil";
    /**
     * Reassigned from the l node by several methods; nothing reads it between calls.
     */
    private JSONObject lJsonObj;
    private String CacheVideoEue = "l.download";
    private static CacheVideoUtil cacheVideo = null;

    private CacheVideoUtil(){
        check();
    }

    //单例模式
    public static CacheVideoUtil getInstance() {
        // The unlocked test skips the lock once the instance exists; the test inside the lock
        // stops two threads that both passed the first test from each creating an instance.
        if (cacheVideo == null) {
            // 对类加锁，防止多线程并发访问加锁，当防止多个线程超过了if判断，造成实例化了多次。
            synchronized (CacheVideoUtil.class) {
                if (cacheVideo == null) {
                    cacheVideo = new CacheVideoUtil();
                }
            }
        }
        return cacheVideo;
    }

    //添加待缓存
    public void addCacheingVideo(DownLoadingBean data) {
        check();
        // Any record whose id equals data.id blocks the add; the loop has no early exit, so every
        // record is compared.
        boolean isAdd = true;
        JSONArray videoArr = Pdu.dp.getJsonArray("l.download.video");
        for (int i=0; i < videoArr.size(); i++) {
            if (videoArr.getJSONObject(i).getString("id").equals(data.id)) {
                isAdd = false;
            }
        }
        if(isAdd){
            // The bean itself is appended, then l.download is set to a new object that holds only
            // this video array.
            videoArr.add(data);
            Map<String, Object> map = new HashMap<>();
            map.put("video", videoArr);
            JSONObject jsonObject = new JSONObject(map);
            Pdu.dp.set(CacheVideoEue, jsonObject);
        }
    }

    //更新视频缓存状态
    public void videoCached(String id,int status) {
        check();
        String videoStr, l;
        lJsonObj = Pdu.dp.getJsonObject("l");
        videoStr = JsonUtil.getJsonData(lJsonObj, "download.video");
        JSONArray videoArr = JsonUtil.toJSONArray(videoStr);
        if (videoArr != null) {
            // Only the first record with this id gets the new status; with no match, the array is
            // written back unchanged.
            for (int i=0; i < videoArr.size(); i++) {
                if (videoArr.getJSONObject(i).getString("id").equals(id)) {
                    videoArr.getJSONObject(i).put("cache",status);
                    break;
                }
            }
        }
        // Stored as a JSON string; the value is read back only for the log line.
        Pdu.dp.set(CacheVideoEue + ".video", videoArr.toJSONString());
        l = Pdu.dp.get(CacheVideoEue+".video");
        Log.e(TAG, "videoCached: "+l );
    }

    //删除视频（根据ID）
    public void deleteVideo(String id) {
        check();
        String videoStr;
        lJsonObj = Pdu.dp.getJsonObject("l");
        videoStr = JsonUtil.getJsonData(lJsonObj, "download.video");
        JSONArray videoArr = JsonUtil.toJSONArray(videoStr);
        // Removes only the first record with the id; later duplicates stay.
        for (int i=0; i < videoArr.size(); i++) {
            if (videoArr.getJSONObject(i).getString("id").equals(id)) {
                videoArr.remove(i);
                break;
            }
        }
        Pdu.dp.set(CacheVideoEue + ".video", videoArr.toJSONString());
    }

     //删除视频（根据课程编号）
    public void deleteVideoByCourseNo(String no) {
        check();
        String videoStr;
        lJsonObj = Pdu.dp.getJsonObject("l");
        videoStr = JsonUtil.getJsonData(lJsonObj, "download.video");
        JSONArray videoArr = JsonUtil.toJSONArray(videoStr);
        List<String> list = new ArrayList<>();
        for (int i=0; i < videoArr.size(); i++) {
            // Picks only the course's records whose cache equals 2; the course's other records are
            // kept.
            if (videoArr.getJSONObject(i).getString("courseNo").equals(no) && videoArr.getJSONObject(i).getIntValue("cache") == 2) {
               list.add(i+"");
            }
        }
        Log.e(TAG, "deleteVideoByCourseNo: 我要删除"+list.size());
        Log.e(TAG, "deleteVideoByCourseNo: 删除之前"+videoArr.size());
        // 从后往前删除，保证前面的下标不变
        for (int j=list.size();j>0;j--){
            videoArr.remove(Integer.parseInt(list.get(j-1)));
        }
        Log.e(TAG, "deleteVideoByCourseNo: 删除之后"+videoArr.size());
        Pdu.dp.set(CacheVideoEue + ".video", videoArr.toJSONString());
    }

    //检查是否已缓存
    public int checkVideoCache(String folder) {
        check();
        String videoStr;
        int cached = 0;
        lJsonObj = Pdu.dp.getJsonObject("l");
        videoStr = JsonUtil.getJsonData(lJsonObj, "download.video");
        JSONArray videoArr = JsonUtil.toJSONArray(videoStr);
        for (int i=0; i < videoArr.size(); i++) {
            // Returns the cache value of the first record with this folder, or 0 when none matches
            // or the field is absent, since fastjson's getIntValue gives 0 for a missing key.
            if (videoArr.getJSONObject(i).getString("folder").equals(folder)) {
                cached = videoArr.getJSONObject(i).getIntValue("cache");
                break;
            }
        }
        return cached;
    }

    // 获取视频状态
    public JSONArray getVideoStatus(int cache) {
        // Builds a new array of the matching record objects, empty when none match; nothing is
        // written to the store.
        JSONArray array = new JSONArray();
        check();
        String videoStr;
        lJsonObj = Pdu.dp.getJsonObject("l");
        videoStr = JsonUtil.getJsonData(lJsonObj, "download.video");
        JSONArray videoArr = JsonUtil.toJSONArray(videoStr);
        for (int i=0; i < videoArr.size(); i++) {
            if (videoArr.getJSONObject(i).getIntValue("cache") == cache) {
                array.add(videoArr.getJSONObject(i));
            }
        }
        return array;
    }

    //是否存在本地
    public JSONObject getVideoById(String id){
        check();
        JSONObject jsonObject = null;
        // Returns the first record with the id, or null when none has it.
        JSONArray videoArr = Pdu.dp.getJsonArray("l.download.video");
        for (int i=0; i < videoArr.size(); i++) {
            if (videoArr.getJSONObject(i).getString("id").equals(id)) {
                jsonObject = videoArr.getJSONObject(i);
                break;
            }
        }
        return jsonObject;
    }

    // 检查存储体是否存在或者是空
    public void check(){
        // Both branches write the same empty video array under l.download, covering a missing
        // download node and a missing video node.
        if (Pdu.dp.get("l.download").equals("")){
            Map<String, Object> map = new HashMap<>();
            map.put("video", new JSONArray());
            JSONObject jsonObject = new JSONObject(map);
            Pdu.dp.set(CacheVideoEue, jsonObject);
        }else if(Pdu.dp.get("l.download.video").equals("")){
            Map<String, Object> map = new HashMap<>();
            map.put("video", new JSONArray());
            JSONObject jsonObject = new JSONObject(map);
            Pdu.dp.set(CacheVideoEue, jsonObject);
        }
    }
}
