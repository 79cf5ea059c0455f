/*
 * Describes an exam group: child lists member exam ids, and SpecialGroupViewModel fills items from
 * them.
 */
package cn.net.lorbezo.shuati.vip.units.special_exam.model;

import java.util.List;

public class SpecialGroupBean {

    public String id;
    public String name;
    public String intro;
    public String img;
    public List<String> child;
    public List<SpecialExamItemBean> items;
}
