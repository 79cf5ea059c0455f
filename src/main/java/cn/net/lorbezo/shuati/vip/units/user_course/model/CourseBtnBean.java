/*
 * Public-field data holder for one course button (icon, label, type and content, all strings),
 * with a no-arg constructor and a toString that prints all four.
 */
package cn.net.lorbezo.shuati.vip.units.user_course.model;

/**
 * 课程按钮组
 *
 */
public class CourseBtnBean {
    public String icon;
    public String label;
    public String type;
    public String content;

    public CourseBtnBean() {
    }

    @Override
    public String toString() {
        return "CourseBtnBean{" +
                "icon='" + icon + '\'' +
                ", label='" + label + '\'' +
                ", type='" + type + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
