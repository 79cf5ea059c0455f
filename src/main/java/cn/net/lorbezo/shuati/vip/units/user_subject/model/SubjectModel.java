/*
 * Holds a plain list of subject beans in the public field subject.
 */
package cn.net.lorbezo.shuati.vip.units.user_subject.model;

import cn.net.lorbezo.shuati.vip.model.SubjectBean;

import java.util.List;

public class SubjectModel {
    public List<SubjectBean> subject;
}
