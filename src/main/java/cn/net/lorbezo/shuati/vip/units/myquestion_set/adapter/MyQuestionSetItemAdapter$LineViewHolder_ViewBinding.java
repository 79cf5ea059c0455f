/*
 * Binds the line view holder's fields to views in an item layout and clears them again. The
 * constructor looks up each id under source and casts it to the field's type; unbind nulls every
 * field along with the stored target.
 */
package cn.net.lorbezo.shuati.vip.units.myquestion_set.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

import com.allen.library.SuperButton;

public class MyQuestionSetItemAdapter$LineViewHolder_ViewBinding implements Unbinder {
  private MyQuestionSetItemAdapter.LineViewHolder target;

  @UiThread
  public MyQuestionSetItemAdapter$LineViewHolder_ViewBinding(MyQuestionSetItemAdapter.LineViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing view or one of another type fails with the quoted field
    // name in the message.
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", SuperButton.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.recyclerTeacher = Utils.findRequiredViewAsType(source, R.id.recycler_teacher, "field 'recyclerTeacher'", RecyclerView.class);
    target.tvLearnProgress = Utils.findRequiredViewAsType(source, R.id.tv_learn_progress, "field 'tvLearnProgress'", TextView.class);
    target.tvModus = Utils.findRequiredViewAsType(source, R.id.tv_modus, "field 'tvModus'", TextView.class);
    target.btn_start = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btn_start'", SuperButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyQuestionSetItemAdapter.LineViewHolder target = this.target;
    // A second unbind throws, since the first already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is dropped before its fields are nulled, so this binding keeps no reference to the
    // holder afterwards.
    this.target = null;

    target.tvType = null;
    target.tvName = null;
    target.tvDesc = null;
    target.recyclerTeacher = null;
    target.tvLearnProgress = null;
    target.tvModus = null;
    target.btn_start = null;
  }
}
