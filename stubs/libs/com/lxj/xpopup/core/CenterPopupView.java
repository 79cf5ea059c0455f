// 替身：替代 XPopup 2.x（com.lxj.xpopup.core.CenterPopupView），仅含应用调用与覆写的成员
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

import com.lxj.xpopup.util.XPopupUtils;

/** 居中弹窗：内容居中、默认包裹内容，最大宽度默认为屏宽的 86%。 */
public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getMaxWidth() {
        return (int) (XPopupUtils.getScreenWidth(getContext()) * 0.86f);
    }

    @Override
    int contentGravity() {
        return Gravity.CENTER;
    }
}
