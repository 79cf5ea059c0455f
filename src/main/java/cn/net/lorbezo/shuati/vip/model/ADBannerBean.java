/*
 * Holds an advert banner's images and a key, plus a nested click description made of a command
 * type and its parameters. Each level has its own toString for a readable text form.
 */
package cn.net.lorbezo.shuati.vip.model;

public class ADBannerBean {

    public ClickBean click;

    public String img;
    public String home_img;
    public String sg_key;

    @Override
    public String toString() {
        return "ADBannerBean{" +
                "click=" + click +
                ", img='" + img + '\'' +
                ", sg_key='" + sg_key + '\'' +
                '}';
    }

    public static class ClickBean {

        public ParamBean param;

        public String cmdType;

        @Override
        public String toString() {
            return "ClickBean{" +
                    "cmdType='" + cmdType + '\'' +
                    ", param=" + param +
                    '}';
        }

        public static class ParamBean {
            public String unitKey;
            /**
             * options is an untyped Object. Its text in toString comes from that object's own
             * toString.
             */
            public Object options;
            public String action;

            @Override
            public String toString() {
                return "ParamBean{" +
                        "unitKey='" + unitKey + '\'' +
                        ", options=" + options +
                        ", action='" + action + '\'' +
                        '}';
            }
        }
    }
}
