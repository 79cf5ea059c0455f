/*
 * Describes a video course entry and its children: folder, name, time, id, progress, type, a video
 * with URL and look time, and labels that each carry a URL. Children repeat these fields but have
 * no number, number_text or child list, so the tree is two levels deep. The child's VideoBean and
 * LabelBean are nested types separate from the outer ones.
 */
package cn.net.lorbezo.shuati.vip.model;

import java.util.List;

public class UserCourseVodDetailBean {

    public String folder;
    public String name;
    public String time;
    public String id;
    public int process;
    public String number_text;
    /**
     * A mutable flag that defaults to false until it is set.
     */
    public boolean btnPlayIsUsed;
    public int type;
    public VideoBean video;
    public int number;
    public List<LabelBean> label;
    public List<ChildBean> child;

    public static class VideoBean {

        public String url;
        public String name;
        public int look_time;
    }

    public static class LabelBean {

        public String name;
        public String type;
        public DataBean data;

        public static class DataBean {

            public String url;
        }
    }

    public static class ChildBean {

        public String folder;
        public String name;
        public String time;
        public String id;
        public int process;
        public boolean btnPlayIsUsed;
        public int type;
        public VideoBean video;
        public List<LabelBean> label;

        /**
         * A separate class from the outer VideoBean even though its fields are the same, so the
         * two cannot be assigned to each other.
         */
        public static class VideoBean {

            public String url;
            public String name;
            public int look_time;
        }

        public static class LabelBean {

            public String name;
            public String type;
            public DataBean data;

            public static class DataBean {

                public String url;
            }
        }
    }
}
