/*
 * Binds the product row's cover ImageView and its name, number and amount TextViews by id into a
 * TransationItemAdapter.ProductViewHolder; unbind() nulls all four fields again.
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

public class TransationItemAdapter$ProductViewHolder_ViewBinding implements Unbinder {
  private TransationItemAdapter.ProductViewHolder target;

  @UiThread
  public TransationItemAdapter$ProductViewHolder_ViewBinding(
      TransationItemAdapter.ProductViewHolder target, View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_item_amount, "field 'tvAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransationItemAdapter.ProductViewHolder target = this.target;
    // unbind() may run only once; afterwards target is null and another call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tvName = null;
    target.tvNumber = null;
    target.tvAmount = null;
  }
}
