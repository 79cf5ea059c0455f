/*
 * Looks up the check box and the name text of one option row in the given item view and stores
 * them in the holder's fields. unbind then nulls those fields and drops the stored holder, so a
 * binding can be released only once.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.adapter.other;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class ErrorCoeeectionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ErrorCoeeectionAdapter.ViewHolder target;

  @UiThread
  public ErrorCoeeectionAdapter$ViewHolder_ViewBinding(ErrorCoeeectionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the row layout lacks the id or the view has another type, so
    // a broken layout fails here rather than at first use.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ErrorCoeeectionAdapter.ViewHolder target = this.target;
    // After the first call target is null, so any repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.tvName = null;
  }
}
