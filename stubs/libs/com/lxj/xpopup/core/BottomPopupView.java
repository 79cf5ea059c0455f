// 替身：替代 XPopup 2.x（com.lxj.xpopup.core.BottomPopupView），仅含应用调用与覆写的成员
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

/** 底部弹窗：内容贴底、默认铺满宽度。 */
public class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    int defaultContentWidth() {
        return FrameLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    int contentGravity() {
        // Sets placement only; XPopup also animates the popup and allows drag-to-close.
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }
}
