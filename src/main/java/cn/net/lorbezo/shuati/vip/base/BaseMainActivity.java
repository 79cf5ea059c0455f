/*
 * Template activity that inflates bindLayout(), sets it as content, then calls initData with the
 * launch extras, initView and doBusiness in that order. Subclasses can rely on contentView
 * existing before initView runs. The extras may be null when the intent carries none.
 */
package cn.net.lorbezo.shuati.vip.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cn.net.lorbezo.shuati.vip.pdu.base.BaseContainerUnitActivity;

/**
 * 主容器页面：bindLayout → initData(启动参数) → initView → doBusiness
 */
public abstract class BaseMainActivity extends BaseContainerUnitActivity implements IBaseView {

    protected View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(this).inflate(bindLayout(), null);
        setContentView(contentView);
        initData(getIntent().getExtras());
        initView(savedInstanceState, contentView);
        doBusiness();
    }
}
