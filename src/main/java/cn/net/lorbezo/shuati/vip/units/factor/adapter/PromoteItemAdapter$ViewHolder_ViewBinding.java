/*
 * Butter Knife binding for a promoter row: the constructor finds five views by id, including the
 * commission rate as a SuperButton, and assigns them to the holder; unbind detaches the holder and
 * sets each field back to null.
 */
package cn.net.lorbezo.shuati.vip.units.factor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

import com.allen.library.SuperButton;

public class PromoteItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PromoteItemAdapter.ViewHolder target;

  @UiThread
  public PromoteItemAdapter$ViewHolder_ViewBinding(PromoteItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivUserAvatar'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    // The view is cast to SuperButton despite the tv prefix; a plain TextView at this id makes the
    // lookup throw.
    target.tvCommissionRate = Utils.findRequiredViewAsType(source, R.id.tv_commission_rate, "field 'tvCommissionRate'", SuperButton.class);
    target.tvUserTag = Utils.findRequiredViewAsType(source, R.id.tv_user_tag, "field 'tvUserTag'", TextView.class);
    target.ivArrowRight = Utils.findRequiredViewAsType(source, R.id.iv_arrow_right, "field 'ivArrowRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromoteItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind reaches the exception above rather
    // than touching a released holder.
    this.target = null;

    target.ivUserAvatar = null;
    target.tvUserName = null;
    target.tvCommissionRate = null;
    target.tvUserTag = null;
    target.ivArrowRight = null;
  }
}
