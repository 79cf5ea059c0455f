/*
 * Returns the Java package that holds the generated R class, which can differ from the installed
 * application id; the context argument is not used.
 */
package cn.net.lorbezo.shuati.vip.utils;

import android.content.Context;

import cn.net.lorbezo.shuati.vip.R;

/**
 * 包名工具：应用的包名（applicationId）与代码包名不同，路由要的是代码包名
 */
public class PackageUtils {

    /**
     * 代码包名，即 R 所在的包
     */
    public static String getPackageName(Context context) {
        return R.class.getPackage().getName();
    }
}
