/*
 * Base activity for a unit screen. It takes a BaseUnit from the launching intent and registers
 * with AtyManager. On request it builds the unit's data from the local Pdu.dp store, alone or
 * together with an Api request, and hands each result to the subclass through onConstructUnitData.
 * Results from child screens arrive in onActivityResult and are dispatched by backAction.
 * passivecmd chooses one stored public or private command that fits this unit, its frequency, the
 * highest priority and the latest time, records it and runs it.
 */
package cn.net.lorbezo.shuati.vip.pdu.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.pdu.widget.DialogBox;
import cn.net.lorbezo.shuati.vip.pdu.widget.Loading;
import cn.net.lorbezo.shuati.vip.pdu.widget.Paste;
import cn.net.lorbezo.shuati.vip.pdu.widget.Share;
import cn.net.lorbezo.shuati.vip.utils.CommonUtil;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.LogUtil;
import cn.net.lorbezo.shuati.vip.utils.PassiveCmdUtil;
import cn.net.lorbezo.shuati.vip.utils.SharedPreferencesHelper;
import cn.net.lorbezo.shuati.vip.widgets.dialog.BottomShareDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class BaseUnitActivity extends AppCompatActivity {
    /**
     * Set in onCreate. Its unitKey, construct, constructParam, constructMode and
     * unitDataUpdatdPack drive every data load below.
     */
    public BaseUnit unit;
    /**
     * LOCAL and SERVER hold the two construct values, although construct() compares against the
     * same literals directly.
     */
    public static String LOCAL = "Local";
    public static String SERVER = "Server";
    /**
     * Created in onCreate; started only for "Sync" server loads.
     */
    public Loading loading;
    /**
     * The last dialog recorded through getDialogBox; passivecmd runs nothing while it is showing.
     */
    DialogBox dialogBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The launching intent must carry a BaseUnit extra under "unit". Its unitKey is the key
        // used to register here and to unregister in onDestroy.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        this.unit = intent.getExtras().getParcelable("unit");
        AtyManager.getInstance().addActivity(this, unit.unitKey);
        loading = new Loading(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Loads using whatever unit.construct already holds.
     */
    public void constructUnitData() {
        construct();
    }

    /**
     * Overwrites the load mode before loading, so passing "Server" yields a local delivery plus a
     * server delivery.
     */
    public void constructUnitData(String construct) {
        unit.construct = construct;
        constructUnitData();
    }

    /**
     * Receives the unit's Pdu.dp data string, whether the server path applies, and the server
     * response, which is empty for the local delivery.
     */
    public abstract void onConstructUnitData(String pb_unitData, boolean isUse_serverData, String serverResData);

    /**
     * "Local" only reads the store. "Server" first starts the asynchronous local read and then
     * issues the request, so the subclass can be called twice. A null or unknown mode does
     * nothing.
     */
    private void construct() {
        if ("Local".equals(unit.construct)){
            getLocalCurrentUnitData();
        }else if ("Server".equals(unit.construct)){
            getLocalCurrentUnitData();
            getServerData(unit.constructParam,unit.constructMode);
        }else if (unit.construct==null){

        }
    }

    /**
     * In "Sync" mode the loading widget covers the request and both callbacks close it; other
     * modes run without it.
     */
    private void getServerData(String constructParam,String constructMode) {
        if ("Sync".equals(constructMode)){
            loading.start();
        }
        Api api = new Api(unit.unitKey, "", constructParam, new ApiCallBack() {
            @Override
            public void onResponse(final String success_result, boolean dp_isupdated) {
                if ("Sync".equals(constructMode)){
                    loading.finish();
                }
                LogUtil.e("api请求成功");
                // Re-reads the unit data after the response and reapplies the update pack, so the
                // subclass sees the store as it stands after the request.
                String curUnitData = Pdu.dp.get("u." + unit.unitKey);
                curUnitData = updateLocalData(curUnitData);
                onConstructive(success_result, curUnitData, true, true);
            }

            @Override
            public void onError(String failed_result) {
                LogUtil.e("api请求失败"+failed_result);
                if ("Sync".equals(constructMode)) {
                    loading.finish();
                }
                String curUnitData = Pdu.dp.get("u." + unit.unitKey);
                curUnitData = updateLocalData(curUnitData);
                // Failure still passes the local data along, marked with apiState false.
                onConstructive(failed_result, curUnitData, true, false);
            }

        },BaseUnitActivity.this);
        api.request();
    }

    /**
     * The read runs on the io scheduler and is delivered on the main thread.
     */
    private void getLocalCurrentUnitData() {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                //总主程序还没有初始化
                if (Pdu.dp==null ){
                    // If Pdu has not been initialized yet, it is initialized here with the
                    // application context and the unit package path, and the app style singleton
                    // is set before the store is read.
                    String unitFolderPath = "cn.net.lorbezo.shuati.vip.units";
                    Pdu.init(BaseUnitActivity.this.getApplicationContext(),"shuati.vip","a_1.0.0.8",unitFolderPath);
                    SkbApp.style = Style.getInstance();
                }
                String pb_unitData = Pdu.dp.get("u." + unit.unitKey);
                pb_unitData = updateLocalData(pb_unitData);
                // Emits a single value without onCompleted; the main-thread action below handles
                // it.
                subscriber.onNext(pb_unitData);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String pb_unitData) {
                // The local delivery always has an empty result and isServer false.
                onConstructive("", pb_unitData, false, false);
            }
        });
    }

    /**
     * Writes each pack entry into Pdu.dp under "u.<unitKey>.<k>" and then returns a fresh read of
     * "u.<unitKey>". For example, unitKey "quiz" with pack [{"k":"page","v":2}] sets "u.quiz.page"
     * to 2. With a null or empty pack the input is returned unchanged. The pack is reapplied on
     * every load.
     */
    private String updateLocalData(String pb_unitData) {
        if (!TextUtils.isEmpty(unit.unitDataUpdatdPack)) {
            JSONArray jsonArray = JsonUtil.toJSONObject(unit.unitDataUpdatdPack, JSONArray.class);
            for (int i = 0; i < jsonArray.size(); i++) {
                String k = jsonArray.getJSONObject(i).getString("k");
                Object v = jsonArray.getJSONObject(i).get("v");
                k = "u." + unit.unitKey + "." + k;
                Pdu.dp.set(k, v);
            }
            String new_pb_unitData = Pdu.dp.get("u." + unit.unitKey);
            pb_unitData = new_pb_unitData;
        }
        return pb_unitData;
    }

    /**
     * Routes each result. On server success, "startup_first" is passed on even with an empty
     * result, while other units with an empty result get an alert and the screen closes. On server
     * failure, "user_course_vod" still gets the callback with an empty server result, while other
     * units go to failInfo. Local data is passed straight through.
     */
    private void onConstructive(String result, String pb_unitData, boolean isServer, boolean apiState) {
        if (isServer) {
            if (apiState) {
                LogUtil.d("api=" + unit.unitKey + "请求成功，服务器源数据result=" + result);
                if (unit.unitKey.equals("startup_first")) {
                    onConstructUnitData(pb_unitData, isServer, result);
                }else {
                    if (result.equals("") || TextUtils.isEmpty(result)) {
                        Alert.open("服务器数据异常");
                        finish();
                    } else {
                        onConstructUnitData(pb_unitData, isServer, result);
                    }
                }
            } else {
                // Closes the loading widget on every failure, whatever the mode.
                loading.finish();
                LogUtil.d("api=" + unit.unitKey + "请求失败，服务器源数据result=" + result);
                if (!unit.unitKey.equals("user_course_vod")) {
                    failInfo(result);
                }else {
                    onConstructUnitData(pb_unitData, true, "");
                }
            }
        } else {
            LogUtil.d("本地单元公有数据pb_unitData=" + pb_unitData);
            onConstructUnitData(pb_unitData, isServer, result);
        }
    }

    /**
     * Shows the failure text and closes the screen; it is protected so subclasses can replace this
     * behavior.
     */
    protected void failInfo(String failInfo) {
        Alert.open(failInfo);
        finish();
    }

    /**
     * 需要后退返回调用
     *
     * @param requestCode 请求代号
     * @param resultCode  返回代号
     * @param data        Intent 数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only requestCode 1 with resultCode 3 or 4; data must then carry "action" and
        // "options" extras.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case 3:
                    case 4:
                        String action = data.getStringExtra("action");
                        String options = data.getStringExtra("options");
                        backAction(action, options);
                        break;
                }
                break;
        }
    }

    /**
     * Called by backAction for the "reload" action, with the options string returned by the child.
     */
    public abstract void reload(String options);

    /**
     * Writes the action and options into this activity's own intent, with null stored as "", and
     * returns resultCode 3. The parent's onActivityResult then routes it to backAction.
     */
    private void back(Activity currentActivity, String action, String options) {
        Intent intent = currentActivity.getIntent();
        //设置回传参数
        intent.putExtra("action", action == null ? "" : action);
        intent.putExtra("options", options == null ? "" : options);
        currentActivity.setResult(3, intent);
        //关闭当前单元页面
        currentActivity.finish();
    }

    /**
     * The activity must be a BaseUnitActivity. AtyManager gets the intent carrying the result
     * extras, keyed by the unit's unitKey.
     */
    private void closeUnit(Activity currentActivity, String action, String options) {
        BaseUnitActivity currentUnitActivity = (BaseUnitActivity) currentActivity;
        //设置回传参数
        Intent intent = currentUnitActivity.getIntent();
        intent.putExtra("action", action == null ? "" : action);
        intent.putExtra("options", options == null ? "" : options);
        //关闭当前单元页面
        AtyManager.getInstance().removeUnitActivity(currentUnitActivity.unit.unitKey, intent);
    }

    /**
     * For "cmd", options such as {"action":"x","param":"y"} are forwarded to Pdu.cmd. For
     * "doFunction", constructParam.function names a method with one Activity parameter. For
     * example, {"constructParam":{"function":"f"}} calls f(this). getDeclaredMethod sees only
     * methods declared on the runtime subclass itself, not inherited ones. Lookup and invocation
     * errors are only logged.
     */
    private void backAction(String action, String options) {
        switch (action) {
            case "reload":
                reload(options);
                break;
            case "cmd":
                JSONObject optionsJsonObj = JsonUtil.toJSONObject(options);
                if (optionsJsonObj != null) {
                    String cmdType = optionsJsonObj.getString("action");
                    String param = optionsJsonObj.getString("param");
                    cmd(cmdType, param);
                }
                break;
            case "doFunction":
                String fun = JsonUtil.getJsonData(JsonUtil.toJSONObject(options), "constructParam.function");
                try {
                    Class<?> clazz = getClass();
                    Method method = clazz.getDeclaredMethod(fun, Activity.class);
                    method.invoke(this, this);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Log.e("TAG", "backAction: NoSuchMethodException,"+e.toString() );
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    Log.e("TAG", "backAction: IllegalAccessException,"+e.toString() );

                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    Log.e("TAG", "backAction: InvocationTargetException,"+e.toString() );

                }
                break;
        }
    }

    /**
     * 指令
     */
    private void cmd(String cmdType, String param) {
        // Delegates to the Pdu command runner with this activity as context.
        Pdu.cmd.run(this, cmdType, param);
    }

    /**
     * 部件
     */
    private void openWidget(Activity currentActivity, String widget, String options) {
        // "alert" and "confirm" do nothing. "share" and "share_page" act only when
        // CommonUtil.bindingMobileWithKey returns false. "dialogbox" requires a BaseUnitActivity
        // and records the dialog on it, so passivecmd there can see that the dialog is showing.
        switch (widget) {
            case "alert":
                break;
            case "confirm":
                break;
            case "share":
                if (!CommonUtil.bindingMobileWithKey("share",currentActivity)){
                    Share share = new Share(currentActivity);
                    JSONObject shareJsonObj = JsonUtil.toJSONObject(options);
                    if (shareJsonObj != null) {
                        // fastjson's getIntValue yields 0 when shareType is missing.
                        int shareType = shareJsonObj.getIntValue("shareType");
                        String title = shareJsonObj.getString("title");
                        String description = shareJsonObj.getString("description");
                        String thumbUrl = shareJsonObj.getString("thumbUrl");
                        String shareUrl = shareJsonObj.getString("shareUrl");
                        share.open(shareType, title, description, thumbUrl, shareUrl);
                    }
                }
                break;
            case "paste":
                Paste paste = new Paste(currentActivity);
                JSONObject pasteJsonObj = JsonUtil.toJSONObject(options);
                if (pasteJsonObj != null) {
                    String url = pasteJsonObj.getString("url");
                    paste.open(url);
                }
                break;
            case "dialogbox":
                //弹窗口
                JSONObject dialogboxObj = JsonUtil.toJSONObject(options);
                boolean closeable = dialogboxObj.getBooleanValue("closeable");
                JSONObject contentJsonObj = dialogboxObj.getJSONObject("content");
                String type = dialogboxObj.getString("type");
                DialogBox dialogBox = new DialogBox(currentActivity);
                dialogBox.open(closeable,type,contentJsonObj);
                BaseUnitActivity base = (BaseUnitActivity) currentActivity;
                base.getDialogBox(dialogBox);
                break;
            case "share_page":
                if (!CommonUtil.bindingMobileWithKey("share",currentActivity)){
                    JSONObject shareJsonObj = JsonUtil.toJSONObject(options);
                    if (shareJsonObj != null) {
                        String title = shareJsonObj.getString("title");
                        String description = shareJsonObj.getString("description");
                        String thumbUrl = shareJsonObj.getString("thumbUrl");
                        String shareUrl = shareJsonObj.getString("shareUrl");
                        final BottomShareDialog bottomDialog = new BottomShareDialog(currentActivity,R.style.bottom_dialog);
                        bottomDialog.setDes(title,description,thumbUrl,shareUrl);
                        bottomDialog.show();

                        // Sets the shown dialog's window to full screen width and its content's
                        // height.
                        Window window =bottomDialog.getWindow();
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(lp);

                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters with the same unitKey used in onCreate; the check covers a unit that was
        // never set.
        if (unit!=null) {
            AtyManager.getInstance().removeActivity(this, unit.unitKey);
        }
    }


    /**
     * Works as a setter despite its name; openWidget calls it for "dialogbox".
     */
    public void getDialogBox(DialogBox dialogBox) {
        this.dialogBox = dialogBox;
    }

    public void passivecmd() {
        //声明两个容器
        if (dialogBox == null || !dialogBox.isShow()) {
            // The "common" preferences are used only for the "reboot" timestamp read below.
            SharedPreferencesHelper sp = new SharedPreferencesHelper(this, "common");
            JSONArray passivecmdArray = new JSONArray();
            JSONArray privateArray = new JSONArray();
            //拿到数据
            String publicData = Pdu.dp.get("o.shuati.vip.public");
            String privateData = Pdu.dp.get("o.shuati.vip.private");
            //JSONObject
            JSONObject publicObj = JsonUtil.toJSONObject(publicData);
            if (publicObj != null) {
                Iterator<String> sIterator = publicObj.keySet().iterator();
                while (sIterator.hasNext()) {
                    String key = sIterator.next();
                    JSONObject addObj = publicObj.getJSONObject(key);
                    // The type tag is written into the stored object itself and later decides
                    // which bookkeeping applies.
                    addObj.put("type", "public");
                    passivecmdArray.add(addObj);
                }
            }

            JSONObject privateObj = JsonUtil.toJSONObject(privateData);
            if (privateObj != null) {
                Iterator<String> sIterator = privateObj.keySet().iterator();
                while (sIterator.hasNext()) {
                    String key = sIterator.next();
                    JSONObject addObj = privateObj.getJSONObject(key);
                    addObj.put("type", "private");
                    privateArray.add(addObj);
                    // Private commands are also kept in privateArray, which is handed to
                    // removePrivateInPdu.
                    passivecmdArray.add(addObj);
                }
            }
            // A command is kept when its "unit" string contains "all", or contains this unitKey
            // cut at its first "__". For example, unitKey "exam__2" becomes "exam" and matches
            // "exam,home". Matching is by substring.
            JSONArray unitArray = new JSONArray();
            for (int i = 0; i < passivecmdArray.size(); i++) {
                JSONObject json = passivecmdArray.getJSONObject(i);
                String unitData = JsonUtil.getJsonData(json, "unit");
                if (unitData.contains("all")) {
                    unitArray.add(json);
                } else {
                    if (unitData.contains(get__before(unit.unitKey))){
                        unitArray.add(json);
                    }
                }
            }
            //上面代码已做成获取公告是根据公告指定的 unit 显示
            //最终得到了频率下的passivecmdArray，再根据时间和频率维度，取最大的
            JSONArray freqArray = new JSONArray();
            // The frequency filter applies only to public commands; private ones always pass.
            // Times are in seconds, and a recorded time of 0 means never run.
            for (int i = 0; i < unitArray.size(); i++) {
                JSONObject json = unitArray.getJSONObject(i);
                if (json.getString("type").equals("public")) {
                    long time = PassiveCmdUtil.getInstance().getTime(json.getString("id"));
                    long localTime = System.currentTimeMillis() / 1000L;
                    switch (json.getString("freq")) {
                        case "once":
                            //只做一次
                            if (time == 0) {
                                freqArray.add(json);
                            }
                            break;
                        // Example: last run at t and now t+90000. Since 90000 > 86400, the command
                        // is eligible again.
                        case "1d":
                            //一天一次，并且从未做过
                            if (time == 0) {
                                freqArray.add(json);
                            } else if ((localTime - time) > 60 * 60 * 24L) {
                                //一天一次，并且隔了一天后再次做
                                freqArray.add(json);
                            }
                            break;
                        case "2d":
                            //两天一次，并且从未做过
                            if (time == 0) {
                                freqArray.add(json);
                            } else if ((localTime - time) > 60 * 60 * 24 * 2L) {
                                //并且隔了两天后再次做
                                freqArray.add(json);
                            }
                            break;
                        case "3d":
                            //三天一次，并且从未做过
                            if (time == 0) {
                                freqArray.add(json);
                            } else if ((localTime - time) > 60 * 60 * 24 * 3L) {
                                //并且隔了三天后再次做
                                freqArray.add(json);
                            }
                            break;
                        case "reboot":
                            //重启后再次做
                            long reboot = (long) sp.getSharedPreference("reboot",0L);
                            if (reboot>time){
                                freqArray.add(json);
                            }
                            break;
                        case "null":
                            //无限制
                            freqArray.add(json);
                            break;
                    }
                } else {
                    freqArray.add(json);
                }
            }


            //根据最大的优先级获取指令
            //获取最大的优先级
            int maxPri=0;
            // Missing "pri" reads as 0. For priorities 1, 3 and 3, maxPri becomes 3.
            if (freqArray.size() > 0) {
                maxPri = freqArray.getJSONObject(0).getIntValue("pri");
                for (int h = 0; h < freqArray.size(); h++) {
                    int pri = freqArray.getJSONObject(h).getIntValue("pri");
                    if (pri > maxPri) {
                        maxPri = pri;
                    }
                }
            }

                //含有相同优先级的指令
                JSONArray priArray = new JSONArray();
                if (freqArray.size() > 0) {
                    for (int n = 0; n < freqArray.size(); n++) {
                        int tempPri = freqArray.getJSONObject(n).getIntValue("pri");
                        if (maxPri == tempPri) {
                            priArray.add(freqArray.getJSONObject(n));
                        }
                    }
                }
                //从最大的优先级中找最大的时间段
                long lastTime = 0;
                if (priArray.size() > 0) {
                    lastTime = priArray.getJSONObject(0).getLongValue("time");
                    for (int h = 0; h < priArray.size(); h++) {
                        long time = priArray.getJSONObject(h).getLongValue("time");
                        if (time > lastTime) {
                            lastTime = time;
                        }
                    }
                }

                //找到最大的时间段和最大的优先级对应的指令数据
                JSONObject doJson = null;
                if (priArray.size() > 0) {
                    // Takes the first command with both the top priority and the latest time. On a
                    // full tie, public commands win over private ones, and within each group the
                    // object's key order decides.
                    for (int p = 0; p < priArray.size(); p++) {
                        if (priArray.getJSONObject(p).getLongValue("time") == lastTime) {
                            doJson = priArray.getJSONObject(p);
                            break;
                        }
                    }
                    if (doJson != null) {
                        // Bookkeeping comes before running. A public command's first run is added,
                        // and later runs update its time so its frequency counts from now. A
                        // private command is removed through its destroy, cat, subcat and id
                        // values.
                        switch (doJson.getString("type")) {
                            case "public":
                                if (PassiveCmdUtil.getInstance().getTime(doJson.getString("id")) == 0) {
                                    PassiveCmdUtil.getInstance().add(doJson.getString("id"));
                                } else {
                                    PassiveCmdUtil.getInstance().updataTime(doJson.getString("id"));
                                }
                                break;
                            case "private":
                                String destroy = doJson.getString("destroy");
                                PassiveCmdUtil.getInstance().removePrivateInPdu(destroy, doJson.getString("cat"), doJson.getString("subcat"), privateArray, doJson.getString("id"));
                                break;
                        }
                        //最终指令执行
                        String cmdType = JsonUtil.getJsonData(doJson, "cmd.cmdType");
                        String cmdParam = JsonUtil.getJsonData(doJson, "cmd.param");
                        Pdu.cmd.run(this, cmdType, cmdParam);
                    }
                }
        }
    }

    /**
     * Returns the text before the first "__", or the whole string if there is none: "exam__2"
     * gives "exam" and "home" stays "home".
     */
    private String get__before(String string) {
        String beforeStr = string;
        if (string.contains("__")){
            int index = string.indexOf("__");
            beforeStr = string.substring(0, index);
        }
        return beforeStr;
    }
}
