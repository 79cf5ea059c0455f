/*
 * Extends the nested-scroll web view to run in-app commands and downloads from page content. It
 * enables JavaScript and file access and hides the scroll bars. Download links are saved to the
 * public Downloads folder through DownloadTask. Every link is intercepted. openunit, openwidget
 * and dofunction links get their camel-case scheme back and run through Pdu.cmd, while all other
 * links load in the same view. Page start and finish events are forwarded to an optional
 * LoadListener.
 */
package cn.net.lorbezo.shuati.vip.pdu.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.utils.DownloadTask;
import cn.net.lorbezo.shuati.vip.widget.NestedScrollWebView;

import java.io.File;

/**
 * 内嵌网页，支持openUnit、openWidget、doFunction等应用内跳转链接及文件下载
 */
public class URLActionScrollWebView extends NestedScrollWebView {

    private Activity activity;
    private LoadListener loadListener;
    private long starttime;

    public URLActionScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be an Activity, because Pdu.cmd.run needs one. Any other context makes
        // this cast throw.
        activity = (Activity) context;
        init();
    }

    public URLActionScrollWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public URLActionScrollWebView(Context context) {
        this(context, null);
    }

    private void init() {
        //隐藏滚动条
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setAllowFileAccess(true);

        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The file name is guessed from the URL, Content-Disposition and MIME type, and
                // the file goes to the public Downloads directory.
                String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                String path = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + fileName;
                new DownloadTask().execute(url, path);
            }
        });
        setWebViewClient(new WebViewClient() {

            //拦截URL
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("ok", "click url = " + url);
                //针对不兼容%22格式添加特殊处理
                if(url.contains("%22")){
                    url = url.replaceAll("%22","\"");
                    String needreplace = url.substring(23, url.length());
                    url = url.substring(0,23) + needreplace.replaceAll("/","\\\\");
                }

                if (url.startsWith("openunit://") || url.startsWith("openwidget://") || url.startsWith("dofunction://")) {
                    url = url.replace("openunit://", "openUnit://");
                    url = url.replace("openwidget://", "openWidget://");
                    url = url.replace("dofunction://", "doFunction://");
                    Pdu.cmd.run(activity, url);
                } else {
                    view.loadUrl(url);
                }
                // Returning true for every link stops the WebView from handling navigation itself.
                // Links that are not app commands are loaded explicitly in this same view.
                return true;
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Stores the time the page load started.
                starttime = System.currentTimeMillis();
                if (loadListener != null) {
                    loadListener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                System.currentTimeMillis();
                if (loadListener != null) {
                    loadListener.onPageFinished(view, url);
                }
            }

        });
    }

    /**
     * Only one listener is kept. Setting null stops the forwarding of load events.
     */
    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Gets the page start and finish events from the WebViewClient after its own handling has run.
     */
    public interface LoadListener {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);
    }
}
