/*
 * Holds one exam category and its child exams as parsed from JSON. SubjectBean reads the cached
 * "p.subjectgroup" data through the same "child" and "subject" names. Each child lists its subject
 * keys, paper sections, course tree and the areas where it is offered.
 */
package cn.net.lorbezo.shuati.vip.model;

import java.util.List;

public class SubjectGroupBean {


    /**
     * name : 建筑工程类
     * child : [{"key":"36251d9b83","name":"一级建造师","shortname":"一建","subject":["36251d9b83:4313dc4aa9","36251d9b83:fa220ae7f1","36251d9b83:4110291d79","36251d9b83:e7d5da9f21","36251d9b83:b0606841de","36251d9b83:c31f32f7aa"],"child":null},{"key":"ca2d6dd1ae","name":"二级建造师","shortname":"二建","subject":["ca2d6dd1ae:36251d9b83:ae7b072aca","ca2d6dd1ae:36251d9b83:259fec7b07","ca2d6dd1ae:1bceb783d1","ca2d6dd1ae:cd65719558"],"child":null},{"key":"c20082577c","name":"一级注册消防工程师","shortname":"一级消防工程师","subject":["c20082577c:552b0f8a0b","c20082577c:85a130af65","c20082577c:b1c0144e8d","c20082577c:c6eed3270c"],"child":null},{"key":"6629bb44a6","name":"二级注册消防工程师","shortname":"二级消防工程师","subject":["6629bb44a6:552b0f8a0b","6629bb44a6:fc5c5dc8b4","6629bb44a6:ee6ba358aa"],"child":null}]
     */

    public String name;
    public List<ChildBean> child;

    public static class ChildBean {
        /**
         * key : 36251d9b83
         * name : 一级建造师
         * shortname : 一建
         * status : 0 //考试状态 0：还在报名 1：报名结束 2：考试已结束
         * examtime : 考试时间
         * subject : ["36251d9b83:4313dc4aa9","36251d9b83:fa220ae7f1","36251d9b83:4110291d79","36251d9b83:e7d5da9f21","36251d9b83:b0606841de","36251d9b83:c31f32f7aa"]
         * area:开通地区数组
         * question_groups:普通试卷章节
         * course_groups:课程结构树
         * child : null
         */

        public String key;
        public String name;
        public String shortname;
        public int status;
        public String examtime;
        public List<String> subject;
        public List<String> question_groups;
        public List<String> course_groups;
        public List<String> area;

        /**
         * An absent or empty area list means the exam fits every area. Otherwise localArea must
         * equal one entry exactly, so area ["a","b"] fits "a" but not "c".
         */
        public boolean isAreaFit(String localArea){
            if (area == null || area.isEmpty()) return true;
            return area.contains(localArea);
        }
    }
}
