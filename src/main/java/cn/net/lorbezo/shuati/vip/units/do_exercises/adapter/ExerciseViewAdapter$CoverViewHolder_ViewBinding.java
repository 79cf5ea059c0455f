/*
 * Looks up the cover row's divider view and its title and description text views in the inflated
 * item layout and stores them on the CoverViewHolder; unbind nulls those fields again. A missing
 * ID fails the lookup at once, with the field name in the message.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class ExerciseViewAdapter$CoverViewHolder_ViewBinding implements Unbinder {
  private ExerciseViewAdapter.CoverViewHolder target;

  @UiThread
  public ExerciseViewAdapter$CoverViewHolder_ViewBinding(ExerciseViewAdapter.CoverViewHolder target,
      View source) {
    this.target = target;

    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseViewAdapter.CoverViewHolder target = this.target;
    // A second unbind call throws here, because the first call already cleared the target
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewLine = null;
    target.tvTitle = null;
    target.tvDesc = null;
  }
}
