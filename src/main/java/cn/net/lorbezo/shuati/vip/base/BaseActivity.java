/*
 * Base for unit activities that fixes the setup order in onCreate and supplies doApi overloads for
 * server calls. onCreate passes the intent extras to initData, wraps the loadingTarget view with
 * LoadSir so its reload callback reruns constructUnitData, then runs initView, loadTheme and
 * doBusiness, which by default calls constructUnitData. The overloads funnel into two forms: one
 * drives the loading indicator and alerts errors itself, the other hands errors to an
 * ApiErrorResult; both alert any rt.d.msg text after a success.
 */
package cn.net.lorbezo.shuati.vip.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiErrorResult;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult;
import cn.net.lorbezo.shuati.vip.pdu.base.BaseUnitActivity;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.StatusBarHelper;

import com.alibaba.fastjson.JSON;
import com.kingja.loadsir.core.LoadSir;
import com.orhanobut.logger.Logger;

/**
 * 单元页面基类：onCreate 中依次 initData → 注册 loadService → initView → loadTheme → doBusiness
 */
public abstract class BaseActivity extends BaseUnitActivity {

    public Context context;
    public BaseActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields point at this activity, so anonymous callbacks and subclasses can reach it
        // without a qualified this.
        context = activity = this;
        initData(getIntent().getExtras());
        // Only subclasses that return a view get a LoadService; the default null skips
        // registration.
        if (loadingTarget() != null) {
            loadService = LoadSir.getDefault().register(loadingTarget(), v -> constructUnitData());
        }
        initView(savedInstanceState, contentView);
        loadTheme();
        doBusiness();
    }

    @Override
    protected View loadingTarget() {
        return null;
    }

    public void loadTheme() {
    }

    /**
     * 白色状态栏、深色图标
     */
    protected void setStatusBar() {
        StatusBarHelper.setStatusBar(this, Color.WHITE);
        StatusBarHelper.setDarkStatusIcon(this, true);
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    public void doApi(boolean show_loading, String api_key, String api_param, ApiResult apiResult) {
        // The indicator starts only when asked and not already showing, so overlapping calls don't
        // restart it.
        if (loading != null && !loading.isShow() && show_loading)
            loading.start();
        Context context = this;
        new Api(context, api_key, api_param, new ApiCallBack() {
            @Override
            public void onResponse(String result, boolean dpUpdated) {
                Logger.e("success_result=" + result);
                apiResult.onSuccess(result);
                // The message is read after onSuccess, so a server message at rt.d.msg is alerted
                // after the caller has handled the data; an empty or absent message shows nothing.
                String msg = JsonUtil.getJsonData(JSON.parseObject(result), "rt.d.msg");
                if (!TextUtils.isEmpty(msg)) {
                    Alert.open(msg);
                }
                if (loading != null)
                    loading.finish();
            }

            @Override
            public void onError(String result) {
                Logger.e("failed_result=" + result);
                // The response can arrive after the page has closed, so a destroyed activity skips
                // both the alert and the loading teardown.
                if (!isDestroyed()) {
                    String msg = JsonUtil.getJsonData(result, "rt.d.msg");
                    // Falls back to the raw error text when it carries no rt.d.msg.
                    Alert.open(TextUtils.isEmpty(msg) ? result : msg);
                    if (loading != null) loading.finish();
                }
            }
        }).request();
    }

    public void doApi(boolean show_loading, String api_key, ApiResult apiResult) {
        doApi(show_loading, api_key, "", apiResult);
    }

    public void doApi(String api_key, String api_param, ApiResult apiResult) {
        doApi(true, api_key, api_param, apiResult);
    }

    public void doApi(String api_key, ApiResult apiResult) {
        doApi(true, api_key, "", apiResult);
    }

    /**
     * Caller-handled variant: it never starts the loading indicator, and on error it only forwards
     * the text to apiResult.
     */
    public void doApi(String api_key, String api_param, ApiErrorResult apiResult) {
        Context context = this;
        new Api(context, api_key, api_param, new ApiCallBack() {
            @Override
            public void onResponse(String result, boolean dpUpdated) {
                Logger.e("success_result=" + result);
                apiResult.onSuccess(result);
                String msg = JsonUtil.getJsonData(JSON.parseObject(result), "rt.d.msg");
                if (!TextUtils.isEmpty(msg)) {
                    Alert.open(msg);
                }
                if (loading != null)
                    loading.finish();
            }

            @Override
            public void onError(String result) {
                apiResult.onError(result);
            }
        }).request();
    }

    public void doApi(String api_key, ApiErrorResult apiResult) {
        doApi(api_key, "", apiResult);
    }
}
