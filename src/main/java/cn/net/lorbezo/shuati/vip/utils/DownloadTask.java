/*
 * Downloads one file in the background and then tries to open it in another app. execute() must
 * receive the source URL and the destination path, in that order. doInBackground streams the
 * response into the path and records the outcome in fields. AsyncTask runs onPostExecute on the
 * main thread after the background step, and it reads those fields to choose between a failure
 * alert and an ACTION_VIEW intent typed by the URL's file extension.
 */
package cn.net.lorbezo.shuati.vip.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.webkit.MimeTypeMap;

import cn.net.lorbezo.shuati.vip.App;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Void, Void> {
    private String url;
    private String destPath;
    /**
     * Set only on IOException, so any run that finishes without one is treated as a success.
     */
    private boolean failed;

    @Override
    protected void onPreExecute() {
        Alert.open("开始下载");
    }

    @Override
    protected Void doInBackground(String... params) {
        url = params[0];
        destPath = params[1];
        HttpURLConnection urlConnection = null;
        OutputStream os = null;
        try {
            URL url = new URL(params[0]);
            urlConnection = (HttpURLConnection) url
                    .openConnection();
            // Limits of 15 seconds on connecting and on each read make a stalled server end in an
            // IOException and the failure path instead of hanging.
            urlConnection.setConnectTimeout(15000);
            urlConnection.setReadTimeout(15000);
            InputStream in = urlConnection.getInputStream();
            os = new FileOutputStream(params[1]);
            // Copies in 10 KB chunks until read() returns -1 at end of stream. Writing only len
            // bytes keeps the stale tail of the buffer out of the file.
            byte[] data = new byte[1024 * 10];
            int len;
            while ((len = in.read(data)) != -1) {
                os.write(data, 0, len);
            }
            in.close();
        } catch (IOException e) {
            failed = true;
            Log.e("loper7", "download error", e);
        } finally {
            // Runs on success and on failure alike, releasing the connection and closing the file;
            // an error while closing is ignored.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {

                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (failed) {
            Alert.open("下载失败");
            return;
        }
        Alert.open("完成下载");

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required when an activity is started from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        String type = getMIMEType(url);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            uri = Uri.fromFile(new File(destPath));
        } else {
            uri = Uri.fromFile(new File(destPath));
        }
        Logger.d("mimiType:" + type + ", uri:" + uri);
        intent.setDataAndType(uri, type);
        try {
            App.Companion.getContext().startActivity(intent);
        } catch (Exception e) {
            Log.e("loper7", e.getMessage());
            Alert.open("没有找到打开该文件的应用程序");
        }
    }

    /**
     * Derives the MIME type from the URL's extension; for example, a URL ending in "report.pdf"
     * gives "pdf" and then "application/pdf". An unmapped extension leaves null, and the intent is
     * then sent without a type.
     */
    private String getMIMEType(String url) {//获取mimiType
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        Logger.d("extension:{}"+extension);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }
}
