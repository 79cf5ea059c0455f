/*
 * Describes a course for display. It holds labels and numbers as strings, purchase flags with
 * their labels and icons, a discussion group and notice, intro sections, price options, and
 * button, area, subject and teacher lists. Nested types hold the group, notice and price entries.
 * Unset lists and objects stay null and unset booleans stay false, so readers must guard them.
 */
package cn.net.lorbezo.shuati.vip.model;

import cn.net.lorbezo.shuati.vip.units.user_course.model.CourseAreaBean;
import cn.net.lorbezo.shuati.vip.units.user_course.model.CourseBtnBean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class CourseBean {

    public boolean isLive;
    public String no;
    public String img;
    public String name;
    public String subtitle;
    public String summary;
    public String identity_name;
    public String participantsLabel;
    /**
     * The participant count is kept as a string, like seatsNum and halt_salesNum, so it needs
     * parsing before any arithmetic.
     */
    public  String particNum;
    public String halt_salesLabel;
    public String seatsLabel;
    public String seatsNum;
    public String halt_salesNum;
    public String liveLabel;
    public String statusText;
    /**
     * A numeric status kept next to statusText, its display text.
     */
    public int status;


    //讨论群
    public DiscussionGroupBean discussion_group;
    //课程公告
    public NoticeBean notice;


    public boolean coupon;
    public String couponLabel;
    public String couponIcon;
    public boolean express;
    public String expressLabel;
    public String expressIcon;
    public List<String> subject_key;
    public String associated_no;
    public List<CourseAreaBean> area_list;
    public List<CourseBtnBean> btns_list;
    public List<String> referral_teachers;
    public String usability;
    public String tags;//课程特色
    public List<IntroBean> intro;//课程介绍
    public List<CaseListBean> case_list;//价格列表

    public static class DiscussionGroupBean {
        public String type;

        public ValueBean value;

        public static class ValueBean {
            /**
             * Holds a uin along with separate keys for iOS and Android clients.
             */
            public String uin;
            public String ioskey;
            public String androidkey;
        }
    }

    public static class NoticeBean {
        public String title;
        public String content;
    }

    public static class CaseListBean {
        public String id;
        public String shortname;
        public String amount;
        public String amount_original;
        /**
         * The JSON key default is a Java keyword, so this annotation binds it to defaultX.
         */
        @JSONField(name = "default")
        public boolean defaultX;
    }
}
