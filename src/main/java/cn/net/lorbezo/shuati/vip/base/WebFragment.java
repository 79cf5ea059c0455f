/*
 * Shows one IntroBean in a URLActionWebView, either by loading its URL or by filling a stored HTML
 * template with its head and body content. newInstance puts the bean into the arguments, initData
 * reads it back, initView starts the load and wraps the view in LoadSir, and initListener switches
 * that wrapper between loading and success. After a page finishes, a delayed task stretches the
 * view to the page height, and onDestroy cancels it if it is still pending.
 */
package cn.net.lorbezo.shuati.vip.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.model.IntroBean;
import cn.net.lorbezo.shuati.vip.pdu.base.URLActionWebView;
import cn.net.lorbezo.shuati.vip.widget.loadsir.LoadingCallback;

import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import cn.net.lorbezo.shuati.vip.R;

public class WebFragment extends BaseFragment {
    private IntroBean intro;
    private Handler handler = new Handler();
    /**
     * One shared instance, so removeCallbacks in onDestroy can cancel whatever was posted.
     */
    private Runable runable = new Runable();
    @BindView(R.id.webView)
    URLActionWebView webView;
    private LoadService loadService;

    /**
     * The bean is stored as a Serializable under "intro", the key initData reads.
     */
    public static WebFragment newInstance(IntroBean intro) {
        WebFragment webFragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("intro", intro);
        webFragment.setArguments(bundle);
        return webFragment;
    }

    @Override
    protected void initData() {
        intro = (IntroBean) getArguments().getSerializable("intro");
    }

    @Override
    protected void initView() {
        // Without a bean nothing loads and loadService is never registered.
        if (intro == null) return;
        if (intro.isUrl()) {
            webView.loadUrl(intro.url);
        } else if (intro.html != null) {
            String html = Pdu.dp.get("c.other.html");
            // A placeholder is replaced only when the template has it and the bean gives a value;
            // otherwise its literal text stays in the page.
            if (html.contains("{body_content}") && intro.html.body_content != null) {
                html = html.replace("{body_content}", intro.html.body_content);
            }
            if (html.contains("{head}") && intro.html.head != null) {
                html = html.replace("{head}", intro.html.head);
            }
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
        // The retry callback shows the loading state again and reloads the current page.
        loadService = LoadSir.getDefault().register(webView, view -> {
            loadService.showCallback(LoadingCallback.class);
            webView.reload();
        });
        loadService.showCallback(LoadingCallback.class);
    }

    @Override
    protected void initListener() {
        // Returning true consumes every long press, so the web view's default long-press handling
        // does not run.
        webView.setOnLongClickListener(v -> true);
        webView.setLoadListener(new URLActionWebView.LoadListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadService.showCallback(LoadingCallback.class);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loadService.showSuccess();
                if (webView == null) {
                    return;
                }
                // The resize runs 500 ms later, on the same shared runnable.
                handler.postDelayed(runable, 500);
            }
        });
    }

    @Override
    protected int getLayout() {
        return cn.net.lorbezo.shuati.vip.R.layout.fragment_web;
    }

    // Resizes the web view to fit its rendered content height
    class Runable implements Runnable {
        @Override
        public void run() {
            ViewGroup.LayoutParams params;
            params = webView.getLayoutParams();
            // Width is forced to the full screen width in pixels.
            params.width = getResources().getDisplayMetrics().widthPixels;
            // Content height times scale plus 100 pixels; for example, 800 at scale 2.0 gives
            // 1700.
            params.height = (int) (webView.getContentHeight()
                    * webView.getScale()+100);
            webView.setLayoutParams(params);
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(runable);
        super.onDestroy();
    }

}
