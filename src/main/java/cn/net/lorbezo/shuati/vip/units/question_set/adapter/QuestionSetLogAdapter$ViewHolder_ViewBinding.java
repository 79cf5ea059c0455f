/*
 * Looks up the six child views of a course-log item row by id, casts each to its declared type and
 * stores it in the matching ViewHolder field; unbind then nulls all six and drops the holder.
 */
package cn.net.lorbezo.shuati.vip.units.question_set.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

import com.allen.library.SuperButton;

public class QuestionSetLogAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QuestionSetLogAdapter.ViewHolder target;

  @UiThread
  public QuestionSetLogAdapter$ViewHolder_ViewBinding(QuestionSetLogAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent from the layout, naming the quoted field
    // in the message, so the layout must carry every one of these ids.
    target.ivTypeIcon = Utils.findRequiredViewAsType(source, R.id.iv_type_icon, "field 'ivTypeIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // tv_trial is bound as a SuperButton, so that view in the layout must be of that type or the
    // cast fails.
    target.tvTrial = Utils.findRequiredViewAsType(source, R.id.tv_trial, "field 'tvTrial'", SuperButton.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.ivOperate = Utils.findRequiredViewAsType(source, R.id.iv_operate, "field 'ivOperate'", ImageView.class);
    target.lockBackground = Utils.findRequiredViewAsType(source, R.id.lock_background, "field 'lockBackground'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionSetLogAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw.
    this.target = null;

    target.ivTypeIcon = null;
    target.tvName = null;
    target.tvTrial = null;
    target.tvDesc = null;
    target.ivOperate = null;
    target.lockBackground = null;
  }
}
