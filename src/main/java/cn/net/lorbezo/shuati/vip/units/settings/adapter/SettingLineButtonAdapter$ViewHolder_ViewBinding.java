/*
 * Connects a SettingLineButtonAdapter.ViewHolder to its row views: the constructor finds the label
 * and border views inside the given source view and stores them in the holder's fields, and unbind
 * sets those fields back to null. Each binding can be unbound once.
 */
package cn.net.lorbezo.shuati.vip.units.settings.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class SettingLineButtonAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SettingLineButtonAdapter.ViewHolder target;

  @UiThread
  public SettingLineButtonAdapter$ViewHolder_ViewBinding(SettingLineButtonAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvLable = Utils.findRequiredViewAsType(source, R.id.tv_lable, "field 'tvLable'", TextView.class);
    target.border = Utils.findRequiredView(source, R.id.border, "field 'border'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingLineButtonAdapter.ViewHolder target = this.target;
    // The first unbind sets target to null, so a second call on the same binding ends here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLable = null;
    target.border = null;
  }
}
