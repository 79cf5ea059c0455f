/*
 * Holds one on-demand lecture group for the user course page: its id, folder, name, type, number
 * and its text form, time, progress and free value, plus a child list of the individual videos
 * under it. The child entries carry the same per-video fields but no numbering and no children of
 * their own, so the tree is at most two levels deep.
 */
package cn.net.lorbezo.shuati.vip.units.user_course.model;

import java.util.List;

/**
 * 用户课程页 -> 点播Bean
 *
 */
public class UserCourseVodBean {

    /**
     * id : 221
     * folder : 2018新版面授精讲快模
     * name : 第一讲
     * type : 1
     * number : 1
     * number_text : 一
     * time : 01:59:36
     * process : 60.1%
     * child : [{"id":230,"folder":"第一讲","name":"1.法学基础知识（上）","type":1,"time":"01:02:51","process":"100.0%"},{"id":231,"folder":"第一讲","name":"1.法学基础知识（下）","type":1,"time":"00:57:00","process":"62.8%"},{"id":232,"folder":"第一讲","name":"2.民法（上）","type":1,"time":"00:39:45","process":"22.9%"},{"id":233,"folder":"第一讲","name":"2.民法（下）","type":1,"time":"00:54:40","process":"0%"}]
     */

    public int id;
    public String folder;
    public String name;
    public int type;
    public int number;
    public String number_text;
    public String time;
    public int process;
    public int free;
    public List<ChildBean> child;

    /**
     * Leaf entry of the child list; it has no child field, so nesting stops here.
     */
    public static class ChildBean {
        /**
         * id : 230
         * folder : 第一讲
         * name : 1.法学基础知识（上）
         * type : 1
         * time : 01:02:51
         * process : 100.0%
         */

        public int id;
        public String folder;
        public String name;
        public int type;
        public String time;
        public int process;
        public int free;
    }
}
