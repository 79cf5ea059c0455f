/*
 * Loads the wrong-question book's tab list (key and name pairs) from u.wrongs.tab into tabs when
 * load() runs.
 */
package cn.net.lorbezo.shuati.vip.units.wrongs.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import java.util.List;

/**
 * 错题本页面：标签页（point 章节错题 / qv 试卷错题）
 */
public class WrongsViewModel extends ApiStructure {

    public List<Tab> tabs;

    @Override
    public void load() {
        tabs = JsonUtil.toJSONArray(Pdu.dp.get("u.wrongs.tab"), Tab.class);
    }

    public static class Tab {
        public String key;
        public String name;
    }
}
