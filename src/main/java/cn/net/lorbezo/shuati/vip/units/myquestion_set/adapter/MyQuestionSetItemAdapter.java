/*
 * Binds ProductBean items into item_course_my rows that hold a tag badge, name, summary, expiry
 * text, a horizontal strip of teacher avatars and a start button. One holder type serves every
 * row: its constructor binds the views and applies the theme colours once, and setData fills in
 * the content on each bind. Teacher ids in the product are resolved one by one from stored JSON
 * into TeacherBean objects for the avatar strip. Only the start button reports clicks, passing the
 * row's data position to mItemClickListener.
 */
package cn.net.lorbezo.shuati.vip.units.myquestion_set.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.model.ProductBean;
import cn.net.lorbezo.shuati.vip.model.TeacherBean;
import cn.net.lorbezo.shuati.vip.units.home.blocks.Course;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;
import cn.net.lorbezo.shuati.vip.utils.theme.ThemeShapeUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的题集列表
 */
public class MyQuestionSetItemAdapter extends RecyclerArrayAdapter<ProductBean> {
    public MyQuestionSetItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new LineViewHolder(parent);
    }

    class LineViewHolder extends BaseViewHolder<ProductBean> {
        @BindView(R.id.tv_type)
        SuperButton tvType;

        @BindView(R.id.tv_name)
        TextView tvName;

        @BindView(R.id.tv_desc)
        TextView tvDesc;

        @BindView(R.id.recycler_teacher)
        RecyclerView recyclerTeacher;

        @BindView(R.id.tv_learn_progress)
        TextView tvLearnProgress;

        @BindView(R.id.tv_modus)
        TextView tvModus;

        @BindView(R.id.btn_start)
        SuperButton btn_start;

        Course.TeacherAvatarAdapter adapter;

        public LineViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_course_my);
            ButterKnife.bind(this, itemView);

            // Theme colours are set once per holder because they do not depend on the bound item.
            tvType.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();

            tvModus.setTextColor(Theme.instance().color(R.color.secondary));
            tvLearnProgress.setTextColor(Theme.instance().color(R.color.primary));

            btn_start.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                    .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.5f))
                    .setUseShape();
        }

        @Override
        public void setData(ProductBean data) {
            // An empty or null tag hides the badge.
            tvType.setVisibility(TextUtils.isEmpty(data.tag) ? View.GONE : View.VISIBLE);
            tvType.setText(data.tag);
            tvName.setText(data.name);

            recyclerTeacher.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            // A new avatar adapter is made on every bind, so a recycled row never shows the
            // previous product's teachers.
            recyclerTeacher.setAdapter(adapter = new Course.TeacherAvatarAdapter(getContext()));

            tvDesc.setText(data.summary);

            // 有效期
            tvModus.setText(data.expiry);

            // 老师头像
            if (data.teachers != null) {
                List<TeacherBean> teacherBeans = new ArrayList<>();

                for (int i = 0; i < data.teachers.size(); i++) {
                    // Teacher ids with no stored entry are skipped: ids [a, b, c] with b missing
                    // show two avatars.
                    JSONObject jsonObject = Pdu.dp.getJsonObject("p.teacher." + data.teachers.get(i));
                    if (jsonObject != null)
                        teacherBeans.add(JSON.parseObject(jsonObject.toJSONString(), TeacherBean.class));
                }
                adapter.addAll(teacherBeans);
                recyclerTeacher.setVisibility(View.VISIBLE);
            } else {
                // With no teachers list the strip is INVISIBLE and still takes up its space. An
                // empty list instead leaves the strip visible with no avatars.
                recyclerTeacher.setVisibility(View.INVISIBLE);
            }

            // 开始刷题
            btn_start.setOnClickListener(view -> {
                if (mItemClickListener != null) {
                    // The position is read when the button is clicked, not when the row is bound,
                    // so it reflects the row's current place.
                    mItemClickListener.onItemClick(getDataPosition());
                }
            });
        }
    }

}
