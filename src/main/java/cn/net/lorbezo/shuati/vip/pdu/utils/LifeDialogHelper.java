/*
 * Stores a list of timed popup dialogs and shows the ones that are due, one after another. update
 * rebuilds the list from the "p.popover" data, keeps entries whose time window contains now,
 * carries over each entry's last-shown time and sorts by indexid. open walks the stored list from
 * an index, skips entries canShow rejects and shows each eligible one with XPopup; showing stamps
 * its lastTime, and dismissing opens the next index. All times are seconds since the epoch.
 */
package cn.net.lorbezo.shuati.vip.pdu.utils;

import android.content.Context;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.model.LifeDialogBean;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;
import cn.net.lorbezo.shuati.vip.widget.dialog.LifeImageDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LifeDialogHelper {
    private static LifeDialogHelper instance;
    private String LIFE_DIALOG_KEY = "l.life_dialog";

    public static String TAG = LifeDialogHelper.class.getSimpleName();

    private LifeDialogHelper() {
        check();
    }

    private void check() {
        // When the stored value is an empty string, an empty JSON array is written so the array
        // lookups below have a list to read.
        if (Pdu.dp.get(LIFE_DIALOG_KEY).equals("")) {
            Pdu.dp.set(LIFE_DIALOG_KEY, new JSONArray());
        }
    }

    public static LifeDialogHelper getInstance() {
        if (instance == null) {
            synchronized (LifeDialogHelper.class) {
                if (instance == null) {
                    instance = new LifeDialogHelper();
                }
            }
        }
        return instance;
    }

    public void open(Context context) {
        open(context, 0);
    }

    public void open(Context context, int index) {
        // The list is reread from storage on each step, so a lastTime written during an earlier
        // show is seen by later steps; the chain stops once index reaches the list size.
        List<LifeDialogBean> dialogDatas = JsonUtil.toJSONArray(Pdu.dp.get(LIFE_DIALOG_KEY), LifeDialogBean.class);
        if (dialogDatas != null && dialogDatas.size() > 0 && dialogDatas.size() > index) {
            if (!canShow(dialogDatas.get(index))) {
                // Rejected entries recurse straight to the next index, so a run of N skipped
                // entries adds N nested calls.
                open(context, index + 1);
            } else {
                new XPopup.Builder(context).setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                        // Only the stored copy gets the new show time; the bean held in
                        // dialogDatas keeps its old lastTime.
                        updateLastTime(dialogDatas.get(index).id);
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        // Closing a dialog starts the next step, so at most one dialog from this
                        // chain is open at a time.
                        open(context, index + 1);
                    }

                    @Override
                    public void beforeShow(BasePopupView popupView) {

                    }

                    @Override
                    public void beforeDismiss(BasePopupView popupView) {

                    }

                    @Override
                    public boolean onBackPressed(BasePopupView popupView) {
                        return false;
                    }

                    @Override
                    public void onCreated(BasePopupView popupView) {

                    }

                    @Override
                    public void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft) {

                    }

                    @Override
                    public void onKeyBoardStateChanged(BasePopupView popupView, int height) {

                    }
                })
                        .asCustom(new LifeImageDialog(context, dialogDatas.get(index)))
                        .show();
            }
        }
    }

    /**
     * 从服务器更新到本地
     */
    public void update() {
        JSONObject dialogJSONObject = JsonUtil.toJSONObject(Pdu.dp.get("p.popover"));
        if (dialogJSONObject != null && !dialogJSONObject.isEmpty()) {
            long currentTime = System.currentTimeMillis() / 1000;
            List<LifeDialogBean> newDialoglist = new ArrayList<>();
            for (Map.Entry<String, Object> entry : dialogJSONObject.entrySet()) {
                Object obj = entry.getValue();
                // Each value is parsed into a bean, and its map key becomes its id.
                LifeDialogBean bean = JsonUtil.toJSONObject(obj.toString(), LifeDialogBean.class);
                bean.id = entry.getKey();
                // The window is inclusive: starttime 100 and endtime 200 keep the entry at every
                // time from 100 through 200.
                if (bean.starttime <= currentTime && bean.endtime >= currentTime) {
                    // lastTime is read from the list still in storage, before it is replaced
                    // below, so show history survives a refresh; an id not yet stored gets 0.
                    bean.lastTime = (int) getLastTime(bean.id);
                    newDialoglist.add(bean);
                }
            }
            // Ascending indexid order becomes the order in which open shows the dialogs.
            Collections.sort(newDialoglist, (o1, o2) -> Integer.compare(o1.indexid, o2.indexid));
            Pdu.dp.set(LIFE_DIALOG_KEY, JsonUtil.toJSONArray(JSON.toJSONString(newDialoglist)));
        } else {
            // Missing or empty popover data empties the stored list.
            clear();
        }
    }

    /**
     * 该弹窗根据设置，判断是否弹
     *
     * @param bean
     * @return
     */
    public boolean canShow(LifeDialogBean bean) {
        boolean canshow = false;
        long currentTime = System.currentTimeMillis() / 1000;
        // An unrecognised freq stays false. For FREQ_1D with lastTime 1000, the dialog becomes due
        // only when the current time exceeds 87400, since the difference must be strictly greater
        // than 86400.
        switch (bean.freq) {
            case LifeDialogBean.FREQ_ONCE:
                // Once-only entries show only while lastTime is 0, that is, never shown or not
                // found in storage.
                if (bean.lastTime == 0) {
                    canshow = true;
                }
                break;
            case LifeDialogBean.FREQ_REBOOT:
                // Reboot entries ignore lastTime, so each open chain shows them again.
                canshow = true;
                break;
            case LifeDialogBean.FREQ_1D:
                if ((currentTime - bean.lastTime) > 3600 * 24) {
                    canshow = true;
                }
                break;
            case LifeDialogBean.FREQ_2D:
                if ((currentTime - bean.lastTime) > 3600 * 48) {
                    canshow = true;
                }
                break;
            case LifeDialogBean.FREQ_3D:
                if ((currentTime - bean.lastTime) > 3600 * 72) {
                    canshow = true;
                }
                break;
        }
        return canshow;
    }

    public void remove(String id) {
        JSONArray list = Pdu.dp.getJsonArray(LIFE_DIALOG_KEY);
        for (int i = 0; i < list.size(); i++) {
            JSONObject obj = list.getJSONObject(i);
            if (obj.getString("id").equals(id)) {
                list.remove(i);
                // Stepping back after a removal rechecks the element that shifted into slot i, so
                // every entry with that id is removed, duplicates included.
                i--;
            }
        }
        Pdu.dp.set(LIFE_DIALOG_KEY, list);
    }

    public boolean has(String id) {
        JSONArray list = Pdu.dp.getJsonArray(LIFE_DIALOG_KEY);
        for (int i = 0; i < list.size(); i++) {
            JSONObject obj = list.getJSONObject(i);
            if (obj.getString("id").equals(id)) {
                return true;
            }
        }
        return false;
    }

    public void clear() {
        Pdu.dp.set(LIFE_DIALOG_KEY, new JSONArray());
    }

    public long getLastTime(String id) {
        JSONArray list = Pdu.dp.getJsonArray(LIFE_DIALOG_KEY);
        for (int i = 0; i < list.size(); i++) {
            JSONObject obj = list.getJSONObject(i);
            if (obj.getString("id").equals(id)) {
                return obj.getLongValue("lastTime");
            }
        }
        // An unknown id returns 0, which canShow treats as never shown, so once and interval
        // entries are due.
        return 0;
    }

    public void updateLastTime(String id) {
        JSONArray list = Pdu.dp.getJsonArray(LIFE_DIALOG_KEY);
        for (int i = 0; i < list.size(); i++) {
            JSONObject obj = list.getJSONObject(i);
            if (obj.getString("id").equals(id)) {
                // Only the first entry with the id is updated, and storage is written only when a
                // match is found.
                obj.put("lastTime", System.currentTimeMillis() / 1000);
                Pdu.dp.set(LIFE_DIALOG_KEY, list);
                break;
            }
        }
    }

}
