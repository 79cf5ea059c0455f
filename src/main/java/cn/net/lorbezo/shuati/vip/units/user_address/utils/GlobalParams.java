/*
 * Holds one mutable, process-wide static debug flag, defaulting to true.
 */
package cn.net.lorbezo.shuati.vip.units.user_address.utils;

public class GlobalParams {
    /**
     * 是否Debug
     */
    public static boolean isDebug = true;
}
