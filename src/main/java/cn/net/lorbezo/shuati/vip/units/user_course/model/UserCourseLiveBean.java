package cn.net.lorbezo.shuati.vip.units.user_course.model;

/**
 * Live Bean.
 * <p>
 * {
 * "id": "84",
 * "folder": "学员新课",
 * "title": "模拟练习",
 * "time": "00:00",
 * "vod_time": "10",
 * "icon": "",
 * "text1": "模拟回放",
 * "color1": "#46CB70",
 * "text2": "",
 * "color2": "#FF0000",
 * "color3": "#FF0000",
 * "live_status": "3",
 * "vod_lastaction": "0"
 * }
 */

public class UserCourseLiveBean {
    /**
     * Field names match the JSON keys shown above, so fastjson's toJavaList maps each key onto the
     * field with the same name.
     */
    public String id;
    public String folder;
    public String title;
    public String time;
    public String vod_time;
    public String icon;
    public String text1;
    public String color1;
    public String text2;
    public String color2;
    public String color3;
    /**
     * Read by the list fragments: 0 not started, 1 live, 2 ended, 3 replay. Any other value is
     * ignored on click.
     */
    public int live_status;
    public int vod_lastaction;
    /**
     * The shop-list fragment opens a replay trial only when this is 1.
     */
    public int free;

    /**
     * fastjson builds instances through this public no-arg constructor.
     */
    public UserCourseLiveBean() {
    }
}
