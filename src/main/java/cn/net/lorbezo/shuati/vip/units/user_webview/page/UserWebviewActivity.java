/*
 * Shows either a remote page or inline HTML, as described by the unit's JSON construct parameter,
 * under a top bar whose title follows the page title. initData parses the parameter into wv, which
 * initView then relies on to configure and load the WebView. doBusiness asks for unit data;
 * onConstructUnitData sets the top-bar icons and the command that runs when web history is
 * exhausted. Back key, back press and the left button step back through web history first and
 * otherwise run that command. The right button shares news pages through a share widget command.
 */
package cn.net.lorbezo.shuati.vip.units.user_webview.page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.pdu.utils.URLActionWebView;
import cn.net.lorbezo.shuati.vip.ui.base.BaseActivity;
import cn.net.lorbezo.shuati.vip.units.user_webview.model.WebviewBean;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;

import com.alibaba.fastjson.JSONObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.umeng.socialize.UMShareAPI;

public class UserWebviewActivity extends BaseActivity {

    /**
     * Both fields stay null until onConstructUnitData runs. Back navigation and the right button
     * pass them to Pdu.cmd.run.
     */
    private String topbarCmdType;
    private String topbarParam;
    @BindView(R.id.url_action_web_view)
    URLActionWebView urlActionWebView;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.stl_middle)
    SmartTabLayout stlMiddle;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.activity_user_webview)
    LinearLayout activityUserWebview;
    /**
     * Set in initData. initView, the page-finished listener and the right-button handler all
     * dereference wv.getWv().
     */
    private WebviewBean wv;

    @Override
    public void initData(Bundle bundle) {
        // constructParam must be non-null. The nested web-view object may arrive as an escaped
        // string, and these replacements turn it into a real object. For example,
        // {"wv":"{\"model\":\"url\"}"} becomes {"wv":{\"model\":\"url\"}"}, then
        // {"wv":{"model":"url"}"}, then {"wv":{"model":"url"}}.
        String unitParam = unit.constructParam;
        if (unitParam.contains(":\"{")) {
            unitParam = unitParam.replace(":\"{", ":{");
        }
        if (unitParam.contains("\\")) {
            unitParam = unitParam.replace("\\\"", "\"").replace("\\\\", "\\").replace("}\"}", "}}");
        }

        wv = JsonUtil.toJSONObject(unitParam, WebviewBean.class);

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_webview;
    }

    @Override
    public void initView(Bundle savedInstanceState, final View contentView) {

        ButterKnife.bind(this, contentView);

        barLayout.setBackgroundColor(Style.white1);
        activityUserWebview.setBackgroundColor(Style.gray5);
        topbarUnderline.setBackgroundColor(Style.gray4);

        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));

        // The right button stays hidden until onPageFinished decides whether the configured URL is
        // a news page.
        llTopbarRight.setVisibility(View.INVISIBLE);

        // Each page start first shows a loading label, then this callback replaces it with the
        // page's own title once received.
        WebChromeClient wcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                tvTopbarTitle.setText(title);

            }
        };
        WebSettings settings = urlActionWebView.getSettings();
        // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
        settings.setSupportZoom(true);          //支持缩放
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        urlActionWebView.setWebChromeClient(wcc);


        urlActionWebView.setLoadListener(new URLActionWebView.LoadListener() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                tvTopbarTitle.setText("加载中");

            }


            @Override
            public void onPageFinished(WebView view, String url) {


                // When back history exists, the right button keeps its current visibility. Only on
                // the first page is it shown or hidden, and that choice tests the configured URL
                // rather than the finished URL.
                if (urlActionWebView != null && urlActionWebView.canGoBack()) {
                } else {

                    if (wv.getWv().getUrl().contains("news")) {
                        llTopbarRight.setVisibility(View.VISIBLE);
                    } else {
                        llTopbarRight.setVisibility(View.INVISIBLE);
                    }
                }

            }


        });

        LogUtil.e(wv.toString());
        // Nothing is loaded unless wv.getWv() exists and has a non-empty model. A model other than
        // "url" or "html" also loads nothing.
        if (wv.getWv() != null && !TextUtils.isEmpty(wv.getWv().getModel())) {


            if (wv.getWv().getModel().equals("url")) {
                // Coupon URLs get the client code appended with "&", which assumes the URL already
                // has a query string.
                if (wv.getWv().getUrl().contains("type=coupon")) {
                    wv.getWv().setUrl(wv.getWv().getUrl() + "&clientcode=" + CommonUtil.getclientcode(UserWebviewActivity.this));
                }
                urlActionWebView.loadUrl(wv.getWv().getUrl());
            } else if (wv.getWv().getModel().equals("html")) {
                // Inline HTML is loaded with a null base URL and UTF-8 encoding.
                urlActionWebView.loadDataWithBaseURL(null, wv.getWv().getHtml(), "text/html", "utf-8", null);
            }
        }
        passivecmd();
    }

    @Override
    public void doBusiness() {
        // The unit data arrives through onConstructUnitData, which fills the top-bar icons and the
        // command fields.
        constructUnitData();
    }

    @OnClick({R.id.ll_topbar_Left, R.id.ll_topbar_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_topbar_Left:
                if (urlActionWebView != null && urlActionWebView.canGoBack()) {
                    urlActionWebView.goBack();
                } else {
                    Pdu.cmd.run(UserWebviewActivity.this, topbarCmdType, topbarParam);
                }
                break;

            case R.id.ll_topbar_right:

                // no takes the part after the first "=" of the last "&"-separated segment
                // containing "wb_no". For example, "...?a=1&wb_no=42" gives "42". If no segment
                // matches, no stays empty.
                String no = "";
                if (wv.getWv().getUrl().contains("news")) {
                    String[] str = wv.getWv().getUrl().split("&");
                    for (int i = 0; i < str.length; i++) {
                        if (str[i].contains("wb_no")) {
                            no = str[i].split("=")[1];
                        }
                    }
                    // When no share configuration exists, tapping does nothing. Otherwise
                    // "[title]" in the content is replaced by the current top-bar title, and the
                    // command runs with {"widget":"share_page","options":{title, description,
                    // thumbUrl, shareUrl}}.
                    JSONObject js3 = Pdu.dp.getJsonObject("c.other.share_config.share_news");
                    if (js3!=null){
                        String title = js3.getString("title");
                        String content = js3.getString("content");
                        content=content.replace("[title]",tvTopbarTitle.getText().toString());
                        String cmdType = "openWidget";
                        JSONObject js2 = new JSONObject();
                        js2.put("title", title);
                        js2.put("description", content);
                        js2.put("thumbUrl", js3.getString("img"));
                        js2.put("shareUrl", CommonUtil.spellShareUrl(UserWebviewActivity.this, js3.getString("url"), no));
                        JSONObject js = new JSONObject();
                        js.put("widget", "share_page");
                        js.put("options", js2);
                        Pdu.cmd.run(UserWebviewActivity.this, cmdType, js.toJSONString());
                    }
                } else {
                    Pdu.cmd.run(UserWebviewActivity.this, topbarCmdType, topbarParam);
                }
                break;

        }
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // Values are read by dotted path from the unit data. Icon names are resolved through
        // style.iconStr and tinted gray2.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);

        String btnLeftIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.icon");
        btnLeftIcon = SkbApp.style.iconStr(btnLeftIcon);
        CommonUtil.bindImgWithColor(btnLeftIcon, Style.gray2, ivTopbarLeft);

        String btnRightIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_right.icon");
        btnRightIcon = SkbApp.style.iconStr(btnRightIcon);
        CommonUtil.bindImgWithColor(btnRightIcon, Style.gray2, ivTopbarRight);

        topbarCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.cmd_click.cmdType");
        topbarParam = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.cmd_click.param");
    }

    @Override
    public void reload( String options) {

    }

    @Override
    protected void onDestroy() {
        // The WebView is emptied, its cache, form data and history are cleared, and it is paused
        // and detached from its parent before destroy. Nulling the field makes the null checks in
        // later back handling skip it.
        if (urlActionWebView != null) {

            urlActionWebView.loadDataWithBaseURL(
                    null, "", "text/html", "utf-8", null);
            urlActionWebView.clearCache(true);
            urlActionWebView.clearFormData();
            urlActionWebView.clearHistory();
            urlActionWebView.onPause();

            ((ViewGroup) urlActionWebView.getParent()).removeView(urlActionWebView);
            urlActionWebView.destroy();
            urlActionWebView = null;
        }

        super.onDestroy();
        // Releases the share SDK after the activity's own teardown.
        UMShareAPI.get(this).release();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is always consumed by returning true, and super is not called, so the framework's
        // default back handling does not run for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {


            if (urlActionWebView != null && urlActionWebView.canGoBack()) {
                urlActionWebView.goBack();

            } else {
                Pdu.cmd.run(UserWebviewActivity.this, topbarCmdType, topbarParam);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so share flows started from this screen receive their
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (urlActionWebView.canGoBack()) {
            urlActionWebView.goBack();
        } else {
            Pdu.cmd.run(UserWebviewActivity.this, topbarCmdType, topbarParam);
        }
    }

    /**
     * Sends the "update_dp" API request with empty parameters and only logs the response; errors
     * are ignored. The activity passed in must be a UserWebviewActivity, or the cast throws
     * ClassCastException.
     */
    public void update_dp(Activity activity){
        UserWebviewActivity mActivity =( UserWebviewActivity) activity;
        final String apiKey = "update_dp";
        final ApiCallBack callback = new ApiCallBack() {
            @Override
            public void onResponse(final String response, final boolean fromServer) {
                LogUtil.e(response);
            }

            @Override
            public void onError(String error) {
            }
        };
        Api api = new Api(apiKey, "", "", callback, mActivity);
        api.request();
    }
}
