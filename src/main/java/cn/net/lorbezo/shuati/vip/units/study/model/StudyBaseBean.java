/*
 * Data holders for study content: Base carries ids, names, an image, two URLs and download and
 * process counters, and label is a list of strings.
 */
package cn.net.lorbezo.shuati.vip.units.study.model;

import java.io.Serializable;
import java.util.List;

public class StudyBaseBean {

    public Base base;
    public List<String> label;

    public static class Base {
        public int download;
        public int process;
        public String id;
        public String url;
        public String sd_url;
        public String name;
        public String img;
    }

    /**
     * Only ChatRoom and its nested types implement Serializable, so they can go into a Bundle or
     * Intent by serialization, while Base and StudyBaseBean cannot.
     */
    public static class ChatRoom implements Serializable {

        public String name;
        public Data data;


        public static class Data implements Serializable {
            public String chatroom;
            public Account user;
            public Account admin;
        }

        public static class Account implements Serializable {
            public String account;
            public String sig;
        }
    }
}
