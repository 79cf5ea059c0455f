/*
 * Connects the @BindView fields of ExamItemAdapter.ListViewHolder to the views of one inflated row
 * and later releases them. The constructor looks up every view by id in source. Each lookup throws
 * an exception naming its field if the layout lacks that id or, for typed lookups, holds a view of
 * another class. unbind drops the holder reference first and then nulls every field, so the row's
 * views are no longer reachable through the holder.
 */
package cn.net.lorbezo.shuati.vip.units.exam_item.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class ExamItemAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private ExamItemAdapter.ListViewHolder target;

  @UiThread
  public ExamItemAdapter$ListViewHolder_ViewBinding(ExamItemAdapter.ListViewHolder target,
      View source) {
    this.target = target;

    // v1 and v2 stay plain View, so only their presence is checked and no cast is made.
    target.v1 = Utils.findRequiredView(source, R.id.v1, "field 'v1'");
    target.vDot = Utils.findRequiredViewAsType(source, R.id.v_dot, "field 'vDot'", ImageView.class);
    target.v2 = Utils.findRequiredView(source, R.id.v2, "field 'v2'");
    target.tvExamTime = Utils.findRequiredViewAsType(source, R.id.tv_exam_time, "field 'tvExamTime'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
    target.tvRecommendBtn = Utils.findRequiredViewAsType(source, R.id.tv_recommend_btn, "field 'tvRecommendBtn'", TextView.class);
    target.llRecommend = Utils.findRequiredViewAsType(source, R.id.ll_recommend, "field 'llRecommend'", LinearLayout.class);
    target.tvExamName = Utils.findRequiredViewAsType(source, R.id.tv_exam_name, "field 'tvExamName'", TextView.class);
    target.tvExamStatus = Utils.findRequiredViewAsType(source, R.id.tv_exam_status, "field 'tvExamStatus'", TextView.class);
    target.tvStartExam = Utils.findRequiredViewAsType(source, R.id.tv_start_exam, "field 'tvStartExam'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamItemAdapter.ListViewHolder target = this.target;
    // A second unbind fails here because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.v1 = null;
    target.vDot = null;
    target.v2 = null;
    target.tvExamTime = null;
    target.ivHead = null;
    target.tvRecommend = null;
    target.tvRecommendBtn = null;
    target.llRecommend = null;
    target.tvExamName = null;
    target.tvExamStatus = null;
    target.tvStartExam = null;
  }
}
