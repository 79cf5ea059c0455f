/*
 * Dialog data with a frequency setting, start and end times, and content entries that each pair an
 * image with a command.
 */
package cn.net.lorbezo.shuati.vip.model;

import java.util.List;

public class LifeDialogBean {

    /**
     * Values for freq, each with its meaning in the comment beside it.
     */
    public final static String FREQ_ONCE = "once";// 每用户永远执行一次
    public final static String FREQ_1D = "1d";// 每1天执行一次
    public final static String FREQ_2D = "2d";// 每2天执行一次
    public final static String FREQ_3D = "3d";// 每3天执行一次
    public final static String FREQ_REBOOT = "reboot";// 每次重启执行一次

    public String id;
    public String freq;
    public int indexid;
    public int starttime;
    public int endtime;
    public String title;
    public int lastTime;

    public List<Content> content;

    public static class Content {
        public String img;
        public String cmd;
    }
}
