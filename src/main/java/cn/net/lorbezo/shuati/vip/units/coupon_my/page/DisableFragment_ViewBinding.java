/*
 * ButterKnife view binding for DisableFragment. The constructor finds the RecyclerView and the
 * no-items FrameLayout by id and puts them into the fragment's fields. unbind clears those fields,
 * and a second call throws IllegalStateException.
 */
package cn.net.lorbezo.shuati.vip.units.coupon_my.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class DisableFragment_ViewBinding implements Unbinder {
  private DisableFragment target;

  @UiThread
  public DisableFragment_ViewBinding(DisableFragment target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'rv'", RecyclerView.class);
    target.flNoItem = Utils.findRequiredViewAsType(source, R.id.fl_no_item, "field 'flNoItem'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisableFragment target = this.target;
    // Clearing target first makes a repeated unbind fail at once instead of quietly nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.flNoItem = null;
  }
}
