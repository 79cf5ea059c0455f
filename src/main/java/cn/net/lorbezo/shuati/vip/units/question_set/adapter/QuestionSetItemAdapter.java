/*
 * Shows ProductBean question-set products in a RecyclerView, one course-style row per product.
 * OnCreateViewHolder makes a LineViewHolder, whose constructor binds views through ButterKnife and
 * applies theme colors once. setData then fills the row from the product and builds a horizontal
 * list of teacher avatars from records in Pdu.dp. SpaceItemDecoration spaces items as if laid out
 * in two columns.
 */
package cn.net.lorbezo.shuati.vip.units.question_set.adapter;

import android.content.Context;
import android.graphics.Rect;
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
import cn.net.lorbezo.shuati.vip.units.course_list.Course_list;
import cn.net.lorbezo.shuati.vip.units.home.blocks.Course;
import cn.net.lorbezo.shuati.vip.utils.DataStructureHelper;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class QuestionSetItemAdapter extends RecyclerArrayAdapter<ProductBean> {

    public QuestionSetItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new LineViewHolder(parent);
    }


    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // Every side starts at space. Even positions halve the right inset and odd positions
            // halve the left, so two neighbours leave one full space between them. With space 20,
            // item 0 gets left 20 and right 10, and item 1 gets left 10 and right 20.
            outRect.left = space;
            outRect.bottom = space;
            outRect.right = space;
            outRect.top = space;
            //判断如果是偶数
            if (parent.getChildLayoutPosition(view) % 2 == 0)//当前条目是第几个
            {
                //留出中间的空隙
                outRect.right = space / 2;
            } else {
                outRect.left = space / 2;
            }
            // Only the last item keeps a bottom inset; every other item gets 0, so gaps between
            // rows come from the top inset alone.
            if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1)//当前条目是第几个
            {
                outRect.bottom = space;
            } else {
                outRect.bottom = 0;
            }
        }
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
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_modus)
        TextView tvModus;
        @BindView(R.id.tv_learn_number)
        TextView tvLearnNumber;

        /**
         * setData replaces this adapter each time, so avatars from a previously shown product are
         * never carried over.
         */
        Course.TeacherAvatarAdapter adapter;

        public LineViewHolder(ViewGroup parent) {
            // ButterKnife.bind must run before any bound field is used. The theme colors set here
            // last for the holder's life, since setData never changes them.
            super(parent, R.layout.item_course_line);
            ButterKnife.bind(this, itemView);
            tvType.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
            tvModus.setTextColor(Theme.instance().color(R.color.primary));
            tvPrice.setTextColor(Theme.instance().color(R.color.secondary));
        }

        @Override
        public void setData(ProductBean productBean) {
            // An empty or null tag hides the badge.
            tvType.setVisibility(TextUtils.isEmpty(productBean.tag) ? View.GONE : View.VISIBLE);
            tvType.setText(productBean.tag);
            tvLearnNumber.setText(productBean.view_number+"人学习");
            tvName.setText(productBean.name);
            recyclerTeacher.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            adapter = new Course.TeacherAvatarAdapter(getContext());
            recyclerTeacher.setAdapter(adapter);
            tvDesc.setText(productBean.summary);
            tvModus.setText(productBean.prompt);
            tvPrice.setText(DataStructureHelper.getInstance(getContext()).buildPrice(new Course_list(), productBean));
            // Teacher keys are read one by one from "p.teacher.<key>", and keys with no stored
            // record are skipped, so the avatar list may be shorter than teachers. With no teacher
            // list, the recycler is INVISIBLE rather than GONE, so the row keeps its height.
            if (productBean.teachers != null) {
                List<TeacherBean> teacherBeans = new ArrayList<>();
                for (int i = 0; i < productBean.teachers.size(); i++) {
                    JSONObject teacher = Pdu.dp.getJsonObject("p.teacher." + productBean.teachers.get(i));
                    if (teacher != null) {
                        teacherBeans.add(JSON.parseObject(teacher.toJSONString(), TeacherBean.class));
                    }
                }
                adapter.addAll(teacherBeans);
                recyclerTeacher.setVisibility(View.VISIBLE);
            } else {
                recyclerTeacher.setVisibility(View.INVISIBLE);
            }
        }
    }
}
