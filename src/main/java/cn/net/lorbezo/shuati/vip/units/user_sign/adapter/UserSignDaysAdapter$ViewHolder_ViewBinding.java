/*
 * Binds the day cell's reward and day TextViews by id into a UserSignDaysAdapter.ViewHolder;
 * unbind() nulls those fields again and releases the holder.
 */
package cn.net.lorbezo.shuati.vip.units.user_sign.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class UserSignDaysAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserSignDaysAdapter.ViewHolder target;

  @UiThread
  public UserSignDaysAdapter$ViewHolder_ViewBinding(UserSignDaysAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvReward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'tvReward'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSignDaysAdapter.ViewHolder target = this.target;
    // A second unbind() finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReward = null;
    target.tvDay = null;
  }
}
