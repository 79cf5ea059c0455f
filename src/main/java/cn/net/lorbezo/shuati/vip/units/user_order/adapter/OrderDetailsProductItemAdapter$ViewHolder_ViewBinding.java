/*
 * Connects OrderDetailsProductItemAdapter.ViewHolder to its item layout: the constructor finds
 * each of the five views by id, checks its type and stores it in the holder, and unbind nulls the
 * held holder and then those fields, allowed only once.
 */
package cn.net.lorbezo.shuati.vip.units.user_order.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class OrderDetailsProductItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderDetailsProductItemAdapter.ViewHolder target;

  @UiThread
  public OrderDetailsProductItemAdapter$ViewHolder_ViewBinding(
      OrderDetailsProductItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws with the field name in its message when the id is missing from source or
    // the view is of another type.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvExpress = Utils.findRequiredViewAsType(source, R.id.tv_express, "field 'tvExpress'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailsProductItemAdapter.ViewHolder target = this.target;
    // A repeated unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tvName = null;
    target.tvExpress = null;
    target.tvAmount = null;
    target.tvCount = null;
  }
}
