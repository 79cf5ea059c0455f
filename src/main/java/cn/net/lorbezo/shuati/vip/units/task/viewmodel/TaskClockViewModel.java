/*
 * Loads the clock-in page's button text from the Pdu.dp store under one key when load runs.
 */
package cn.net.lorbezo.shuati.vip.units.task.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;

public class TaskClockViewModel extends ApiStructure {
    public String btn;//按钮

    @Override
    public void load() {
        btn = Pdu.dp.get("u.task.page_input.btn");
    }
}
