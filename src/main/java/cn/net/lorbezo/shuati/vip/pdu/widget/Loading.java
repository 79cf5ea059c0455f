/*
 * Keeps one XPopup loading popup for the context of a RouteHelper and exposes start, isShow and
 * finish around it. Touching outside never closes it and no shadow backdrop is drawn; the back key
 * dismisses it and then asks the helper to go backward. start and finish check visibility first,
 * so each can be called repeatedly without stacking or double-dismissing.
 */
package cn.net.lorbezo.shuati.vip.pdu.widget;

import cn.net.lorbezo.shuati.vip.utils.RouteHelper;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class Loading {

    public BasePopupView loadingDialog;
    public Loading(RouteHelper helper) {

        if (loadingDialog==null){
            // Built once per instance in the constructor; every later start and finish acts on
            // this same popup.
            loadingDialog = new XPopup.Builder(helper.getContext()).dismissOnTouchOutside(false).hasShadowBg(false)
                    .dismissOnBackPressed(true)
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow(BasePopupView popupView) {

                        }

                        @Override
                        public void onDismiss(BasePopupView popupView) {

                        }

                        @Override
                        public boolean onBackPressed(BasePopupView popupView) {
                            // Dismisses before navigating back, so the popup is already closed
                            // when the helper's backward runs.
                            loadingDialog.dismiss();
                            helper.backward();
                            return false;
                        }

                        @Override
                        public void onKeyBoardStateChanged(BasePopupView popupView, int height) {

                        }

                        @Override
                        public void onDrag(BasePopupView popupView, int value, float percent, boolean leftOrTop) {

                        }

                        @Override
                        public void beforeShow(BasePopupView popupView) {

                        }

                        @Override
                        public void beforeDismiss(BasePopupView popupView) {

                        }

                        @Override
                        public void onCreated(BasePopupView popupView) {

                        }


                    }).asLoading("正在加载中");
        }
    }

    public void start() {
        if(loadingDialog!=null&& !loadingDialog.isShow()){
            loadingDialog.show();
        }
    }

    public boolean isShow(){
        // Returns false rather than failing when no popup exists.
        if (loadingDialog!=null){
            return loadingDialog.isShow();
        }else{
            return false;
        }
    }

    public void finish() {
        if(loadingDialog!=null&&loadingDialog.isShow()){
            loadingDialog.dismiss();
        }
    }
}
