// 替身：LoadSir 1.3.x 内部的状态容器（com.kingja.loadsir），库内部使用
package com.kingja.loadsir.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.Map;

/** 包住原视图的 FrameLayout：状态视图叠在原视图上面，原视图按 getSuccessVisible 显示或隐藏 */
final class LoadLayout extends FrameLayout {

    private final View successView;
    private final Callback.OnReloadListener onReloadListener;
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private Class<? extends Callback> current = SuccessCallback.class;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    LoadLayout(Context context, View successView, Callback.OnReloadListener onReloadListener) {
        super(context);
        this.successView = successView;
        this.onReloadListener = onReloadListener;
        addView(successView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void addCallback(Callback callback) {
        callback.bindHost(getContext(), onReloadListener);
        callbacks.put(callback.getClass(), callback);
    }

    private Callback obtain(Class<? extends Callback> cls) {
        Callback callback = callbacks.get(cls);
        // LoadSir throws IllegalArgumentException for a callback class that was never added; here
        // it is created and registered on first use instead.
        if (callback == null) {
            // 没在 LoadSir.beginBuilder() 里登记过：按无参构造临时创建
            try {
                java.lang.reflect.Constructor<? extends Callback> c = cls.getDeclaredConstructor();
                c.setAccessible(true);
                callback = c.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("Callback " + cls.getName() + " 未登记且无法创建", e);
            }
            addCallback(callback);
        }
        return callback;
    }

    Class<? extends Callback> getCurrentCallback() {
        return current;
    }

    void showSuccess() {
        showCallback(SuccessCallback.class);
    }

    void showCallback(final Class<? extends Callback> cls) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showCallback(cls);
                }
            });
            return;
        }
        if (cls == null) return;
        if (cls == current) return;

        // 换下旧状态
        if (current != SuccessCallback.class) {
            Callback old = callbacks.get(current);
            if (old != null) {
                View oldView = old.obtainRootView();
                if (oldView.getParent() == this) removeView(oldView);
                old.onDetach();
            }
        }
        current = cls;

        if (cls == SuccessCallback.class) {
            successView.setVisibility(View.VISIBLE);
            return;
        }
        Callback callback = obtain(cls);
        View view = callback.obtainRootView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        successView.setVisibility(callback.getSuccessVisible() ? View.VISIBLE : View.INVISIBLE);
        callback.onAttach(getContext(), view);
    }

    void setCallBack(Class<? extends Callback> cls, Transport transport) {
        if (cls == null || transport == null || cls == SuccessCallback.class) return;
        Callback callback = obtain(cls);
        transport.order(getContext(), callback.obtainRootView());
    }
}
