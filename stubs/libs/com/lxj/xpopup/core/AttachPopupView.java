// 替身：替代 XPopup 2.x（com.lxj.xpopup.core.AttachPopupView），仅含应用调用与覆写的成员
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * 依附弹窗：内容放在 Builder.atView 指定的 View 下方（放不下则放上方），
 * 左边对齐该 View，超出右边界则右边对齐；再按 offsetX 平移并限制在屏内。
 */
public class AttachPopupView extends BasePopupView {

    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    int contentGravity() {
        return Gravity.TOP | Gravity.START;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View anchor = popupInfo == null ? null : popupInfo.atView;
        if (anchor == null || getChildCount() == 0) return;
        View box = getChildAt(0);
        int[] a = new int[2];
        int[] me = new int[2];
        anchor.getLocationInWindow(a);
        getLocationInWindow(me);
        int ax = a[0] - me[0];
        int ay = a[1] - me[1];
        int w = box.getMeasuredWidth();
        int h = box.getMeasuredHeight();
        int x = ax;
        if (x + w > getWidth()) x = ax + anchor.getWidth() - w;
        x += popupInfo.offsetX;
        x = Math.max(0, Math.min(x, getWidth() - w));
        int y = ay + anchor.getHeight();
        if (y + h > getHeight() && ay - h >= 0) y = ay - h;
        box.layout(x, y, x + w, y + h);
    }
}
