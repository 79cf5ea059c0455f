/*
 * Binds the four child views of a user-center row into its view holder's fields by resource id,
 * and clears them again on unbind. Constructing the binding fills the fields, and unbind may
 * follow only once.
 */
package cn.net.lorbezo.shuati.vip.units.user_center.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

/** @noinspection ALL*/
public class UserCenterLineButtonAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserCenterLineButtonAdapter.ViewHolder target;

  @UiThread
  public UserCenterLineButtonAdapter$ViewHolder_ViewBinding(
      UserCenterLineButtonAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type.
    // The quoted field name appears in that error.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvLable = Utils.findRequiredViewAsType(source, R.id.tv_lable, "field 'tvLable'", TextView.class);
    target.border = Utils.findRequiredView(source, R.id.border, "field 'border'");
    target.viewTips = Utils.findRequiredView(source, R.id.view_tips, "field 'viewTips'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCenterLineButtonAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so a second call always lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvLable = null;
    target.border = null;
    target.viewTips = null;
  }
}
