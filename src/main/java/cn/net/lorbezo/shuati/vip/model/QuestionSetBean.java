/*
 * Describes a question set: its texts, purchase flags and labels, status, discussion group,
 * notice, price options, qualification, question counters, intro sections and the arrangement of
 * its volumes. Each nested level is its own static class. The int counters default to zero and
 * unset lists default to null.
 */
package cn.net.lorbezo.shuati.vip.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class QuestionSetBean {

    public String no;
    public String shortname;
    public String name;
    public String subtitle;
    public String summary;
    public boolean coupon;
    public String couponLabel;
    public String couponIcon;
    public boolean express;
    public String expressLabel;
    public String expressIcon;
    public String identity_name;
    public DiscussionGroupBean discussion_group;
    public NoticeBean notice;
    public int status;
    public String statusText;
    public String tag;
    public String usability;
    public List<String> qv;
    public String associated_no;
    public List<CaseListBean> case_list;
    public QualificationBean qualification;
    public List<String> subject_key;
    public int questiontotal;
    public int done;
    public int noted;
    public int wrong;
    public int consolidate;
    public int favorited;
    public int updnoted;
    public List<QvArrangeBean> qv_arrange;
    /**
     * Inside this class, IntroBean names the nested type declared below. A member type shadows any
     * same-package class of that name.
     */
    public List<IntroBean> intro;

    /**
     * A typed list of volumes kept next to the plain qv string list. It is null until set.
     */
    public List<QuestionVolumeBean> questionVolumeBeanList;

    /**
     * These nested types are separate from CourseBean's types of the same name, so values cannot
     * be assigned from one to the other.
     */
    public static class DiscussionGroupBean {
        public String type;
        public ValueBean value;

        public static class ValueBean {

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
        public String name;
        public String shortname;
        public String amount;
        public String amount_original;
        /**
         * The JSON key default is a reserved word in Java, so it is read into defaultX.
         */
        @JSONField(name = "default")
        public boolean defaultX;
    }

    public static class QualificationBean {

        public String type;
    }

    /**
     * Allows only one level of children, because ChildBean has no child list.
     */
    public static class QvArrangeBean {

        public String name;
        public String no;
        public int type;
        public List<ChildBean> child;

        public static class ChildBean {

            public String name;
            public int type;
            public String no;
        }
    }

    public static class IntroBean {

        public String title;
        public String type;
        public String content;
    }
}
