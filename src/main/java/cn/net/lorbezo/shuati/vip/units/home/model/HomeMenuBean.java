/*
 * Serializable tree of public-field holders: a named group owns a list of menu entries, and each
 * entry carries an icon, a status, subject keys and a click command split into a command type and
 * a parameter object.
 */
package cn.net.lorbezo.shuati.vip.units.home.model;

import java.io.Serializable;
import java.util.List;

public class HomeMenuBean implements Serializable {
    public String name;
    public List<MenusBean> menus;

    public static class MenusBean implements Serializable {
        public String icon;
        public ClickBean click;
        public String name;
        public String status;
        public List<String> subject_key;

        public static class ClickBean implements Serializable {
            public String cmdType;
            public ParamBean param;

            public static class ParamBean implements Serializable {
                public String action;
                public String unitKey;
                /**
                 * Typed as Object, so any value shape can sit here, but the tree only serializes
                 * if this value is itself serializable.
                 */
                public Object options;
            }


        }
    }
}
