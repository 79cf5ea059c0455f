/*
 * Two-level exam list in which parent and child share name, number, status, float score, pattern
 * and type. Children have no further child list.
 */
package cn.net.lorbezo.shuati.vip.model;

import java.util.List;

/**
 * 机考列表实体类
 */
public class QVArrangeExamBean {

    public String name;
    public String no;
    public String status;
    public float score;
    public int pattern;
    public int type;
    public List<ChildBean> child;

    public static class ChildBean {

        public String name;
        public String no;
        public String status;
        public float score;
        public int pattern;
        public int type;
    }
}
