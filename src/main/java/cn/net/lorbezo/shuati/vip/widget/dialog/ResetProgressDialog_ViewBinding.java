/*
 * Assigns ResetProgressDialog's title, start and reset views by id, and sets them back to null in
 * unbind. When only the target is given, the popup itself is the search root. No click handling is
 * bound here; the dialog sets its own listeners in onCreate after binding.
 */
package cn.net.lorbezo.shuati.vip.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class ResetProgressDialog_ViewBinding implements Unbinder {
  private ResetProgressDialog target;

  @UiThread
  public ResetProgressDialog_ViewBinding(ResetProgressDialog target) {
    this(target, target);
  }

  @UiThread
  public ResetProgressDialog_ViewBinding(ResetProgressDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btnStart'", TextView.class);
    target.btnReset = Utils.findRequiredViewAsType(source, R.id.btn_reset, "field 'btnReset'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetProgressDialog target = this.target;
    // Only the field references are cleared; the click listeners set in onCreate stay on the
    // views, and a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnStart = null;
    target.btnReset = null;
  }
}
