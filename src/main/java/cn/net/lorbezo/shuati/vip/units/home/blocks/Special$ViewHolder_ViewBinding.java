/*
 * Fills the special block holder's title, cover, description and list fields with views found by
 * id under the block's root view, and sets them back to null when unbound.
 */
package cn.net.lorbezo.shuati.vip.units.home.blocks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class Special$ViewHolder_ViewBinding implements Unbinder {
  private Special.ViewHolder target;

  @UiThread
  public Special$ViewHolder_ViewBinding(Special.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if its id is absent from the inflated
    // layout or the view found has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Special.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields is what lets a repeated unbind detect it and throw
    // instead of clearing the fields twice.
    this.target = null;

    target.tvTitle = null;
    target.ivCover = null;
    target.tvDesc = null;
    target.recyclerView = null;
  }
}
