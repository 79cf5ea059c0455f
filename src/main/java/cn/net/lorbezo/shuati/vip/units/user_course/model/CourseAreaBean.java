/*
 * Public-field data holder for a course area's title and type, with a toString that prints both
 * values.
 */
package cn.net.lorbezo.shuati.vip.units.user_course.model;

/**
 * 用来描述课程区域数据的bean对象.
 */
public class CourseAreaBean {

    @Override
    public String toString() {
        return "CourseAreaBean{" +
                "title='" + title + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    public String title;
    public String type;
}
