// 替身：替代 LoadSir 1.3.x 的 Callback（com.kingja.loadsir），仅含应用调用的成员
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 一种页面状态（加载中 / 空 / 超时……）。子类在 onCreateView 里给出布局 id；
 * 视图首次需要时才填充，随后回调 onViewCreate；显示时回调 onAttach，被换下时回调 onDetach。
 * 点击状态视图时先问 onReloadEvent，返回 false 才交给 OnReloadListener。
 */
public abstract class Callback {

    public interface OnReloadListener {
        void onReload(View v);
    }

    private View rootView;
    private Context context;
    /** 应用的 TimeoutCallback 通过反射按名字读取这个字段，名字和所在类都不能改 */
    private OnReloadListener onReloadListener;

    public Callback() {
    }

    /** 状态视图的布局 id */
    protected abstract int onCreateView();

    /** 状态视图填充后回调一次 */
    protected void onViewCreate(Context context, View view) {
    }

    /** 点击状态视图：返回 true 表示自己处理，不再触发重新加载 */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /** 状态视图显示出来 */
    public void onAttach(Context context, View view) {
    }

    /** 状态视图被换下 */
    public void onDetach() {
    }

    /** 显示本状态时，被包裹的原视图是否仍然可见 */
    public boolean getSuccessVisible() {
        // Always false in this stub, unlike LoadSir's Callback, which returns the value set
        // through setSuccessVisible.
        return false;
    }

    // ---------------- 库内部使用 ----------------

    /** 库内部：绑定上下文与重新加载监听 */
    public final void bindHost(Context context, OnReloadListener onReloadListener) {
        this.context = context;
        this.onReloadListener = onReloadListener;
    }

    /** 库内部：取得（必要时填充）状态视图 */
    public final View obtainRootView() {
        if (rootView == null) {
            int layoutId = onCreateView();
            View view;
            if (layoutId != 0) {
                view = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
            } else {
                view = new FrameLayout(context);
            }
            rootView = view;
            final View clicked = view;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onReloadEvent(Callback.this.context, clicked)) return;
                    if (onReloadListener != null) onReloadListener.onReload(v);
                }
            });
            onViewCreate(context, view);
        }
        return rootView;
    }
}
