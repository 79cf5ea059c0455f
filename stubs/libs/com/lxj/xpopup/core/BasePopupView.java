// 替身：替代 XPopup 2.x（com.lxj.xpopup.core.BasePopupView），仅含应用调用与覆写的成员
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * 弹窗基类：自身是一个铺满 Activity 内容区的 FrameLayout（可带半透明背景），
 * 其中的内容容器承载 getImplLayoutId() 布局。show() 把自己加到 Activity 的
 * android.R.id.content 上，dismiss() 把自己移除。无动画，onCreate 只在首次显示时调用一次。
 */
public class BasePopupView extends FrameLayout {
    /** 半透明背景色 */
    private static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo = new PopupInfo();

    /** 承载 impl 布局的内容容器（本 View 的第 0 个子 View） */
    private final ContentBox contentBox;
    private boolean created;
    private boolean showing;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BasePopupView(Context context) {
        super(context);
        contentBox = new ContentBox(context);
        // 内容区自己吃掉点击，避免被当成“点外部”
        contentBox.setClickable(true);
        addView(contentBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setFocusableInTouchMode(true);
    }

    // ---------------- 子类覆写的成员 ----------------

    /** 内容布局 id；0 表示不加载布局 */
    protected int getImplLayoutId() {
        return 0;
    }

    /** 首次显示时、布局加载完成后调用一次 */
    protected void onCreate() {
    }

    /** 每次显示后调用 */
    protected void onShow() {
    }

    /** 每次消失后调用 */
    protected void onDismiss() {
    }

    /** 内容最大宽度，0 表示不限 */
    protected int getMaxWidth() {
        return 0;
    }

    /** 内容最大高度，0 表示不限 */
    protected int getMaxHeight() {
        return 0;
    }

    /** 内容宽度，0 表示由各类弹窗决定（居中为包裹内容，底部为铺满） */
    protected int getPopupWidth() {
        return 0;
    }

    /** 内容高度，0 表示包裹内容 */
    protected int getPopupHeight() {
        return 0;
    }

    // ---------------- 各类弹窗的摆放方式（包内） ----------------

    int defaultContentWidth() {
        return LayoutParams.WRAP_CONTENT;
    }

    int contentGravity() {
        return Gravity.CENTER;
    }

    // ---------------- 显示与消失 ----------------

    public BasePopupView show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
            return this;
        }
        if (showing) return this;
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) return this;
        ViewGroup host = activity.findViewById(android.R.id.content);
        if (host == null) host = (ViewGroup) activity.getWindow().getDecorView();
        XPopupCallback cb = popupInfo == null ? null : popupInfo.xPopupCallback;
        if (!created) {
            created = true;
            int layoutId = getImplLayoutId();
            if (layoutId != 0) {
                LayoutInflater.from(getContext()).inflate(layoutId, contentBox, true);
            }
            onCreate();
            if (cb != null) cb.onCreated(this);
        }
        applyContentLayout();
        if (cb != null) cb.beforeShow(this);
        ViewParent old = getParent();
        if (old instanceof ViewGroup) ((ViewGroup) old).removeView(this);
        host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        requestFocus();
        // Called right away, whereas XPopup calls onShow and the callback's onShow only after its
        // show animation ends.
        onShow();
        if (cb != null) cb.onShow(this);
        return this;
    }

    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
            return;
        }
        if (!showing) return;
        XPopupCallback cb = popupInfo == null ? null : popupInfo.xPopupCallback;
        if (cb != null) cb.beforeDismiss(this);
        showing = false;
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(this);
        // Called right away, whereas XPopup calls onDismiss and the callback's onDismiss only
        // after its dismiss animation ends.
        onDismiss();
        if (cb != null) cb.onDismiss(this);
    }

    public boolean isShow() {
        return showing;
    }

    // ---------------- 内部实现 ----------------

    private void applyContentLayout() {
        int width = getPopupWidth();
        int height = getPopupHeight();
        LayoutParams lp = new LayoutParams(
                width > 0 ? width : defaultContentWidth(),
                height > 0 ? height : LayoutParams.WRAP_CONTENT,
                contentGravity());
        contentBox.setLayoutParams(lp);
        contentBox.maxWidth = getMaxWidth();
        contentBox.maxHeight = getMaxHeight();
        boolean shadow = popupInfo == null || popupInfo.hasShadowBg;
        setBackgroundColor(shadow ? SHADOW_COLOR : 0);
    }

    /** 返回键（弹窗获得焦点时由按键事件触发）：允许时先问回调，回调不处理则消失；不允许时吞掉返回键 */
    private void handleBack() {
        if (!showing) return;
        if (popupInfo == null || popupInfo.dismissOnBackPressed) {
            XPopupCallback cb = popupInfo == null ? null : popupInfo.xPopupCallback;
            if (cb == null || !cb.onBackPressed(this)) {
                dismiss();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (showing && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                handleBack();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 弹窗显示期间拦下所有触摸；点在内容区外并允许时消失
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                && (popupInfo == null || popupInfo.dismissOnTouchOutside)) {
            Rect r = new Rect();
            contentBox.getHitRect(r);
            if (!r.contains((int) event.getX(), (int) event.getY())) {
                dismiss();
            }
        }
        return true;
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        while (c != null) {
            if (c instanceof Activity) return (Activity) c;
            if (c instanceof ContextWrapper) {
                Context base = ((ContextWrapper) c).getBaseContext();
                if (base == c) break;
                c = base;
            } else {
                break;
            }
        }
        return null;
    }

    /** 内容容器：按最大宽高限制测量 */
    static final class ContentBox extends FrameLayout {
        int maxWidth;
        int maxHeight;

        ContentBox(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(limit(widthMeasureSpec, maxWidth), limit(heightMeasureSpec, maxHeight));
        }

        private static int limit(int spec, int max) {
            if (max <= 0) return spec;
            int mode = MeasureSpec.getMode(spec);
            int size = MeasureSpec.getSize(spec);
            if (mode == MeasureSpec.UNSPECIFIED) {
                return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
            }
            return MeasureSpec.makeMeasureSpec(Math.min(size, max), mode);
        }
    }
}
