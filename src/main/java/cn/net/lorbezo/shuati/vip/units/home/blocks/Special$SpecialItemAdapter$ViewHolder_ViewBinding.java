/*
 * Connects a product row holder of the special block to its icon and title views, found by id
 * under the row's root view, and later drops those references; the constructor runs first, and
 * unbind works only once.
 */
package cn.net.lorbezo.shuati.vip.units.home.blocks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class Special$SpecialItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private Special.SpecialItemAdapter.ViewHolder target;

  @UiThread
  public Special$SpecialItemAdapter$ViewHolder_ViewBinding(
      Special.SpecialItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Special.SpecialItemAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivType = null;
    target.tvTitle = null;
  }
}
