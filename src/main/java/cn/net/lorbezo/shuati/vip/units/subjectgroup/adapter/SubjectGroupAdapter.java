/*
 * Shows subject groups as rows, each with its name and its children shown twice: as buttons in a
 * two-column grid driven by SubjectGroupChildAdapter, and as a LabelsView. Clicks from either path
 * reach one OnSubjectGroupClickListener with the parent group and the tapped child. A child button
 * is highlighted when its key equals the value Pdu.dp.get returns for
 * "p.user.profile.subjectgroup", unless changeArea is set, which draws every child plain. Each row
 * copies changeArea into its child adapter in setData, so it must be set before rows bind.
 */
package cn.net.lorbezo.shuati.vip.units.subjectgroup.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.model.SubjectGroupBean;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

import com.allen.library.SuperButton;
import com.donkingliang.labels.LabelsView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class SubjectGroupAdapter extends RecyclerArrayAdapter<SubjectGroupBean> {

    public SubjectGroupAdapter(Context context) {
        super(context);
    }

    /**
     * Rows that are already bound keep the old value until they are bound again, for example after
     * the data set is refreshed.
     */
    boolean changeArea;

    public void setChangeArea(boolean changeArea) {
        this.changeArea = changeArea;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubjectGroupAdapter.ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<SubjectGroupBean> {

        @BindView(R.id.tv_profession)
        TextView tvProfession;
        @BindView(R.id.recyclerView)
        RecyclerView recyclerView;

        @BindView(R.id.labels_sg)
        LabelsView labels_sg;


        /**
         * One child adapter per row holder, reused across binds; setData empties it and refills it
         * for the new group.
         */
        private SubjectGroupChildAdapter adapter;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_subject_group);
            ButterKnife.bind(this, itemView);
            // Lays out the child buttons two per line.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            adapter = new SubjectGroupChildAdapter(getContext());
        }

        @Override
        public void setData(SubjectGroupBean data) {
            tvProfession.setText(data.name);
            recyclerView.setAdapter(adapter);
            // Clearing first stops a recycled holder from appending the new group's children after
            // those of the group it showed before.
            adapter.clear();
            adapter.setChangeArea(changeArea);
            adapter.addAll(data.child);
            // The child adapter reports a position into data.child, the same list passed to
            // addAll, so position 2 maps to the third child.
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Pdu.dp.get("p.user.profile.subjectgroup");
                    if (onSubjectGroupClickListener != null)
                        onSubjectGroupClickListener.onSubjectGroupClick(data, data.child.get(position));
                }
            });
            // Labels are built from the same child list, so the label position passed to the click
            // listener also indexes data.child.
            labels_sg.setLabels(data.child, new LabelsView.LabelTextProvider<SubjectGroupBean.ChildBean>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, SubjectGroupBean.ChildBean data) {
                    return data.name;
                }
            });
            labels_sg.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                @Override
                public void onLabelClick(TextView label, Object labelData, int position) {
                    if (onSubjectGroupClickListener != null)
                        onSubjectGroupClickListener.onSubjectGroupClick(data, data.child.get(position));
                }
            });
        }
    }

    /**
     * Static nested adapter for one group's children; its own copy of changeArea decides the
     * highlighting, and taps go through the base adapter's item click listener, which the outer
     * row sets.
     */
    public static class SubjectGroupChildAdapter extends RecyclerArrayAdapter<SubjectGroupBean.ChildBean> {

        public SubjectGroupChildAdapter(Context context) {
            super(context);
        }

        boolean changeArea;

        public void setChangeArea(boolean changeArea) {
            this.changeArea = changeArea;
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new SubjectGroupChildAdapter.ViewHolder(parent);
        }

        class ViewHolder extends BaseViewHolder<SubjectGroupBean.ChildBean> {
            @BindView(R.id.btn_subject_group)
            SuperButton btnSubjectGroup;

            public ViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_subject_group_child);
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void setData(SubjectGroupBean.ChildBean data) {
                btnSubjectGroup.setText(data.name);

                // Read on every bind so the highlight follows the current value; a null result
                // would throw NullPointerException at the equals call below.
                String key = Pdu.dp.get("p.user.profile.subjectgroup");
                // Example: with changeArea false and key "a", the child whose key is "a" gets a
                // primary-colour outline and tinted fill, and the rest get a grey outline on
                // white; with changeArea true, every child is drawn grey.
                if (changeArea || !key.equals(data.key)) {
                    btnSubjectGroup.setShapeStrokeColor(Theme.instance().color(R.color.common999))
                            .setShapeSolidColor(Theme.instance().color(R.color.white))
                            .setUseShape();
                } else {
                    btnSubjectGroup.setShapeStrokeColor(Theme.instance().color(R.color.primary))
                            .setShapeSolidColor(Theme.instance().color(R.color.primary, "10"))
                            .setUseShape();
                }

                // Hands the holder's data position to mItemClickListener, which the outer row sets
                // in setData; while none is set, taps are ignored.
                btnSubjectGroup.setOnClickListener(v -> {
                    if (mItemClickListener != null)
                        mItemClickListener.onItemClick(getDataPosition());
                });
            }
        }
    }

    /**
     * One listener shared by all rows and read at click time, so it can be set after the data has
     * been added.
     */
    private OnSubjectGroupClickListener onSubjectGroupClickListener;

    public void setOnSubjectGroupClickListener(OnSubjectGroupClickListener onSubjectGroupClickListener) {
        this.onSubjectGroupClickListener = onSubjectGroupClickListener;
    }

    public interface OnSubjectGroupClickListener {
        void onSubjectGroupClick(SubjectGroupBean group, SubjectGroupBean.ChildBean data);
    }
}
