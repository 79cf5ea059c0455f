/*
 * Wraps a SubjectBean as the top-level row of an expandable, multi-type list whose children are
 * SubjectLevel1Item rows. Its item type and level are both 0.
 */
package cn.net.lorbezo.shuati.vip.units.user_subject.model;

import cn.net.lorbezo.shuati.vip.model.SubjectBean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SubjectLevel0Item extends AbstractExpandableItem<SubjectLevel1Item> implements MultiItemEntity {
    public SubjectBean subjectBean;

    public SubjectLevel0Item(SubjectBean subjectBean) {
        this.subjectBean = subjectBean;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
