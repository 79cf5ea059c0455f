/*
 * Holds the id and name of one course group as plain public fields.
 */
package cn.net.lorbezo.shuati.vip.units.course_list.model;

public class CourseGroupBean {

    public String id;
    public String name;

}
