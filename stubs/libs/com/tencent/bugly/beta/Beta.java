// 替身：替代腾讯 Bugly 升级/热修复（com.tencent.bugly.beta），空操作，仅含应用调用的成员
package com.tencent.bugly.beta;

/** 升级检查：不联网，始终没有升级信息。 */
public class Beta {
    /** 是否启用热修复（替身中无作用）。 */
    public static boolean enableHotfix = false;

    private Beta() {
    }

    public static void checkUpgrade() {
        // 替身：不检查升级
    }

    /** 替身始终返回 null（暂无升级信息）。 */
    public static UpgradeInfo getUpgradeInfo() {
        return null;
    }
}
