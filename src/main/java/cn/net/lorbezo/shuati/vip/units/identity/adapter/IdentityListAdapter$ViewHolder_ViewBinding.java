/*
 * Connects the ten views of an identity card to IdentityListAdapter.ViewHolder. The constructor
 * finds each view by id and casts it to the field's type. unbind sets all the fields back to null
 * and forgets the holder.
 */
package cn.net.lorbezo.shuati.vip.units.identity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

import com.allen.library.SuperButton;

public class IdentityListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IdentityListAdapter.ViewHolder target;

  @UiThread
  public IdentityListAdapter$ViewHolder_ViewBinding(IdentityListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The tvTitle and tvDesc fields come from item_identity_title and item_identity_subtitle, so
    // those field names differ from their ids. Any id that is missing, or that holds another view
    // type, throws with the field's name.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.item_identity_title, "field 'tvTitle'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.img_bg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'img_bg'", ImageView.class);
    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.item_identity_subtitle, "field 'tvDesc'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", SuperButton.class);
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    target.img_mark = Utils.findRequiredViewAsType(source, R.id.img_mark, "field 'img_mark'", ImageView.class);
  }

  /**
   * Marked CallSuper, so an override must call this to release the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    IdentityListAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tv_name = null;
    target.img_bg = null;
    target.img_head = null;
    target.tvDesc = null;
    target.tv_price = null;
    target.tv_time = null;
    target.btn_submit = null;
    target.rl_content = null;
    target.img_mark = null;
  }
}
