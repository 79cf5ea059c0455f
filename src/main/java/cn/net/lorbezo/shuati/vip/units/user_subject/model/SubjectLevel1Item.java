/*
 * Wraps a child SubjectBean as a second-level list row that can itself expand to SubjectBean
 * entries. Its item type and level are both 1.
 */
package cn.net.lorbezo.shuati.vip.units.user_subject.model;

import cn.net.lorbezo.shuati.vip.model.SubjectBean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SubjectLevel1Item extends AbstractExpandableItem<SubjectBean> implements MultiItemEntity {
    public SubjectBean childSubjectBean;
    /**
     * The constructor does not set this field, so it stays null unless it is assigned after
     * construction.
     */
    public String key;

    public SubjectLevel1Item(SubjectBean childSubjectBean) {
        this.childSubjectBean = childSubjectBean;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}
