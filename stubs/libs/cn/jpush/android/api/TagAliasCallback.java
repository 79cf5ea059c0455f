// 替身：替代极光推送 JPush（cn.jpush.android） 的 TagAliasCallback
package cn.jpush.android.api;

import java.util.Set;

/** 设置别名/标签的结果回调（替身从不回调：没有推送服务）。 */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
