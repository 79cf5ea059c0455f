// 替身：替代 LoadSir 1.3.x 的 LoadService（com.kingja.loadsir），仅含应用调用的成员
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

/** 切换某个已注册目标的状态视图 */
public class LoadService<T> {

    private final LoadLayout loadLayout;

    LoadService(LoadLayout loadLayout) {
        this.loadLayout = loadLayout;
    }

    /** 显示原视图 */
    public void showSuccess() {
        loadLayout.showSuccess();
    }

    /** 把指定状态视图盖到原视图上 */
    public void showCallback(Class<? extends Callback> callback) {
        loadLayout.showCallback(callback);
    }

    /** 修改某个状态视图的内容（立即对该状态视图调用 transport.order） */
    public LoadService<T> setCallBack(Class<? extends Callback> callback, Transport transport) {
        loadLayout.setCallBack(callback, transport);
        return this;
    }

    /** 当前显示的状态；显示原视图时为 SuccessCallback.class */
    public Class<? extends Callback> getCurrentCallback() {
        return loadLayout.getCurrentCallback();
    }
}
