/*
 * Loads the result page's title and its tab list, with the tabs parsed by JsonUtil from the JSON
 * text stored under a Pdu.dp key into Tab objects holding text and key.
 */
package cn.net.lorbezo.shuati.vip.units.task.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import java.io.Serializable;
import java.util.List;

public class TaskResultViewModel extends ApiStructure {

    public String title;
    public List<Tab> tabs;

    @Override
    public void load() {
        title = Pdu.dp.get("u.task.page_result.topbar.title");
        tabs = JsonUtil.toJSONArray(Pdu.dp.get("u.task.page_result.tab"), Tab.class);
    }

    public static class Tab implements Serializable {
        public String text;//名称
        public String key;
    }
}
