/*
 * Sends one POST request per Api instance and delivers the outcome on the thread of the handler's
 * Looper. request() builds the URL from the data pool and, when the package is not matched, checks
 * the host against the whitelist. It then posts app id, client code, data-pool status, encoded
 * page parameter and encoded submit queue on the shared OkHttpClient. HttpCallback decodes the
 * reply and feeds it to Pdu.dp.update, and MessageCallback then calls ApiCallBack or Pdu.cmd.
 * Pdu.init must run first, because Config2.context and Pdu.dp are read here.
 */
package cn.net.dratelix.pdu.api;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.net.dratelix.pdu.Codec;
import cn.net.dratelix.pdu.Config2;
import cn.net.dratelix.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class Api {
    static final String TAG = Config2.tag + "-" + Api.class.getSimpleName();

    /**
     * MessageCallback repeats these values as 1, 2 and 3 in its switch, so the two must stay
     * equal.
     */
    int msgSuccess = 1;
    int msgResult = 2;
    int msgError = 3;

    private OkHttpClient client;
    private OkHttpClient.Builder builder;
    /**
     * All instances share one client, built on first use under the class lock, with a 10 MiB
     * response cache in the external cache directory.
     */
    private static OkHttpClient sharedClient;

    @SuppressLint("NewApi")
    Handler handler = new Handler(new MessageCallback(this));

    private String dpStatus;
    private SubmitParams params;

    private String pageParam;
    String unitName;
    private String path;

    Activity activity;

    ApiCallBack callback;

    public Api(Activity _activity, String _unitName,
               String _pageParam, ApiCallBack _callback) {
        unitName = _unitName;
        // For example, unit "quiz" gives the path "quiz/init".
        path = unitName + "/" + Config2.initAction;
        activity = _activity;
        pageParam = _pageParam;
        callback = _callback;

        initClient();
    }

    public Api(Context _context,
               String _path, String _pageParam, ApiCallBack _callback) {
        // The context must be an Activity, or the cast throws. The unit name is the part of the
        // path before the first slash.
        activity = (Activity) _context;
        path = _path;
        unitName = _path.split("/")[0];
        pageParam = _pageParam;
        callback = _callback;

        initClient();
    }

    /**
     * Leaves activity and unitName null, so MessageCallback never runs a command for requests made
     * through this constructor.
     */
    public Api(String _path,
               ApiCallBack _callback) {
        path = _path;
        pageParam = "";
        callback = _callback;

        initClient();
    }

    /**
     * Returns an empty string instead of null when decoding fails or yields nothing.
     */
    String decodeResponse(byte[] data) {

        String decodeContent = Codec.decodeBody(data);
        if (TextUtils.isEmpty(decodeContent)) {
            return "";
        }
        return decodeContent;
    }

    /**
     * Returns an empty string for empty input or when encoding fails, so form fields never get a
     * null value from here.
     */
    private static String encodeParam(String p) {
        String result;
        if (TextUtils.isEmpty(p)) {
            return "";
        }
        result = Codec.encodeBody(p.getBytes());
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        return result;
    }

    private void initClient() {

        synchronized (Api.class) {
            if (sharedClient == null) {
                builder = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS) //设置连接超时时间
                        .writeTimeout(20, TimeUnit.SECONDS) //设置写的超时时间
                        .readTimeout(20, TimeUnit.SECONDS) //设置读的超时时间
                        .cache(new Cache(Config2.context.getExternalCacheDir(), 10 * 1024 * 1024));

                sharedClient = builder.build();
            }
        }

        client = sharedClient;
    }

    /**
     * Any exception from Pdu.dp.update counts as false, which HttpCallback reports as msgResult
     * instead of msgSuccess.
     */
    final boolean updateDp(String content) {

        boolean updateDPResult = false;

        try {
            updateDPResult = Pdu.dp.update(content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return updateDPResult;
    }

    /**
     * If no URL format is stored, this loads the default config into the pool and reads the format
     * again. The path must have at least two slash-separated parts. For example, with a format
     * that resolves to ".../v3/api/[unitkey]/[action]", the path "quiz/init" gives
     * ".../v3/api/quiz/init".
     */
    private String assembleUrl() {

        String format = Pdu.dp.get(Config2.urlFormatKey);

        if (TextUtils.isEmpty(format)) {

            Log.e(TAG, "assembleDefaultApi:" + Config2.buildDpConfig());
            updateDp(Config2.buildDpConfig());

            format = Pdu.dp.get(Config2.urlFormatKey);
        }

        return Pdu.dp.str(format)
                .replace(Config2.unitKeyPlaceholder, path.split("[/]")[0])
                .replace(Config2.actionPlaceholder, path.split("[/]")[1]);
    }

    private SubmitParams buildParams() {

        this.dpStatus = Pdu.dp.get(Config2.dpStatusKey);

        JSONArray c = genSubmitQueueArray(unitName);

        // Stays empty when the queue has no items, and encodeParam then sends an empty field.
        String queen = "";

        if (c != null && c.size() > 0) {

            queen = c.toJSONString();

            Log.d(TAG, "queen datas: " + queen.toString());
        }

        SubmitParams params = new SubmitParams();

        params.appId = Config2.appId;
        params.clientCode = Config2.clientCode;
        params.dpStatus = this.dpStatus;
        params.pageParam = encodeParam(this.pageParam);
        params.queue = encodeParam(queen);

        return params;
    }

    private String paramsJson() {
        return JSON.toJSONString(this.params);
    }

    /**
     * Returns false when parsing gives null. Otherwise the reply must contain an "rt" object with
     * a boolean "s".
     */
    public static boolean isRtSuccess(String s) {
        JSONObject jsonObject = JSON.parseObject(s);
        if (jsonObject == null) {
            return false;
        }
        JSONObject rt = jsonObject.getJSONObject("rt");
        return rt.getBoolean("s");
    }

    /**
     * Reads the submit queue stored under pool key "s". It takes items of section "all" first,
     * then those of the given unit. Each item becomes
     * {"k":"s.<section>.<key>","v":{"action":item.action,"value":item}}. The method returns null
     * when nothing is stored and an empty array when neither section exists.
     */
    public JSONArray genSubmitQueueArray(String unit) {

        String submitQueueString = Pdu.dp.get("s");

        if (TextUtils.isEmpty(submitQueueString)) {
            return null;
        }

        List<Object> array = new ArrayList<Object>();

        JSONObject queueSrc = JSON.parseObject(submitQueueString);
        JSONObject section = queueSrc.getJSONObject("all");

        String key;
        String sectionKeyPath;
        JSONObject submitQueueItem;
        JSONObject oneQueueVal;

        if (section != null) {

            for (Iterator it = section.keySet().iterator(); it.hasNext(); ) {

                key = (String) it.next();

                submitQueueItem = section.getJSONObject(key);

                sectionKeyPath = "s" + ".all." + key;

                Map<String, Object> queueMap = new HashMap<String, Object>();

                queueMap.put("k", sectionKeyPath);

                Map<String, Object> oneQueueMap = new HashMap<String, Object>();
                oneQueueMap.put("action", submitQueueItem.getString("action"));
                oneQueueMap.put("value", submitQueueItem);

                oneQueueVal = new JSONObject(oneQueueMap);

                queueMap.put("v", oneQueueVal);

                JSONObject queueItem = new JSONObject(queueMap);

                array.add(queueItem);
            }
        }

        section = queueSrc.getJSONObject(unit);

        if (section != null) {

            for (Iterator it = section.keySet().iterator(); it.hasNext(); ) {

                key = (String) it.next();

                submitQueueItem = section.getJSONObject(key);

                sectionKeyPath = "s" + "." + unit + "." + key;

                Map<String, Object> queueMap = new HashMap<String, Object>();

                queueMap.put("k", sectionKeyPath);

                Map<String, Object> oneQueueMap = new HashMap<String, Object>();
                oneQueueMap.put("action", submitQueueItem.getString("action"));
                oneQueueMap.put("value", submitQueueItem);

                oneQueueVal = new JSONObject(oneQueueMap);

                queueMap.put("v", oneQueueVal);

                JSONObject queueItem = new JSONObject(queueMap);

                array.add(queueItem);
            }
        }

        JSONArray o = new JSONArray(array);
        return o;
    }

    public void request() {

        String url = assembleUrl();

        Uri uri = Uri.parse(url);
        String host = uri.getHost();

        // The host must be whitelisted only when the package did not match. On a mismatch the
        // method returns without any callback.
        if (!Config2.packageMatched){

            boolean matched = false;

            for (int i=0;i<Config2.hostWhitelist.length;i++){
                if (Config2.hostWhitelist[i].equals(host)){
                    matched = true;
                }
            }

            if (!matched) {
                return;
            }
        }

        // params is assigned before paramsJson is called, because paramsJson serializes
        // this.params.
        this.params = buildParams();
        String requestParam = paramsJson();

        Log.d(TAG, "url=" + url + ";p=" + this.pageParam + ";requestParam=" + requestParam);

        FormBody body = new FormBody.Builder()
                .add(Config2.versionKey, this.params.appId)
                .add(Config2.clientCodeKey, this.params.clientCode)
                .add(Config2.updatedKey, this.params.dpStatus)
                .add(Config2.pKey, this.params.pageParam)
                .add(Config2.sKey, this.params.queue)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new HttpCallback(this));
    }

}
