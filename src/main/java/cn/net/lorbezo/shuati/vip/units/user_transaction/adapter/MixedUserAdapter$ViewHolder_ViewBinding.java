/*
 * Binds the member cell's avatar ImageView and name TextView by id into a
 * MixedUserAdapter.ViewHolder; unbind() nulls both fields.
 */
package cn.net.lorbezo.shuati.vip.units.user_transaction.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class MixedUserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MixedUserAdapter.ViewHolder target;

  @UiThread
  public MixedUserAdapter$ViewHolder_ViewBinding(MixedUserAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MixedUserAdapter.ViewHolder target = this.target;
    // A second unbind() throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
  }
}
