/*
 * Looks up R.id.recycler_view as a RecyclerView and stores it in a Menu.ViewHolder's recyclerView
 * field. unbind nulls that field and the stored target.
 */
package cn.net.lorbezo.shuati.vip.units.home.blocks;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class Menu$ViewHolder_ViewBinding implements Unbinder {
  private Menu.ViewHolder target;

  @UiThread
  public Menu$ViewHolder_ViewBinding(Menu.ViewHolder target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Menu.ViewHolder target = this.target;
    // A repeat unbind throws, because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
