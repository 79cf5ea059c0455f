/*
 * Drives the loading of a unit's data and hands it to a subclass that renders it. onCreate sets up
 * the route helper and loading dialog, runs initData, then takes the unit from unitInstance.
 * onActivityCreated builds the view, registers an optional LoadSir overlay and listeners, and
 * starts construct. The unit's construct value picks the source. "Local" reads the Pdu.dp store
 * off the main thread and falls back to the server when the stored value is empty, while "Server"
 * calls the Api at once. Either path ends in onConstructUnitData. The doApi overloads run one-off
 * requests that share the same loading dialog and the "rt.d.msg" alert.
 */
package cn.net.lorbezo.shuati.vip.pdu.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.pdu.widget.Loading;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.RouteHelper;
import cn.net.lorbezo.shuati.vip.widget.loadsir.LoadingCallback;
import cn.net.lorbezo.shuati.vip.widget.loadsir.TimeoutCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.orhanobut.logger.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class BaseUnitFragment extends Fragment {

    /**
     * These constants hold the same strings that construct compares against to choose between
     * reading the local store and calling the server.
     */
    public static String LOCAL = "Local";
    public static String SERVER = "Server";

    /**
     * Set to true in onActivityCreated and never set back to false in this class.
     */
    protected boolean isViewInitiated;
    /**
     * Holds the inflated root across view re-creation, so the layout is inflated and bound only
     * once for each fragment instance.
     */
    protected View view = null;

    public BaseUnit baseUnit;
    protected Unbinder unbinder;
    public Context context;
    public Loading loading;
    public RouteHelper routeHelper;
    /**
     * Stays null when loadingTarget returns null, and every use checks for that, so fragments
     * without a target show no loading, timeout or success states.
     */
    protected LoadService loadService;

    /**
     * Returns this so the call can be chained after construction. onCreate later replaces the
     * value with unitInstance().
     */
    public BaseUnitFragment setBaseUnit(BaseUnit baseUnit) {
        this.baseUnit = baseUnit;
        return this;
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract int getLayout();

    protected abstract BaseUnit unitInstance();

    public abstract void onConstructUnitData(boolean fromServer, String pb_unitData);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        routeHelper = new RouteHelper(this);
        loading = new Loading(routeHelper);
        initData();
        // Runs after initData, so initData cannot read baseUnit. Any unit passed through
        // setBaseUnit before onCreate is overwritten here.
        baseUnit = unitInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        // When the view is reused, it is removed from its old parent first, because Android
        // refuses to add a view that still has a parent.
        if (view == null) {
            view = inflater.inflate(getLayout(), container, false);
            // Sets the minimum size to the size of the default display, so the root fills the
            // screen even when its content is short.
            view.setMinimumHeight(((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight());
            view.setMinimumWidth(((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth());
            unbinder = ButterKnife.bind(this, view);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        context = getContext();
        initView();
        if (loadingTarget() != null) {
            // Registers only once for each instance. The reload listener starts the whole build
            // again, for example when the timeout view is tapped.
            if (loadService == null) {
                loadService = LoadSir.getDefault().register(loadingTarget(), new Callback.OnReloadListener() {
                    @Override
                    public void onReload(View v) {
                        constructUnitData();
                    }
                });
            }

        }
        initListener();
        //数据构建
        constructUnitData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the cached view makes a re-created fragment inflate and bind again.
        this.view = null;
        try {
            unbinder.unbind();
        } catch (Exception e) {

        }
    }

    /**
     * Subclasses return the view that LoadSir should cover. The default of null turns off the
     * loading, timeout and success states.
     */
    protected View loadingTarget() {
        return null;
    }

    /**
     * 单元数据构建---单元的根入口
     */
    public void constructUnitData() {
        construct();
    }

    /**
     * 单元数据构建---单元的根入口
     */
    public void constructUnitData(String construct_type) {
        // Stores the new source ("Local" or "Server") on the unit before the build starts again,
        // so later reloads use it too.
        if (baseUnit != null) {
            baseUnit.construct = construct_type;
        }
        constructUnitData();
    }

    /**
     * 构建逻辑：
     * Local：从本地获取数据，本地没有数据时到服务器获取
     * Server：到服务器获取数据
     */
    private void construct() {
        if (loadService != null) {
            loadService.showCallback(LoadingCallback.class);
        }
        // A null construct only shows success with no data. Any other unmatched value does
        // nothing, and the loading state stays on.
        if ("Local".equals(baseUnit.construct)) {
            /*从本地获取数据*/
            getLocalCurrentUnitData();
        } else if ("Server".equals(baseUnit.construct)) {
            /*到远端服务器获取数据*/
            getServerData(baseUnit.param);
        } else if (baseUnit.construct == null) {
            if (loadService != null) {
                loadService.showSuccess();
            }
        }
    }

    private void getServerData(String param) {
        loading.start();
        // The unit's key serves as the API key. Success and failure both go to onConstructive with
        // fromServer set to true, so the server branch there decides the outcome.
        new Api(getActivity(), baseUnit.unitKey, param, new ApiCallBack() {
            @Override
            public void onResponse(String result, boolean dpUpdated) {
                loading.finish();
                Logger.e("api请求成功");
                onConstructive(true, true, result, null);
            }

            @Override
            public void onError(String result) {
                Logger.e("api请求失败" + result);
                loading.finish();
                onConstructive(true, false, result, null);
            }
        }).request();
    }

    private void getLocalCurrentUnitData() {
        // The store read and update run on an io thread. The result is delivered on the main
        // thread, where UI work and a possible server request take place.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String pb_unitData = Pdu.dp.get("u." + baseUnit.unitKey);
                //本地有值没值更新
                pb_unitData = updateLocalData(pb_unitData);
                subscriber.onNext(pb_unitData);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String pb_unitData) {
                // An empty or null local value sends the request to the server instead, so "Local"
                // also works as "use the cache, else fetch".
                if (TextUtils.isEmpty(pb_unitData)) {
                    getServerData(baseUnit.param);
                } else {
                    onConstructive(false, false, "", pb_unitData);
                }

            }
        });
    }

    /**
     * The update pack is a JSON array of {"k","v"} objects. For example, unitKey "home" with
     * [{"k":"tab","v":1}] sets "u.home.tab" to 1 and then reads "u.home" back again. With no pack,
     * the original value is returned unchanged.
     */
    private String updateLocalData(String pb_unitData) {
        if (!TextUtils.isEmpty(baseUnit.unitDataUpdatePack)) {
            //0.解析post uIIUnitDataUpdatePack Pack协议数据 k,v
            JSONArray jsonArray = JsonUtil.toJSONObject(baseUnit.unitDataUpdatePack, JSONArray.class);
            //1.把值更新进去
            for (int i = 0; i < jsonArray.size(); i++) {
                //key
                String k_u = jsonArray.getJSONObject(i).getString("k");
                Object v_u = jsonArray.getJSONObject(i).get("v");
                //2.根据单元的key和数据项的key，更新pb_unitData
                String key = "u." + baseUnit.unitKey + "." + k_u;
                Pdu.dp.set(key, v_u);
            }
            //3.取出"u."+getUnitKey()更新后的值
            pb_unitData = Pdu.dp.get("u." + baseUnit.unitKey);
        }
        return pb_unitData;
    }

    /**
     * fromServer chooses which payload holds the data: result for the server, pb_unitData for
     * local. success matters only for server calls.
     */
    private void onConstructive(boolean fromServer, boolean success, String result, String pb_unitData) {
        if (fromServer) {
            if (success) {
                Logger.d("api=" + baseUnit.unitKey + "请求成功，服务器源数据result=" + result);
                // An empty successful response shows an alert and closes the host activity instead
                // of rendering.
                if (result.equals("") || TextUtils.isEmpty(result)) {
                    Alert.open("服务器数据异常");
                    requireActivity().finish();
                } else {
                    if (loadService != null) {
                        loadService.showSuccess();
                    }
                    onConstructUnitData(true, result);
                }
            } else {
                loading.finish();
                Logger.d("api=" + baseUnit.unitKey + "请求失败，服务器源数据result=" + result);
                if (loadService != null) {
                    // Switches to the timeout view. Its reload listener, registered in
                    // onActivityCreated, retries the whole build.
                    loadService.showCallback(TimeoutCallback.class);
                }
                failInfo(result);
            }


        } else {
            Logger.d("本地单元公有数据pb_unitData=" + pb_unitData);
            if (loadService != null) {
                loadService.showSuccess();
            }
            onConstructUnitData(fromServer, pb_unitData);
        }

    }

    /**
     * Subclasses can override this to show failures differently. By default the raw failure text
     * is shown in an alert.
     */
    protected void failInfo(String down_result) {
        Alert.open(down_result);
    }

    /**
     * The dialog starts only if show_loading is requested and it is not already showing, so nested
     * calls do not stack dialogs. On success, the caller is notified before any "rt.d.msg" alert
     * appears. On error, the caller is not notified at all.
     */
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
                //判断是否还存活
                Activity activity = getActivity();
                // The error alert and dialog dismissal run only while the host activity exists and
                // is not destroyed. Otherwise the error is only logged.
                if (activity != null && !activity.isDestroyed()) {
                    String msg = JsonUtil.getJsonData(result, "rt.d.msg");
                    // The "rt.d.msg" field is preferred, and the raw error text is used when that
                    // field is empty.
                    Alert.open(TextUtils.isEmpty(msg) ? result : msg);
                    if (loading != null) loading.finish();
                }

            }
        }).request();
    }

    public void doApi(String api_key, String api_param, ApiResult apiResult) {
        doApi(true, api_key, api_param, apiResult);
    }

    public void doApi(String api_key, ApiResult apiResult) {
        doApi(true, api_key, "", apiResult);
    }

    /**
     * This variant never starts the dialog and passes errors to the caller without an alert.
     * Success still closes a dialog that is showing.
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

    @Override
    public void onPause() {
        super.onPause();
        // Closes the dialog when the fragment pauses, so it does not stay over the next screen.
        if (loading != null)
            loading.finish();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Closes the dialog when the fragment becomes invisible, for example after a pager swipe.
        if (!isVisibleToUser) {
            if (loading != null)
                loading.finish();
        }
    }
}
