/*
 * Adapter listing ProductBean courses, with every item rendered by LineViewHolder whatever the
 * view type. LineViewHolder fills the type tag, name, summary, tutoring prompt and a horizontal
 * list of teacher avatars, resolved from Pdu.dp by teacher id. GridViewHolder renders a card with
 * cover, tag, learner count and price. SpaceItemDecoration spaces items in two columns, chosen by
 * the parity of their position. Theme colours are applied once, when a holder is created; data is
 * applied on each bind.
 */
package cn.net.lorbezo.shuati.vip.units.identity.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.net.lorbezo.shuati.vip.utils.ImageLoad;
import cn.net.lorbezo.shuati.vip.utils.theme.Theme;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class IdentityCourseAdapter extends RecyclerArrayAdapter<ProductBean> {
    public IdentityCourseAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the line layout.
        return new LineViewHolder(parent);
    }

    /**
     * space is in pixels, because it is written straight into the offset rectangle.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Starts from a full margin on every side, then narrows the inner side and the bottom
            // below.
            outRect.left = space;
            outRect.bottom = space;
            outRect.right = space;
            outRect.top = space;
            // Even positions halve the right margin and odd ones halve the left. With space 20,
            // item 0 gets left 20 and right 10, and item 1 gets left 10 and right 20, so the gap
            // between the columns is 20, like the outer edges.
            if(parent.getChildLayoutPosition(view)%2==0)
                outRect.right = space/2;
            else
                outRect.left = space/2;
            // Only the last item keeps a bottom margin. Other rows rely on the next item's top
            // margin, so rows end up one space apart.
            if(parent.getChildLayoutPosition(view)==parent.getAdapter().getItemCount()-1)
                outRect.bottom = space;
            else
                outRect.bottom = 0;
        }
    }

    class GridViewHolder extends BaseViewHolder<ProductBean> {
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_type)
        SuperButton tvType;
        @BindView(R.id.tv_learn_number)
                TextView tvLearnNumber;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.parent)
        LinearLayout parent;

        public GridViewHolder(ViewGroup root) {
            super(root, R.layout.item_course_grid);
            ButterKnife.bind(this, itemView);
            // Colours come from Theme, not from the item, so they are set once per holder.
            tvType.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
            tvPrice.setTextColor(Theme.instance().color(R.color.secondary));
        }


        @Override
        public void setData(ProductBean data) {
            ImageLoad.loadRound(getContext(), ivCover, data.img);
            // An empty tag hides the type badge with GONE so that it takes no room.
            tvType.setVisibility(TextUtils.isEmpty(data.tag) ? View.GONE : View.VISIBLE);
            tvType.setText(data.tag);
            tvLearnNumber.setText(data.view_number+"人学习");
            tvName.setText(data.name);

            // The price text is built by DataStructureHelper from the product and a new
            // Course_list.
            tvPrice.setText(DataStructureHelper.getInstance(getContext()).buildPrice(new Course_list(),data));
        }
    }

    class LineViewHolder extends BaseViewHolder<ProductBean> {
        @BindView(R.id.tv_type)
        SuperButton tvType;
        @BindView(R.id.tv_name)
        TextView tvName;        //名称
        @BindView(R.id.tv_desc)
        TextView tvDesc;        //描述

        Course.TeacherAvatarAdapter adapter;
        @BindView(R.id.recycler_teacher)
        RecyclerView recyclerTeacher;
        @BindView(R.id.tv_modus)
        TextView tvModus;
        @BindView(R.id.tv_free_tips)
        TextView tvFreeTips;
        public LineViewHolder(ViewGroup root) {
            super(root, R.layout.item_course_identity);
            ButterKnife.bind(this, itemView);
            tvType.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
            tvModus.setTextColor(Theme.instance().color(R.color.common999));
            tvFreeTips.setTextColor(Theme.instance().color(R.color.primary));
        }
        @Override
        public void setData(ProductBean data) {
            tvType.setVisibility(View.VISIBLE);
            tvType.setText(data.getTypeName());
            tvName.setText(data.name);

            // A new avatar adapter is created on every bind. A reused holder therefore starts with
            // an empty teacher list instead of appending to the previous item's list.
            recyclerTeacher.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            adapter = new Course.TeacherAvatarAdapter(getContext());
            recyclerTeacher.setAdapter(adapter);

            //简介
            tvDesc.setText(data.summary);
            //辅导模式
            tvModus.setText(data.prompt);

            //老师头像列表
            if(data.teachers!=null){
                List<TeacherBean> teacherBeans = new ArrayList<>();
                for (int i=0;i<data.teachers.size();i++){
                    // Each teacher id is looked up under "p.teacher." plus the id, and ids with no
                    // entry are skipped. Each found entry is converted to TeacherBean through a
                    // JSON string.
                    JSONObject teacher = Pdu.dp.getJsonObject("p.teacher."+data.teachers.get(i));
                    if(teacher!=null)
                        teacherBeans.add(JSON.parseObject(teacher.toJSONString(),TeacherBean.class));
                }
                adapter.addAll(teacherBeans);
                recyclerTeacher.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE rather than GONE keeps the row height the same when there are no
                // teacher ids.
                recyclerTeacher.setVisibility(View.INVISIBLE);
            }

        }
    }
}
