/*
 * Maps an exercise's shared header from JSON into public fields: an id, a title, an always-note
 * flag and a parse block. The parse block carries qualification keys, a shopping button label and
 * banner text, and a click command. That command is a command type plus a parameter object with an
 * action, a unit key and free-form options.
 */
package cn.net.lorbezo.shuati.vip.units.exer_doexercise.model;

import java.util.List;

public class ExerCommonBean {

    /**
     * id : 915
     * title : 近义词替换
     * click_act : {"2":{"cmdType":"expand","param":{"action":"expand","unitKey":"exer_error_correction","options":null},"enable":true},"3":{"cmdType":"expand","param":{"action":"expand","unitKey":"exer_collection","options":{"operate":"collect"}},"isCollected":true},"4":{"drawableIndex":5}}
     * lvl : 2
     * qk : {"rt":"D","ua":"A"}
     * alwaysnote : false
     * parse : {"qualification":["qualification_1","qualification_2"],"cmd_click":{"cmdType":"forward","param":{"action":"forward","unitKey":"vip_shoptab","options":null}},"shopping_btn":"全合集，元旦特惠价","shopping_text":"限时！元旦全合集，拘役百日抵￥180"}
     */

    public int id;
    public String title;
    public boolean alwaysnote;
    public ParseBean parse;

    /**
     * Parse section of the header; the command nested under cmd_click has the shape shown in the
     * sample above.
     */
    public static class ParseBean {
        /**
         * cmdType : forward
         * param : {"action":"forward","unitKey":"vip_shoptab","options":null}
         */

        public CmdClickBean cmd_click;
        /**
         * qualification : ["qualification_1","qualification_2"]
         * cmd_click : {"cmdType":"forward","param":{"action":"forward","unitKey":"vip_shoptab","options":null}}
         */

        public List<String> qualification;
        public String shopping_btn;
        public String shopping_text;

        public static class CmdClickBean {
            /**
             * action : forward
             * unitKey : vip_shoptab
             * options : null
             */

            public String cmdType;
            public ParamBean param;

            public static class ParamBean {
                public String action;
                public String unitKey;
                /**
                 * Typed as Object because the samples hold either null or a nested object such as
                 * {"operate":"collect"}.
                 */
                public Object options;
            }
        }
    }
}
