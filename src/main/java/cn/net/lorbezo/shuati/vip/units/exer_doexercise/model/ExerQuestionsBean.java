package cn.net.lorbezo.shuati.vip.units.exer_doexercise.model;

import java.util.List;

/**
 * One question record. The id is kept as a string although the sample value is numeric.
 */
public class ExerQuestionsBean {

    /**
     * id : 223213
     * t : 1
     * qd : 1
     * po : ["C","E"]
     * p : {"pm":"onlyReport","c":""}
     * a_v : true
     * q_v : 图表描述图表描述图表描述图表描述图表描述图表描述图表描述图表描述
     * c : {"c":"答案解析答案解析。答案解析答案解析答案解析答案解析答案解析答。答案解析答案解析答案解析答案解析答案解析答案解析答。答案解析答案解析答案解析。"}
     * a : {"a":"A","opt":[{"k":"A","c":"粒经理经理经理"},{"k":"B","c":"经理经理经理片段"},{"k":"C","c":"经理经理"},{"k":"D","c":"经理经理经理"},{"k":"E","c":"粒经理经理"}],"s":0.29}
     */

    public String id;
    public String t;  //测试题类型
    public String qd;  //题型
    public List<String> po;
    public PBean p;
    public String a_v;  // 答案信息是否可见
    public String q_v; //题目信息是否可见
    public CBean c;
    public ABean a;

    public static class PBean {
        /**
         * pm : onlyReport
         * c :
         */

        public String pm;
        public String c;
    }

    public static class CBean {
        /**
         * c : 答案解析答案解析。答案解析答案解析答案解析答案解析答案解析答。答案解析答案解析答案解析答案解析答案解析答案解析答。答案解析答案解析答案解析。
         */

        public String c;
    }

    public static class ABean {
        /**
         * a : A
         * opt : [{"k":"A","c":"粒经理经理经理"},{"k":"B","c":"经理经理经理片段"},{"k":"C","c":"经理经理"},{"k":"D","c":"经理经理经理"},{"k":"E","c":"粒经理经理"}]
         * s : 0.29
         */

        public String a;
        /**
         * A float, parsed from values such as 0.29 in the sample.
         */
        public float s;
        public List<OptBean> opt;

        public static class OptBean {
            /**
             * k : A
             * c : 粒经理经理经理
             */

            public String k;
            public String c;
        }
    }
}
