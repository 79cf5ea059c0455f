/*
 * Hosts web pages in a WebView with JavaScript on, saves downloads into the public Downloads
 * folder through DownloadTask, and handles every link the page opens itself. Links using the
 * openUnit, openWidget or doFunction schemes go to Pdu.cmd.run together with the hosting activity,
 * and all other links load in this same view. An optional LoadListener gets page start and finish
 * events after the base client callbacks have run.
 */
package cn.net.lorbezo.shuati.vip.pdu.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.utils.DownloadTask;

import java.io.File;

public class URLActionWebView extends WebView {
    private Activity activity;
    private long starttime;
    private LoadListener loadListener;

    public URLActionWebView(Context context) {
        this(context, null);
    }

    public URLActionWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public URLActionWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context is cast to Activity, so building this view from a non-Activity context such
        // as the application context throws ClassCastException; the activity is later handed to
        // Pdu.cmd.run.
        activity = (Activity) context;
        init();
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        //http https同时加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an HTTPS page load HTTP subresources; the setting exists only from API 21,
            // hence the version guard.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setAllowFileAccess(true);

        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                // guessFileName builds the name from the Content-Disposition header, the URL path
                // or the MIME type, so two downloads with the same guessed name resolve to the
                // same save path.
                String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                String savePath = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                        + File.separator + fileName;
                // DownloadTask receives the source URL and the target path as a two-element array,
                // in that order.
                new DownloadTask().execute(new String[]{url, savePath});
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //处理url编译问题
                if (url.contains("%22")) {
                    // Each %22 is decoded to a double quote, then the first 23 characters stay as
                    // they are and every forward slash after them becomes a backslash; a URL
                    // shorter than 23 characters makes substring throw.
                    url = url.replaceAll("%22", "\"");
                    String url1 = url.substring(0, 23);
                    String url2 = url.substring(23, url.length());
                    url2 = url2.replaceAll("/", "\\\\");
                    url = url1 + url2;
                }
                if (url.regionMatches(true, 0, "openUnit://", 0, 11) || url.regionMatches(true, 0, "openWidget://", 0, 13) || url.regionMatches(true, 0, "doFunction://", 0, 13)) {
                    url = url.replace("openunit://", "openUnit://");
                    url = url.replace("openwidget://", "openWidget://");
                    url = url.replace("dofunction://", "doFunction://");
                    Pdu.cmd.run(activity, url);
                } else {
                    view.loadUrl(url);
                }
                // Returning true in both branches tells WebView the navigation was handled here,
                // so the system never opens an external browser.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                starttime = System.currentTimeMillis();
                if (loadListener != null) {
                    loadListener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                long endTime = System.currentTimeMillis();
                if (loadListener != null) {
                    loadListener.onPageFinished(view, url);
                }
            }
        });
    }

    /**
     * Only one listener is held; a later call replaces the earlier one, and passing null stops the
     * callbacks.
     */
    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public interface LoadListener {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);
    }
}
