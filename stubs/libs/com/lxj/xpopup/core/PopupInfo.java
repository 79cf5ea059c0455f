// 替身：替代 XPopup 2.x（com.lxj.xpopup）的弹窗参数，由 XPopup.Builder 填写
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.interfaces.XPopupCallback;

/** 弹窗参数：点外部/返回键是否消失、是否有半透明背景、依附的 View 及偏移、回调。 */
public class PopupInfo {
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    public boolean hasShadowBg = true;
    public View atView;
    public int offsetX;
    public XPopupCallback xPopupCallback;
}
