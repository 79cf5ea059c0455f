// 替身：LoadSir 1.3.x 的“成功”状态（com.kingja.loadsir），库内部用来表示显示原视图
package com.kingja.loadsir.callback;

/** 表示显示被包裹的原视图；自身没有布局 */
public final class SuccessCallback extends Callback {
    @Override
    protected int onCreateView() {
        return 0;
    }
}
