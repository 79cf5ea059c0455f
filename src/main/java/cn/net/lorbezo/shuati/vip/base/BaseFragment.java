/*
 * Base for plain page fragments with a fixed lifecycle order: initData runs in onCreate once a
 * RouteHelper and Loading exist, onCreateView inflates getLayout() and binds it with ButterKnife,
 * and onActivityCreated wraps the loadingTarget view with LoadSir before running initView and
 * initListener. onDestroyView unbinds the views and drops loadService so the next view registers
 * again, and onPause hides the loading indicator. The doApi overloads match the activity's:
 * success goes to the caller and any rt.d.msg text is alerted; errors are either alerted here or
 * handed to an ApiErrorResult.
 */
package cn.net.lorbezo.shuati.vip.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiErrorResult;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiResult;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.pdu.widget.Loading;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.RouteHelper;

import com.alibaba.fastjson.JSON;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.orhanobut.logger.Logger;

/**
 * 普通页面碎片（非单元）：onCreate 中 initData，视图建好后注册 loadService，再 initView → initListener
 */
public abstract class BaseFragment extends Fragment {

    protected final BaseFragment instance = this;
    public Context context;
    public RouteHelper routeHelper;
    public Loading loading;
    protected LoadService loadService;
    protected View view;
    protected Unbinder unbinder;

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract int getLayout();

    protected View loadingTarget() {
        return null;
    }

    protected void reload() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        routeHelper = new RouteHelper(this);
        // Loading is built on the RouteHelper, so both exist before initData runs.
        loading = new Loading(routeHelper);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(getLayout(), container, false);
        // Binding happens before onActivityCreated, so initView and initListener can already use
        // the injected fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The null check keeps one LoadService per view. Its retry calls reload(), which does
        // nothing unless a subclass overrides it.
        if (loadingTarget() != null && loadService == null) {
            loadService = LoadSir.getDefault().register(loadingTarget(), v -> reload());
        }
        initView();
        initListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Cleared so the next onActivityCreated registers LoadSir against the new view instead of
        // keeping the old wrapper.
        loadService = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the indicator whenever the page leaves the foreground, even if a request is still
        // pending.
        if (loading != null)
            loading.finish();
    }

    public void doApi(boolean show_loading, String api_key, String api_param, ApiResult apiResult) {
        if (loading != null && !loading.isShow() && show_loading)
            loading.start();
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
                Logger.e("failed_result=" + result);
                // getActivity() is null once the fragment is detached, so a missing or destroyed
                // host skips the alert and the loading teardown.
                Activity activity = getActivity();
                if (activity != null && !activity.isDestroyed()) {
                    String msg = JsonUtil.getJsonData(result, "rt.d.msg");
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
     * Caller-handled variant: no loading indicator is started, and errors go only to apiResult.
     */
    public void doApi(String api_key, String api_param, ApiErrorResult apiResult) {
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
