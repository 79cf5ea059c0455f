/*
 * Binds the rank cell's rank, avatar, nickname and total views by id into a
 * UserSignRankAdapter.ViewHolder; unbind() nulls all four fields and drops the holder.
 */
package cn.net.lorbezo.shuati.vip.units.user_sign.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class UserSignRankAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserSignRankAdapter.ViewHolder target;

  @UiThread
  public UserSignRankAdapter$ViewHolder_ViewBinding(UserSignRankAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvSignTotal = Utils.findRequiredViewAsType(source, R.id.tv_sign_total, "field 'tvSignTotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSignRankAdapter.ViewHolder target = this.target;
    // Throws on a repeated unbind(), because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRank = null;
    target.ivAvatar = null;
    target.tvNickname = null;
    target.tvSignTotal = null;
  }
}
