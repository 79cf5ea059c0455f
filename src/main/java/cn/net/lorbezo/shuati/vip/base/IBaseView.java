/*
 * Four-step page contract: supply a layout id, read arguments, set up views, then run page logic;
 * the inputs may be null.
 */
package cn.net.lorbezo.shuati.vip.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 页面模板：布局 → 数据 → 视图 → 业务
 */
public interface IBaseView {

    int bindLayout();

    void initData(@Nullable Bundle bundle);

    void initView(@Nullable Bundle savedInstanceState, @Nullable View contentView);

    void doBusiness();
}
