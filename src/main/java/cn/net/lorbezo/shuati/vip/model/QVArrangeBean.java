/*
 * Two-level chapter practice list. A top entry and its children share the name, number, type and
 * question counters. Children have no child list of their own, so the depth stops at two.
 */
package cn.net.lorbezo.shuati.vip.model;

import java.util.List;

/**
 * 章节练习实体类
 */
public class QVArrangeBean {

    public String name;
    public String no;
    public int type;
    public int questiontotal;
    public int done;
    public int noted;
    public int favorited;
    public int consolidate;
    public int wrong;
    public int updnoted;
    public List<ChildBean> child;

    public static class ChildBean {

        public String name;
        public String no;
        public int type;
        public int questiontotal;
        public int done;
        public int noted;
        public int favorited;
        public int consolidate;
        public int wrong;
        public int updnoted;
    }
}
