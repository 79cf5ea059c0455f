/*
 * Uploads local files to the server's upload/file endpoint and returns the addresses it sends
 * back. uploadAvatar also feeds the first address into a profile update. upload starts a
 * background thread that calls uploadFile once per file, in list order. uploadFile builds a
 * multipart request, runs it synchronously on the shared client and passes the reply bytes to
 * readUrl. Results and failures are posted to the main looper through the handler, so callers'
 * callbacks run on the UI thread.
 */
package cn.net.lorbezo.shuati.vip.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.net.dratelix.pdu.Codec;
import cn.net.dratelix.pdu.Config2;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiErrorResult;
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnitActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 文件上传（图片、语音、视频、头像）：逐个以 multipart（字段 file）POST 到 {baseUrl}upload/file，
 * 取回复 JSON 中的 url 作为文件地址；回调都在主线程
 */
public class CosxmlHelper {

    /**
     * One client is shared by every helper instance; it waits up to 10 s to connect and up to 60 s
     * for each socket write or read, not for the whole upload.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    private final Activity activity;
    /**
     * Bound to the main looper so callbacks posted from the upload thread reach the caller on the
     * UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private CosxmlHelper(Activity activity) {
        this.activity = activity;
    }

    public static CosxmlHelper newInstance(Activity activity) {
        return new CosxmlHelper(activity);
    }

    /**
     * 按顺序上传文件，全部成功后回调文件地址列表（与 files 顺序一致）；任一失败即回调 onError
     */
    public void upload(List<File> files, OnCallBack callBack) {
        // The network calls block, so they run off the main thread; each upload call starts its
        // own thread.
        new Thread(() -> {
            List<String> urls = new ArrayList<>();
            try {
                // Files go one at a time; the first exception stops the loop, the remaining files
                // are not sent and the addresses collected so far are not delivered. An empty list
                // reaches onSuccess as an empty list.
                for (File file : files) {
                    urls.add(uploadFile(file));
                }
                handler.post(() -> {
                    if (callBack != null) callBack.onSuccess(urls);
                });
            } catch (Exception e) {
                e.printStackTrace();
                handler.post(() -> {
                    if (callBack != null) callBack.onError(e);
                });
            }
        }).start();
    }

    /**
     * 上传头像并更新用户资料（settings/upadteUserInfo，参数 icon）
     */
    public void uploadAvatar(File file, ApiErrorResult result) {
        // A loading indicator is started only when the host is a BaseUnitActivity whose loading
        // field is set.
        if (activity instanceof BaseUnitActivity && ((BaseUnitActivity) activity).loading != null) {
            ((BaseUnitActivity) activity).loading.start();
        }
        List<File> files = new ArrayList<>();
        files.add(file);
        upload(files, new OnCallBack() {
            @Override
            public void onSuccess(List<String> urls) {
                Map<String, String> param = new HashMap<>();
                // upload was given exactly one file, so on success the list holds exactly one
                // address.
                param.put("icon", urls.get(0));
                Context context = activity;
                // The Api reply data goes to result.onSuccess unchanged, and its error message
                // goes to result.onError.
                new Api(context, "settings/upadteUserInfo", JSON.toJSONString(param), new ApiCallBack() {
                    @Override
                    public void onResponse(String data, boolean dp_isupdated) {
                        if (result != null) result.onSuccess(data);
                    }

                    @Override
                    public void onError(String msg) {
                        if (result != null) result.onError(msg);
                    }
                }).request();
            }

            @Override
            public void onError(Exception e) {
                // Upload failures reach the same onError as profile update failures, passed as the
                // exception's message text.
                if (result != null) result.onError(e.getMessage());
            }
        });
    }

    private String uploadFile(File file) throws IOException {
        // The content type is guessed from the file extension; when the name gives no match, the
        // part is sent as application/octet-stream.
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody fileBody = RequestBody.create(
                MediaType.parse(mime == null ? "application/octet-stream" : mime), file);
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        Request request = new Request.Builder()
                .url(Config2.baseUrl + "upload/file")
                .post(body)
                .build();
        // try-with-resources closes the response on every path, including the throws below.
        try (Response response = CLIENT.newCall(request).execute()) {
            // Any non-2xx status or missing body becomes an IOException carrying the HTTP code,
            // which upload turns into onError.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("上传失败：HTTP " + response.code());
            }
            String url = readUrl(response.body().bytes());
            // A 2xx reply without an address still counts as a failure, so a caller's list never
            // holds a null or empty entry.
            if (TextUtils.isEmpty(url)) {
                throw new IOException("上传失败：未返回文件地址");
            }
            return url;
        }
    }

    /**
     * 回复为 JSON（也接受按 pdu 协议编码的回复），取 url 字段
     */
    private static String readUrl(byte[] data) {
        // The reply is first read as plain UTF-8 JSON; a parse failure is swallowed so that the
        // encoded form can be tried next.
        JSONObject object = null;
        try {
            object = JSON.parseObject(new String(data, StandardCharsets.UTF_8));
        } catch (Exception ignored) {
        }
        if (object == null) {
            // For replies that are not plain JSON, Codec.decodeBody is applied to the raw bytes
            // and its text is parsed as JSON if it is non-empty.
            String decoded = Codec.decodeBody(data);
            if (!TextUtils.isEmpty(decoded)) {
                try {
                    object = JSON.parseObject(decoded);
                } catch (Exception ignored) {
                }
            }
        }
        // When neither form parses, null is returned, and uploadFile throws.
        if (object == null) {
            return null;
        }
        // The address comes from a top-level url field first, otherwise from the nested path
        // rt.d.url via JsonUtil.
        String url = object.getString("url");
        if (TextUtils.isEmpty(url)) {
            url = JsonUtil.getJsonData(object, "rt.d.url");
        }
        return url;
    }

    /**
     * 上传结果回调
     */
    public interface OnCallBack {
        void onSuccess(List<String> urls);

        void onError(Exception e);
    }
}
