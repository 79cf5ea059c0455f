/*
 * Applies a downloadable theme over the app's resources. The constructor reads theme/theme.json
 * under the external files directory into configJson. color and icon prefer theme values or image
 * files and fall back to resources. sync downloads the zip named by the c.style setting through
 * Aria, and onTaskComplete unzips it into the theme folder on an io thread, then notifies the
 * callback on the main thread. The unzipped theme.json is read only when a Theme is constructed.
 */
package cn.net.lorbezo.shuati.vip.utils.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.App;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;
import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Objects;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Theme {
    private Context context;
    private static Theme instance;
    private String rootPath = "";
    private String themePath = "";
    private String zipName = "";
    private JSONObject configJson = null;
    private OnSyncCallback callback;

    public interface OnSyncCallback {
        void onComplete();

        void onError();
    }

    public Theme(Context context) {
        this.context = context;
        // requireNonNull throws when getExternalFilesDir returns null, as it does when external
        // storage is unavailable.
        rootPath = Objects.requireNonNull(context.getExternalFilesDir("")).getPath();
        themePath = rootPath + "/theme/";
        // Without a theme folder or theme.json, configJson stays null and every color comes from
        // resources.
        if (!(new File(themePath).exists())) {
            return;
        }
        File config = new File(themePath + "theme.json");
        if (!config.exists()) {
            return;
        }
        String Result = "";
        try {
            FileInputStream fIn = new FileInputStream(config.getPath());
            BufferedReader reader = new BufferedReader(new InputStreamReader(fIn));
            String line = "";
            StringBuilder stringBuilder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            Result = stringBuilder.toString();
            configJson = JsonUtil.toJSONObject(Result);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("ThemeConfig", e.getMessage());
        }

    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new Theme(context);
        }
    }

    public synchronized static Theme instance() {
        if (instance == null) {
            instance = new Theme(App.Companion.getContext());
        }
        return instance;
    }


    public void sync(OnSyncCallback callback) {
        this.callback = callback;
        String style_url = Pdu.dp.get("c.style");
        if (TextUtils.isEmpty(style_url)) {
            // The callback is called here without a null check, so sync requires a non-null
            // callback.
            callback.onComplete();
            return;
        }
        // The slice keeps the leading slash so it joins rootPath directly: a/b/blue.zip gives
        // /blue.zip. A URL without a slash makes substring(-1) throw.
        zipName = style_url.substring(style_url.lastIndexOf("/"));
        // An existing zip with the same name counts as synced, so a new theme needs a new file
        // name.
        if (new File(rootPath + zipName).exists()) {
            callback.onComplete();
            return;
        }
        // Registering lets Aria deliver onTaskFail or onTaskComplete to this object; both handlers
        // unregister again.
        Aria.download(this).register();
        Aria.download(this)
                .load(style_url)
                .setFilePath(rootPath + zipName, true)
                .create();
    }

    public int color(@ColorRes int resId) {
        if (configJson == null)
            return ContextCompat.getColor(context, resId);
        // The key is "colors." plus the resource entry name, so R.color.primary looks up
        // colors.primary. A non-empty value must be in a format Color.parseColor accepts, or it
        // throws.
        String cid = "colors." + ReflectionUtil.getName(context, resId);
        String value = JsonUtil.getJsonData(configJson, cid);
        if (TextUtils.isEmpty(value)) {
            return ContextCompat.getColor(context, resId);
        }
        return Color.parseColor(value);
    }


    public int color(@ColorRes int resId, String alpha) {
        int cc = color(resId);
        // An opaque color such as 0xFF3366CC gives ff3366cc, and its first two digits are
        // replaced: alpha 80 yields #803366cc. A six-digit result gets the alpha prefixed instead.
        // Other lengths reach parseColor without a # and it throws.
        String hex = Integer.toHexString(cc);
        if (hex.length() == 6) {
            hex = "#" + alpha + hex;
        }
        if (hex.length() == 8) {
            hex = hex.substring(2, 8);
            hex = "#" + alpha + hex;
        }
        return Color.parseColor(hex);
    }

    public Bitmap icon(@IdRes int resId) {
        // A theme .png wins over a .jpg with the same entry name; otherwise the bundled resource
        // is decoded.
        File f = new File(themePath + ReflectionUtil.getName(context, resId) + ".png");
        if (f.exists()) return BitmapFactory.decodeFile(f.getPath());
        f = new File(themePath + ReflectionUtil.getName(context, resId) + ".jpg");
        if (f.exists()) return BitmapFactory.decodeFile(f.getPath());
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public Typeface numberFont() {
        return Typeface.createFromAsset(context.getAssets(), "fonts/DIN-MEDIUM.OTF");
    }


    @Download.onTaskFail
    public void onTaskFail(DownloadTask task) {
        Aria.download(this).unRegister();
        Logger.d("主题包下载失败");
        if (callback != null)
            callback.onError();
    }

    @Download.onTaskComplete
    public void onTaskComplete(DownloadTask task) {
        Aria.download(this).unRegister();
        Logger.d("主题包下载完成");
        // The unzip runs on an io thread. The finally block completes the stream even after an
        // IOException, so callback.onComplete still runs on the main thread.
        Observable.<String>create(subscriber -> {
            try {
                ThemeSyncHelper.upZipFile(new File(task.getFilePath()), themePath);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                subscriber.onCompleted();
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                    }
                });


    }
}
