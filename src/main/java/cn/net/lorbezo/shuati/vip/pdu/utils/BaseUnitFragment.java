/*
 * Fragment counterpart of the unit activity. It holds a BaseUnit given through setBaseUnit and
 * builds its data from Pdu.dp, either locally or locally plus an Api request, delivering results
 * through onConstructUnitData. setBaseUnit, and setLoading for "Sync" server loads, must come
 * before constructUnitData. Pdu.dp must already be initialized, server failures pass empty local
 * data, and failInfo only shows an alert.
 */
package cn.net.lorbezo.shuati.vip.pdu.utils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.pdu.widget.Loading;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class BaseUnitFragment extends Fragment {
    public BaseUnit baseUnit;
    /**
     * Set true once onActivityCreated runs; subclasses can use it as a readiness flag.
     */
    protected boolean isViewInitiated;
    public static String LOCAL = "Local";
    public static String SERVER = "Server";
    public Loading loading;

    public void setBaseUnit(BaseUnit baseUnit) {
        this.baseUnit = baseUnit;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
    }

    /**
     * Must be called before a "Sync" server load, because start and finish use this widget.
     */
    protected void setLoading(Activity activity) {
        loading = new Loading(activity);
    }

    public void constructUnitData() {
        construct();
    }

    public void setData(String Data, String key) {

    }

    /**
     * With no baseUnit the mode is not stored, and construct then does nothing.
     */
    public void constructUnitData(String way) {
        if (baseUnit != null) {
            baseUnit.construct = way;
        }
        constructUnitData();
    }

    public abstract void onConstructUnitData(String pb_unitData, boolean isUse_serverData, String serverResData);

    /**
     * Requires a non-null baseUnit and mode. "Server" starts the local read and then the request,
     * so the subclass can be called twice.
     */
    private void construct() {
        if (baseUnit != null && baseUnit.construct != null) {
            if ("Local".equals(baseUnit.construct)) {
                getLocalCurrentUnitData();
            } else if ("Server".equals(baseUnit.construct)) {
                getLocalCurrentUnitData();
                getServerData(baseUnit.constructParam, baseUnit.constructMode);
            }
        }
    }

    private void getServerData(String constructParam, String constructMode) {
        if ("Sync".equals(constructMode)) {
            loading.start();
        }
        // The host activity given to Api is taken when the request is built.
        Api api = new Api(baseUnit.unitKey, "", constructParam, new ApiCallBack() {
            @Override
            public void onResponse(final String success_result, boolean dp_isupdated) {
                if ("Sync".equals(constructMode)) {
                    loading.finish();
                }
                LogUtil.e("api请求成功");
                String pb_unitData = Pdu.dp.get("u." + baseUnit.unitKey);
                pb_unitData = updateLocalData(pb_unitData);
                onConstructive(success_result, pb_unitData, true, true);
            }

            @Override
            public void onError(String failed_result) {
                LogUtil.e("api请求失败" + failed_result);
                if ("Sync".equals(constructMode)) {
                    loading.finish();
                }
                // Failure sends empty unit data rather than the stored data.
                onConstructive(failed_result, "", true, false);
            }

        }, getActivity());
        api.request();
    }

    private void getLocalCurrentUnitData() {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {

                // Runs on the io scheduler and assumes Pdu.dp is already initialized, since
                // nothing here initializes it.
                String pb_unitData = Pdu.dp.get("u." + baseUnit.unitKey);
                pb_unitData = updateLocalData(pb_unitData);
                subscriber.onNext(pb_unitData);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String pb_unitData) {
                onConstructive("", pb_unitData, false, false);
            }
        });
    }

    /**
     * Writes each pack entry into Pdu.dp under "u.<unitKey>.<k>" and returns a fresh read of
     * "u.<unitKey>". A null or empty pack returns the input unchanged.
     */
    private String updateLocalData(String pb_unitData) {
        if (!TextUtils.isEmpty(baseUnit.unitDataUpdatdPack)) {
            JSONArray jsonArray = JsonUtil.toJSONObject(baseUnit.unitDataUpdatdPack, JSONArray.class);
            for (int i = 0; i < jsonArray.size(); i++) {
                String k = jsonArray.getJSONObject(i).getString("k");
                Object v = jsonArray.getJSONObject(i).get("v");
                k = "u." + baseUnit.unitKey + "." + k;
                Pdu.dp.set(k, v);
            }
            String new_pb_unitData = Pdu.dp.get("u." + baseUnit.unitKey);
            pb_unitData = new_pb_unitData;
        }
        return pb_unitData;
    }

    /**
     * No unitKey gets special handling here: every server success is passed on, even an empty one,
     * and every failure goes to failInfo.
     */
    private void onConstructive(String result, String pb_unitData, boolean isServer, boolean apiState) {
        LogUtil.e(isServer + "本地单元公有数据pb_unitData=" + pb_unitData);
        if (isServer) {
            if (apiState) {
                LogUtil.e("api=" + baseUnit.unitKey + "请求成功，服务器源数据result=" + result);
                onConstructUnitData(pb_unitData, true, result);
            } else {
                LogUtil.e("api=" + baseUnit.unitKey + "请求失败，服务器源数据result=" + result);
                failInfo(result);
            }
        } else {
            onConstructUnitData(pb_unitData, isServer, result);
        }
    }

    /**
     * Only shows the alert and leaves the host activity open; subclasses may override it.
     */
    protected void failInfo(String failInfo) {
        Alert.open(failInfo);
    }

    /**
     * Called with the options string of a reload request.
     */
    public abstract void reload(String options);
}
