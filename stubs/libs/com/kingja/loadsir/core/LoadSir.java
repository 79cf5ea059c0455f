// 替身：替代 LoadSir 1.3.x 的 LoadSir（com.kingja.loadsir），仅含应用调用的成员
package com.kingja.loadsir.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局配置状态页并把目标视图注册成可切换状态的 LoadService。
 * register 会把目标视图从父布局里取出，换成一个包住它的 LoadLayout（沿用目标原来的 LayoutParams）。
 */
public class LoadSir {

    private static volatile LoadSir defaultInstance;

    private final List<Callback> callbacks = new ArrayList<>();

    private LoadSir() {
    }

    public static LoadSir getDefault() {
        if (defaultInstance == null) {
            synchronized (LoadSir.class) {
                if (defaultInstance == null) defaultInstance = new LoadSir();
            }
        }
        return defaultInstance;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    public <T> LoadService<T> register(Object target) {
        return register(target, null);
    }

    public <T> LoadService<T> register(Object target, Callback.OnReloadListener onReloadListener) {
        View targetView;
        if (target instanceof View) {
            targetView = (View) target;
        } else if (target instanceof Activity) {
            ViewGroup content = ((Activity) target).findViewById(android.R.id.content);
            if (content == null || content.getChildCount() == 0) {
                throw new IllegalArgumentException("Activity 还没有内容视图，无法注册 LoadSir");
            }
            targetView = content.getChildAt(0);
        } else {
            throw new IllegalArgumentException("LoadSir 只支持 View 或 Activity 作为目标: " + target);
        }

        ViewGroup parent = targetView.getParent() instanceof ViewGroup ? (ViewGroup) targetView.getParent() : null;
        int index = -1;
        ViewGroup.LayoutParams lp = targetView.getLayoutParams();
        if (parent != null) {
            index = parent.indexOfChild(targetView);
            parent.removeViewAt(index);
        }
        LoadLayout loadLayout = new LoadLayout(targetView.getContext(), targetView, onReloadListener);
        for (Callback prototype : callbacks) {
            loadLayout.addCallback(copyOf(prototype));
        }
        if (parent != null) {
            if (lp != null) {
                parent.addView(loadLayout, index, lp);
            } else {
                parent.addView(loadLayout, index);
            }
        }
        return new LoadService<>(loadLayout);
    }

    /** 每个 LoadService 用自己的 Callback 实例（用无参构造新建；做不到时共用原型） */
    static Callback copyOf(Callback prototype) {
        // The copy comes from the no-arg constructor, so fields set on the prototype are lost,
        // unlike LoadSir, which copies the prototype together with its field values.
        try {
            java.lang.reflect.Constructor<? extends Callback> c = prototype.getClass().getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (Exception e) {
            return prototype;
        }
    }

    public static class Builder {
        private final List<Callback> callbacks = new ArrayList<>();

        public Builder addCallback(Callback callback) {
            if (callback != null) callbacks.add(callback);
            return this;
        }

        /** 设为全局默认配置 */
        public void commit() {
            LoadSir target = getDefault();
            synchronized (target.callbacks) {
                target.callbacks.clear();
                target.callbacks.addAll(callbacks);
            }
        }
    }
}
