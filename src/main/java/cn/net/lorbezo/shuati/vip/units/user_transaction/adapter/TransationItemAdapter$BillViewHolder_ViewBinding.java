/*
 * Binds the bill row's label, number and amount TextViews by id into a
 * TransationItemAdapter.BillViewHolder; unbind() nulls the three fields.
 */
package cn.net.lorbezo.shuati.vip.units.user_transaction.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class TransationItemAdapter$BillViewHolder_ViewBinding implements Unbinder {
  private TransationItemAdapter.BillViewHolder target;

  @UiThread
  public TransationItemAdapter$BillViewHolder_ViewBinding(
      TransationItemAdapter.BillViewHolder target, View source) {
    this.target = target;

    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_item_amount, "field 'tvAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransationItemAdapter.BillViewHolder target = this.target;
    // A repeated unbind() throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLabel = null;
    target.tvNumber = null;
    target.tvAmount = null;
  }
}
