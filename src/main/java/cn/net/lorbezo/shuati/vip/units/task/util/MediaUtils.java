/*
 * Produces a cover image for a local or remote video by grabbing one frame and caching it as a
 * JPEG under the app cache directory. getImageForVideo answers at once from the cached file that
 * thumbFile names; on a miss it runs extract on a new thread and posts the file back through MAIN.
 */
package cn.net.lorbezo.shuati.vip.units.task.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.net.lorbezo.shuati.vip.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * 媒体工具：取网络/本地视频的首帧作为封面
 */
public class MediaUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * 取视频封面（后台线程截帧并存入缓存目录，主线程回调）；同一视频只截一次。
     * 截帧失败时不回调。
     */
    public static void getImageForVideo(String videoPath, OnLoadVideoImageListener listener) {
        if (TextUtils.isEmpty(videoPath) || listener == null) {
            return;
        }
        File file = thumbFile(videoPath);
        if (file != null && file.exists() && file.length() > 0) {
            // A cache hit calls back synchronously on the caller's thread, not through MAIN.
            listener.onLoadImage(file);
            return;
        }
        new Thread(() -> {
            File thumb = extract(videoPath);
            if (thumb != null) {
                MAIN.post(() -> listener.onLoadImage(thumb));
            }
        }).start();
    }

    private static File thumbFile(String videoPath) {
        // Null when no application context exists or the folder can't be made; extract then gives
        // up and no callback happens.
        if (App.Companion.getContext() == null) {
            return null;
        }
        File dir = new File(App.Companion.getContext().getCacheDir(), "video_thumb");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The same path always maps to the same name: hex hashCode, underscore, length; e.g. hash
        // 255 and length 20 give ff_20.jpg.
        return new File(dir, Integer.toHexString(videoPath.hashCode()) + "_" + videoPath.length() + ".jpg");
    }

    private static File extract(String videoPath) {
        File file = thumbFile(videoPath);
        if (file == null) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // http and https go through the overload taking request headers, here an empty map;
            // any other string is treated as a local path.
            if (videoPath.startsWith("http://") || videoPath.startsWith("https://")) {
                retriever.setDataSource(videoPath, new HashMap<>());
            } else {
                retriever.setDataSource(videoPath);
            }
            Bitmap bitmap = retriever.getFrameAtTime();
            if (bitmap == null) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Release failures are swallowed so they can't override the result.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 封面加载完成回调
     */
    public interface OnLoadVideoImageListener {
        void onLoadImage(File file);
    }
}
