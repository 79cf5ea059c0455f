/*
 * Plain data holder for a list of extension fields. Each field carries a name, key, order,
 * subtitle and its selectable options.
 */
package cn.net.lorbezo.shuati.vip.units.user_subject.model;

import java.util.List;

public class SubjectExtendModel {

    public List<SubjectExtendBean> subject_extend;

    public static class SubjectExtendBean {
        public String fieldname;
        public String fieldkey;
        public int fieldorder;
        public String subTitle;
        public List<OptionsBean> options;

        public static class OptionsBean {
            public String key;
            public String label;
            /**
             * Selection state and the parent's index are stored on the option itself.
             */
            public boolean isSelected;
            public int parentPosition;
        }
    }
}
