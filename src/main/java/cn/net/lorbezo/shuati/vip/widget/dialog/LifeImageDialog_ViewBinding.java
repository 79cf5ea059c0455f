/*
 * Assigns LifeImageDialog's recyclerView and btnClose from the popup's own view tree and clears
 * them in unbind. The one-argument constructor uses the popup itself as the search root, so its
 * implementation layout must already be attached. A missing id throws an error that names the
 * field.
 */
package cn.net.lorbezo.shuati.vip.widget.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class LifeImageDialog_ViewBinding implements Unbinder {
  private LifeImageDialog target;

  @UiThread
  public LifeImageDialog_ViewBinding(LifeImageDialog target) {
    this(target, target);
  }

  @UiThread
  public LifeImageDialog_ViewBinding(LifeImageDialog target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LifeImageDialog target = this.target;
    // A second unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btnClose = null;
  }
}
