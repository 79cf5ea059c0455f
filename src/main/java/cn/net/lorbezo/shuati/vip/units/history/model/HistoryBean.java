/*
 * Data model for history, split into a week list and an other list of Item. Each Item points to a
 * Source. For display, typeName maps the item type to a label, and itemDesc builds a summary line
 * chosen by the source type. For practice sources, itemDesc first passes the item's no into the
 * source as productNo. buildDesc then reads the saved progress record keyed by that product and
 * the source's no.
 */
package cn.net.lorbezo.shuati.vip.units.history.model;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class HistoryBean {
    public List<Item> week;
    public List<Item> other;

    public static class Item {
        public String no;
        public String item_no;
        public String name;
        public String type;

        public Source source;

        public String typeName() {
            // A null type throws here; unknown types fall through to the empty string.
            switch (type) {
                case "course":
                    return "课程";
                case "question_set":
                    return "题集";
            }
            return "";
        }

        public String itemDesc() {
            switch (source.type) {
                case "vod":
                case "voice":
                    // Time and progress are joined by four spaces, for example "12:30    40%".
                    return source.time + "    " + source.progress;
                case "practice":
                    // productNo must be set before buildDesc, because buildRecord builds its
                    // lookup key from it.
                    source.productNo = no;
                    return source.buildDesc();
                case "exam":
                case "live":
                default:
                    return "";
            }
        }

    }

    public static class Source {
        public String no;
        public String name;
        public String type;
        public String question_number;
        public String time;
        public String progress;

        public int exercise;
        public int wrong;
        public int consolidate;

        private String productNo;

        /**
         * The argument's counters are reset first, so a missing record leaves them at zero rather
         * than at stale values. The key uses this object's productNo with the argument's no.
         */
        public void buildRecord(Source source) {
            source.exercise = 0;
            source.wrong = 0;
            source.consolidate = 0;
            // With productNo "P1" and source no "S3", the key is "p.user.progress.qv.P1_S3".
            JSONObject record = JsonUtil.toJSONObject(Pdu.dp.get("p.user.progress.qv." + productNo + "_" + source.no));
            if (record != null) {
                // getInteger returns an Integer that is unboxed here, so the record must hold all
                // three fields.
                source.exercise = record.getInteger("exercise");
                source.wrong = record.getInteger("wrong");
                source.consolidate = record.getInteger("consolidate");
            }
        }

        /**
         * Reloads the counters every call; with exercise 12, question_number "50", consolidate 3
         * and wrong 5 the text reads "已练：12/50        巩固：3/5".
         */
        public String buildDesc() {
            buildRecord(this);
            return "已练：" + exercise + "/" + question_number + "        巩固：" + consolidate + "/" + wrong;
        }

    }
}
