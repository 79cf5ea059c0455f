/*
 * Shows one child entry of a subject group as a row. The constructor inflates the row layout and
 * applies a fixed font size and fixed background colors once per holder. setData then sets the
 * label text on each bind and colors it by the entry's isSelect flag.
 */
package cn.net.lorbezo.shuati.vip.units.user_subject.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.SkbApp;
import cn.net.lorbezo.shuati.vip.pdu.utils.Style;
import cn.net.lorbezo.shuati.vip.units.user_subject.model.SubjectGroupModel;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class SubjectGroupViewHolder extends BaseViewHolder<SubjectGroupModel.SubjectgroupBean.ChildBean> {
    private TextView tv_subject_group;
    private LinearLayout ll_container;
    private View underline;
    public SubjectGroupViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_subject_group);
        tv_subject_group = $(R.id.tv_subject_group);
        ll_container = $(R.id.fl_container);
        underline = $(R.id.underline);

        tv_subject_group.setTextSize(SkbApp.style.fontsize(28,false));
        ll_container.setBackgroundColor(Style.white1);
        underline.setBackgroundColor(Style.gray4);
    }

    @Override
    public void setData(SubjectGroupModel.SubjectgroupBean.ChildBean data) {
        tv_subject_group.setText(data.getName());
        // The selection state is shown only through the text color. Both branches set a color, so
        // a recycled row never keeps the previous entry's highlight.
        if (data.isSelect){
            tv_subject_group.setTextColor(Style.themeA1);
        }else {
            tv_subject_group.setTextColor(Style.gray2);
        }

    }
}
