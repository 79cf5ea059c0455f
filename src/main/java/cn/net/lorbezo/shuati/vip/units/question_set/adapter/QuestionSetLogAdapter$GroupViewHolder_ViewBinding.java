/*
 * Binds the group header holder's label to the tv_label view found in the row, and clears that
 * reference again on unbind so the holder no longer points at the view.
 */
package cn.net.lorbezo.shuati.vip.units.question_set.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class QuestionSetLogAdapter$GroupViewHolder_ViewBinding implements Unbinder {

  private QuestionSetLogAdapter.GroupViewHolder target;

  @UiThread
  public QuestionSetLogAdapter$GroupViewHolder_ViewBinding(
      QuestionSetLogAdapter.GroupViewHolder target, View source) {
    this.target = target;

    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionSetLogAdapter.GroupViewHolder target = this.target;
    // A second unbind finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLabel = null;
  }
}
