/*
 * Offers a gift popup on the main screen while the stored profile deadline has not passed. open
 * returns at once if the deadline is missing, unparsable or in the past. Otherwise it requests
 * "home/newUserGift" through Api and, when the reply holds a non-empty list, shows a GiftDialog on
 * the most recently supplied activity.
 */
package cn.net.lorbezo.shuati.vip.pdu.utils;

import android.util.Log;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.lorbezo.shuati.vip.base.BaseMainActivity;
import cn.net.lorbezo.shuati.vip.model.GiftDialogBean;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.widget.dialog.GiftDialog;

import com.lxj.xpopup.XPopup;

public class RegisterGiftHelper {
    private BaseMainActivity activity;
    private static RegisterGiftHelper instance;

    private RegisterGiftHelper(BaseMainActivity activity) {
        this.activity = activity;
    }

    public static RegisterGiftHelper getInstance(BaseMainActivity activity) {
        if (instance == null) {
            synchronized (RegisterGiftHelper.class) {
                if (instance == null) {
                    instance = new RegisterGiftHelper(activity);
                }
            }
        }
        instance.activity = activity; // 单例只记第一个主页面，重新登录后的主页面要用新的
        return instance;
    }
    public void open() {
        long deadline = 0;
        try {
            // A missing or non-numeric value leaves deadline at 0, which the check below treats as
            // already passed.
            deadline = Long.parseLong(Pdu.dp.get("p.user.profile.deadline"));
        } catch (Exception e) {
        }
        // The deadline is in seconds and is scaled to milliseconds before comparing, e.g. a
        // deadline of 1000 means a cutoff at 1000000 ms.
        if (System.currentTimeMillis() > (deadline * 1000)) {
            return;
        }
        new Api("home/newUserGift", new ApiCallBack() {
            @Override
            public void onResponse(String data, boolean dpUpdated) {
                // The gift data is read from the rt.d.data path; a null bean, a missing list or an
                // empty list shows nothing.
                String jdata = JsonUtil.getJsonData(data, "rt.d.data");
                GiftDialogBean bean = JsonUtil.toJSONObject(jdata, GiftDialogBean.class);
                if (bean != null && bean.list != null && bean.list.size() > 0) {
                    new XPopup.Builder(activity)
                            .asCustom(new GiftDialog(activity, "new", bean))
                            .show();
                }
            }

            @Override
            public void onError(String msg) {
                // Request failures are only logged, and no popup is shown.
                Log.e("RegisterGiftHelper", msg);
            }
        }).request();
    }
}
