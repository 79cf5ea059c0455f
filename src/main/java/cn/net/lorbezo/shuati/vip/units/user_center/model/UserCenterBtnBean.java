package cn.net.lorbezo.shuati.vip.units.user_center.model;

/**
 * Display data for one button in the user center list, filled from a JSON object.
 */
public class UserCenterBtnBean {

    /**
     * icon : /res/pngs/f_faq@3x.png
     * label : 常见问题
     * subtext :
     * type : faq
     * cmd_click : {"cmdType":"page_webview","param":...}
     */

    public String icon;
    public String label;
    public String subtext;
    public String type;
    public CmdClickBean cmd_click;
    /**
     * Not read from the JSON here; the fragment sets it true only on the final button.
     */
    public boolean isEnd;

    public static class CmdClickBean {
        /**
         * cmdType : page_webview
         */

        public String cmdType;
        public Object param;
    }
}
