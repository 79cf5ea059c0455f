// 替身：替代腾讯 Bugly（com.tencent.bugly.beta）的升级信息类型，仅作 Beta.getUpgradeInfo() 的返回类型
package com.tencent.bugly.beta;

/** 升级信息（替身中从不产生实例）。 */
public class UpgradeInfo {
    private UpgradeInfo() {
    }
}
