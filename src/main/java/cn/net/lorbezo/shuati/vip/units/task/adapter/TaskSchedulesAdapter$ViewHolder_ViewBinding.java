/*
 * Binds the six view fields of a TaskSchedulesAdapter.ViewHolder to their views in the item layout
 * and clears them again. Each lookup throws if the id is absent or the view has another type.
 * unbind clears the stored target before nulling the fields, so a second call throws
 * IllegalStateException.
 */
package cn.net.lorbezo.shuati.vip.units.task.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class TaskSchedulesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TaskSchedulesAdapter.ViewHolder target;

  @UiThread
  public TaskSchedulesAdapter$ViewHolder_ViewBinding(TaskSchedulesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.linearTimeBg = Utils.findRequiredViewAsType(source, R.id.linear_time_bg, "field 'linearTimeBg'", LinearLayout.class);
    target.tvClockStatus = Utils.findRequiredViewAsType(source, R.id.tv_clock_status, "field 'tvClockStatus'", TextView.class);
    target.ivClockStatus = Utils.findRequiredViewAsType(source, R.id.iv_clock_status, "field 'ivClockStatus'", ImageView.class);
    target.linearParent = Utils.findRequiredViewAsType(source, R.id.linear_parent, "field 'linearParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskSchedulesAdapter.ViewHolder target = this.target;
    // A null target means unbind has already run for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMonth = null;
    target.tvDay = null;
    target.linearTimeBg = null;
    target.tvClockStatus = null;
    target.ivClockStatus = null;
    target.linearParent = null;
  }
}
