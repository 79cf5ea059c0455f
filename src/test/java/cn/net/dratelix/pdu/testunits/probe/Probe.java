/*
 * Saves the param handed to open in a static field, so a test can check it after routing.
 */
package cn.net.dratelix.pdu.testunits.probe;

import android.app.Activity;

/**
 * 测试用单元：Router 按 basePackage.probe.Probe 找到它并调用 open
 */
public class Probe {

    public static String openedWith;

    public void open(String param, Activity activity) {
        openedWith = param;
    }
}
