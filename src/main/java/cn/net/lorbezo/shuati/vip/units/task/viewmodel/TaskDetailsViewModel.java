/*
 * Loads the month page's title and two button texts from Pdu.dp, and builds the rank page address
 * for a task.
 */
package cn.net.lorbezo.shuati.vip.units.task.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;

public class TaskDetailsViewModel extends ApiStructure {
    public String title;
    public String btn_left;
    public String btn_right;

    @Override
    public void load() {
        title = Pdu.dp.get("u.task.page_month.topbar.title");
        btn_left = Pdu.dp.get("u.task.page_month.btn.left");
        btn_right = Pdu.dp.get("u.task.page_month.btn.right");
    }

    /**
     * Joins the stored rank address with id and code query parameters; task_id is appended as
     * given.
     */
    public String buildRankUrl(String task_id){
        return Pdu.dp.get("u.task.page_month.rank")+"?id="+task_id+"&code="+Pdu.dp.get("p.user.profile.uniquecode");
    }
}
