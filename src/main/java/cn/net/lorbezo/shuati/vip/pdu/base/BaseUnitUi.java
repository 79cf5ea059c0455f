/*
 * Provides the base activity for unit screens and handles what child containers send back. A child
 * started with request code 1 that finishes with result code 3 or 4 passes "action" and "options"
 * extras to backAction. There, "reload" goes to the subclass's reload and "cmd" runs a command
 * through Pdu.cmd. The class also holds helpers for returning results, removing a unit activity,
 * opening a gift popup and sharing a link built from stored config. onDestroy removes this
 * activity, and its container when a container key is set, from AtyManager.
 */
package cn.net.lorbezo.shuati.vip.pdu.base;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.model.GiftDialogBean;
import cn.net.lorbezo.shuati.vip.model.ShareBean;
import cn.net.lorbezo.shuati.vip.pdu.utils.AtyManager;
import cn.net.lorbezo.shuati.vip.pdu.widget.Alert;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.utils.KeyboardUtil;
import cn.net.lorbezo.shuati.vip.utils.UmengHelper;
import cn.net.lorbezo.shuati.vip.widget.dialog.GiftDialog;

import com.lxj.xpopup.XPopup;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 单元的界面控制层（UI），处理子单元返回的动作、分享等与UI挂钩的控制逻辑
 */
public abstract class BaseUnitUi extends AppCompatActivity {

    public BaseUnit baseUnit;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 matches the one ContainerController uses to start containers. Result code
        // 3 is the one back() sets.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    //直接back
                    case 3:
                    case 4:
                        backAction(intent.getStringExtra("action"), intent.getStringExtra("options"));
                        break;
                }
                break;
        }
    }

    /**
     * 请求当前容器Activity关闭并返回给父容器
     * Activity 会关闭，所以这个方法是Activity调用才有效
     *
     */
    private void back(Activity activity, String action, String options) {

        // Reuses the activity's own launch intent to carry the result. Null action or options
        // become "" so the receiver always finds both extras.
        Intent intent = activity.getIntent();

        intent.putExtra("action", action == null ? "" : action);

        intent.putExtra("options", options == null ? "" : options);

        activity.setResult(3, intent);

        activity.finish();

    }

    /**
     * 将当前activity Remove
     *
     */
    private void closeUnit(Activity activity, String action, String options) {

        // The activity must be a BaseContainerUnitActivity. Its unit key tells AtyManager which
        // unit activity to remove, and the intent carries the action and options along.
        BaseContainerUnitActivity context = (BaseContainerUnitActivity) activity;

        Intent intent = context.getIntent();

        intent.putExtra("action", action == null ? "" : action);

        intent.putExtra("options", options == null ? "" : options);

        AtyManager.getInstance().removeUnitActivity(context.baseUnit.unitKey, intent);
    }

    private String get__before(String action) {
        // Returns the text before the first "__", for example "open__tab" gives "open". An action
        // without "__" is returned whole.
        return action.contains("__") ? action.substring(0, action.indexOf("__")) : action;
    }

    private void backAction(String action, String options) {

        // Any action other than "reload" or "cmd" is ignored.
        switch (action) {
            case "reload":
                reload(options);
                break;
            case "cmd":
                //运行命令
                Map<String, String> cmdMap = JsonUtil.toJSONObject(options, Map.class);
                String cmd = cmdMap.get("cmd");
                Pdu.cmd.run(this, cmd);
                break;
        }
    }

    protected void postApi(Activity activity, String params) {
    }

    public void changeFragment(BaseUnit baseUnit) {

    }

    private void openWidget(Activity activity, String action, String options) {
        switch (action) {
            case "buyGift":
                // options are parsed into the bean that the gift popup displays. Actions other
                // than "buyGift" do nothing.
                GiftDialogBean giftDialogBean = JsonUtil.toJSONObject(options, GiftDialogBean.class);
                new XPopup.Builder(activity).asCustom(new GiftDialog(activity, "", giftDialogBean)).show();
                break;
        }
    }

    /**
     * 分享
     */
    protected void cmd_share(Activity activity, String options) {
        Log.d("cmd_share", options);
        // Empty options, a missing "method" or missing share config each end the method early,
        // before anything is shared.
        if (TextUtils.isEmpty(options)) {
            return;
        }
        String methodName = JsonUtil.getJsonData(options, "method");
        if (TextUtils.isEmpty(methodName)) {
            return;
        }
        ShareBean shareBean = JsonUtil.toJSONObject(Pdu.dp.get("c.other.share.share_config.share"), ShareBean.class);
        if (shareBean == null) {
            return;
        }
        // Appends "?code=" and the current user's unique code to the configured URL. The clipboard
        // option copies this same URL.
        shareBean.url = shareBean.url + "?code=" + Pdu.dp.get("p.user.profile.uniquecode");
        UmengHelper umengHelper = UmengHelper.getInstance(activity).setWeb(shareBean.url).setThumb(shareBean.img).setTitle(shareBean.title).setDescription(shareBean.content).ready();
        // Methods other than the five listed share nothing, although the Umeng helper has already
        // been prepared.
        switch (methodName) {
            case "qq":
                umengHelper.share(SHARE_MEDIA.QQ);
                break;
            case "qzone":
                umengHelper.share(SHARE_MEDIA.QZONE);
                break;
            case "wechat":
                umengHelper.share(SHARE_MEDIA.WEIXIN);
                break;
            case "wechat_circle":
                umengHelper.share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case "clipboard":
                KeyboardUtil.clip(activity, shareBean.url);
                Alert.open("已复制到粘贴板");
                break;
        }

    }

    /**
     * 重新加载单元
     *
     */
    public abstract void reload(String options);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deregistration needs the unit's keys, so an activity with no unit is not removed from
        // AtyManager here.
        if (baseUnit != null) {
            AtyManager.getInstance().removeActivity(this, baseUnit.unitKey);
            if (!TextUtils.isEmpty(baseUnit.containerKey)) {
                AtyManager.getInstance().removeContainerActivity(baseUnit.containerKey);
            }
        }
    }

}
