// 替身：替代 XPopup 2.x（com.lxj.xpopup）的弹窗回调接口，仅含应用调用的成员
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/** 弹窗生命周期回调。onKeyBoardStateChanged / onDrag 在替身中不会被触发（无键盘监听与拖拽）。 */
public interface XPopupCallback {
    /** 首次显示前、onCreate 之后调用一次 */
    void onCreated(BasePopupView popupView);

    /** 每次显示前调用 */
    void beforeShow(BasePopupView popupView);

    /** 显示后调用 */
    void onShow(BasePopupView popupView);

    /** 消失后调用 */
    void onDismiss(BasePopupView popupView);

    /** 消失前调用 */
    void beforeDismiss(BasePopupView popupView);

    /** 返回键：返回 true 表示自己处理，弹窗不再自动消失 */
    boolean onBackPressed(BasePopupView popupView);

    void onKeyBoardStateChanged(BasePopupView popupView, int height);

    void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft);
}
