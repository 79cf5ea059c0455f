/*
 * Starts the library and must run before the other classes are used. It records the app id, base
 * package and context in Config2, and obtains or creates a persistent client code. It then marks
 * whether the host package is whitelisted and creates the Dp, Cmd and AppInfo instances that Api
 * and MessageCallback reach through the static fields.
 */
package cn.net.dratelix.pdu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.net.dratelix.pdu.cmd.Cmd;
import cn.net.dratelix.pdu.dp.Dp;

public class Pdu {
    private Pdu(){}

    /**
     * 数据池
     */
    public static Dp dp;

    public static Cmd cmd;

    public static AppInfo app;

    private static void initDependencies(Context context) {
        String packName = context.getPackageName();

        // This loop only ever sets the flag to true, so a value that is already true stays true
        // even on a mismatch.
        for (int i=0;i<Config2.packageWhitelist.length;i++){
            if (Config2.packageWhitelist[i].equals(packName)){
                Config2.packageMatched = true;
            }
        }

        dp = Dp.getInstance(context);
        cmd = Cmd.getInstance();
        app = AppInfo.getInstance(context);
    }

    @SuppressLint({"MissingPermission", "HardwareIds", "CommitPrefEdits"})
    public static String getClientCode(Context context){
        String _id = "";
        if(context == null){
            return _id;
        }
        // The code is generated once with DeviceCode.generate and kept in the "commoninfo"
        // preferences, so later calls return the same value.
        SharedPreferences preferences = context.getSharedPreferences("commoninfo", Context.MODE_PRIVATE);
        _id = preferences.getString("clientcode", "");

        if(TextUtils.isEmpty(_id)){
            _id = DeviceCode.generate(context);
            preferences.edit().putString("clientcode", _id).apply();
        }
        return _id;
    }

    public static void init(Context context, String appId, String basePackage){
        Config2.appId = appId;
        // The client code is read before initDependencies runs, so it comes from the given context
        // even when the package is not whitelisted.
        Config2.clientCode = getClientCode(context);
        Config2.basePackage = basePackage;
        Config2.context = context;
        initDependencies(context);
    }
}
