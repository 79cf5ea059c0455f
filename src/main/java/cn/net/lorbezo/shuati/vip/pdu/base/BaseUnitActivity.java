/*
 * Activity base that inflates the layout, resolves its BaseUnit from the "unit" extra or
 * unitInstance(), and registers with AtyManager under the unit key. constructUnitData then loads
 * the unit's data: "Local" reads "u.<unitKey>" from Pdu.dp on an io thread and falls back to the
 * server when that is empty. "Server" requests it through Api. Both paths end in onConstructive,
 * which passes the data to the subclass's onConstructUnitData or reports the error and closes the
 * screen. Progress goes through loadService when a subclass sets it, and otherwise through the
 * Loading indicator.
 */
package cn.net.lorbezo.shuati.vip.pdu.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.lorbezo.shuati.vip.base.IBaseView;
import cn.net.lorbezo.shuati.vip.pdu.utils.AtyManager;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.pdu.widget.Loading;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.RouteHelper;
import cn.net.lorbezo.shuati.vip.utils.StatusBarHelper;
import cn.net.lorbezo.shuati.vip.widget.loadsir.LoadingCallback;
import cn.net.lorbezo.shuati.vip.widget.loadsir.TimeoutCallback;

import com.alibaba.fastjson.JSONArray;
import com.kingja.loadsir.core.LoadService;
import com.orhanobut.logger.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class BaseUnitActivity extends BaseUnitUi implements IBaseView {

    /**
     * These values match the literals construct() compares against.
     */
    public static String LOCAL = "Local";
    public static String SERVER = "Server";

    /**
     * Loading indicator used when no loadService is set; it is finished on pause and on every API
     * reply.
     */
    public Loading loading;

    public RouteHelper routeHelper;

    /**
     * Optional; when a subclass assigns it, loading, success and timeout states are shown through
     * it.
     */
    public LoadService loadService;
    protected View contentView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBaseView(bindLayout());

        StatusBarHelper.setDarkStatusIcon(this, true);

        routeHelper = new RouteHelper(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            baseUnit = bundle.getParcelable("unit");
        }

        // With no "unit" extra the subclass supplies a default unit, so the unitKey below is
        // available.
        if (baseUnit == null) {
            baseUnit = unitInstance();
        }

        AtyManager.getInstance().addActivity(this, baseUnit.unitKey);

        // Loading is built on routeHelper, so routeHelper has to be created first.
        loading = new Loading(routeHelper);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (loading != null) {
            loading.finish();
        }
    }

    protected void setBaseView(@LayoutRes int layoutId) {
        contentView = LayoutInflater.from(this).inflate(layoutId, null);
        setContentView(contentView);
    }

    protected abstract View loadingTarget();

    protected abstract BaseUnit unitInstance();

    public void constructUnitData() {
        construct();
    }

    /**
     * Overrides the unit's source before loading; constructUnitData("Server") fetches from the API
     * even if the unit arrived as "Local".
     */
    public void constructUnitData(String construct) {
        baseUnit.construct = construct;
        constructUnitData();
    }


    private void construct() {
        if (baseUnit == null)
            baseUnit = unitInstance();
        if (loadService != null) {
            loadService.showCallback(LoadingCallback.class);
        }
        // The source decides the path: "Local", "Server" or null. Any other value leaves the
        // loading view showing and loads nothing.
        if ("Local".equals(baseUnit.construct))
            getLocalCurrentUnitData();
        else if ("Server".equals(baseUnit.construct))
            getServerData(baseUnit.param);
        else if (baseUnit.construct == null) {
            // A null source means there is nothing to load, so success is shown at once.
            if (loadService != null)
                loadService.showSuccess();
        }
    }

    private void getServerData(String param) {
        // The "startup_first" unit loads without showing any loading indicator.
        if (!baseUnit.unitKey.equals("startup_first")) {
            if (loadService == null)
                loading.start();
            else
                loadService.showCallback(LoadingCallback.class);
        }
        // Both callbacks finish the loading indicator and go through onConstructive with isServer
        // true. A reply shows the success view, and an error shows the timeout view before
        // failInfo closes the screen.
        Api api = new Api(this, baseUnit.unitKey, param, new ApiCallBack() {

            @Override
            public void onResponse(String reply, boolean dpUpdated) {
                loading.finish();
                if (loadService != null) {
                    loadService.showSuccess();
                }
                Logger.e("api请求成功");
                onConstructive(true, true, reply, null);
            }

            @Override
            public void onError(String errorMsg) {
                Logger.e("api请求失败" + errorMsg);
                if (loadService != null) {
                    loadService.showCallback(TimeoutCallback.class);
                }
                loading.finish();
                onConstructive(true, false, errorMsg, null);
            }
        });
        api.request();
    }


    private void getLocalCurrentUnitData() {

        // The cache read and update pack run on Schedulers.io, and the result is delivered on the
        // main thread, where the UI is touched.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String pb_unitData = Pdu.dp.get("u." + baseUnit.unitKey);
                pb_unitData = updateLocalData(pb_unitData);
                subscriber.onNext(pb_unitData);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String pb_unitData) {
                        // An empty cache falls back to a server request with the same param.
                        if (TextUtils.isEmpty(pb_unitData)) {
                            getServerData(baseUnit.param);
                        } else {
                            onConstructive(false, false, "", pb_unitData);
                        }
                    }
                });
    }

    /**
     * Applies unitDataUpdatePack, a JSON array of {"k","v"} objects, writing each value to
     * "u.<unitKey>.<k>" in Pdu.dp. It then rereads "u.<unitKey>" instead of returning its input;
     * with unitKey "home", [{"k":"tab","v":2}] sets "u.home.tab" to 2. With no pack the input is
     * returned unchanged.
     */
    private String updateLocalData(String pb_unitData) {
        if (!TextUtils.isEmpty(baseUnit.unitDataUpdatePack)) {
            JSONArray ops = JsonUtil.toJSONObject(baseUnit.unitDataUpdatePack, JSONArray.class);
            for (int i = 0; i < ops.size(); i++) {
                String key = ops.getJSONObject(i).getString("k");
                Object value = ops.getJSONObject(i).get("v");
                String dpKey = "u." + baseUnit.unitKey + "." + key;
                Pdu.dp.set(dpKey, value);
            }

            pb_unitData = Pdu.dp.get("u." + baseUnit.unitKey);
        }
        return pb_unitData;
    }

    /**
     * Single sink for both sources. A successful non-empty server reply or any local result goes
     * to onConstructUnitData; a server error or empty reply goes to failInfo.
     */
    private void onConstructive(boolean isServer, boolean isSuccess, String api_package, String pb_unitData) {

        if (isServer) {
            if (isSuccess) {
                Logger.d("api=" + baseUnit.unitKey + "请求成功，服务器源数据result=" + api_package);
                // A successful but empty reply is treated as a failure with a fixed message.
                if (api_package.equals("") || TextUtils.isEmpty(api_package)) {
                    failInfo("服务器数据异常");
                } else {
                    if (loadService != null)
                        loadService.showSuccess();
                    onConstructUnitData(true, api_package);
                }
            } else {
                Logger.d("api=" + baseUnit.unitKey + "请求失败，服务器源数据result=" + api_package);
                failInfo(api_package);
            }
        } else {
            Logger.d("本地单元公有数据pb_unitData=" + pb_unitData);
            if (loadService != null)
                loadService.showSuccess();
            onConstructUnitData(isServer, pb_unitData);
        }
    }

    /**
     * Shows the message in an Alert and finishes this activity; subclasses that override it decide
     * whether a load failure closes the screen.
     */
    protected void failInfo(String errorMsg) {
        Alert.open(errorMsg);
        finish();
    }

    /**
     * Subclass hook receiving the reply or cached string; isServer is true when it came from the
     * API and false when it came from the local cache.
     */
    public abstract void onConstructUnitData(boolean isServer, String api_package);
}
