/*
 * On load, reads the correction page title and its option list from Pdu.dp by key, parsing the
 * options JSON into Option beans whose check flag starts false.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.pdu.base.ApiStructure;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import java.util.List;

public class ErrorCorrectionViewModel extends ApiStructure {

    public String title;
    public List<Option> options;

    @Override
    public void load() {
        title = Pdu.dp.get("u.do_exercises.correct.topbar.title");
        options = JsonUtil.toJSONArray(Pdu.dp.get("u.do_exercises.correct.options"), Option.class);
    }

    public static class Option{
        public String key;
        public String text;
        public boolean check;
    }
}
