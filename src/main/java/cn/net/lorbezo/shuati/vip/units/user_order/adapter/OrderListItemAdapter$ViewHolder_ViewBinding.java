/*
 * Connects OrderListItemAdapter.ViewHolder to its item layout. Its constructor looks up the six
 * views by id, type-checks them and stores them on the holder; unbind drops the held holder first
 * and then nulls each field, and may be called only once.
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

public class OrderListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderListItemAdapter.ViewHolder target;

  @UiThread
  public OrderListItemAdapter$ViewHolder_ViewBinding(OrderListItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, with the field name in the
    // message.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListItemAdapter.ViewHolder target = this.target;
    // Clearing target first is what makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvStatus = null;
    target.ivCover = null;
    target.tvName = null;
    target.tvCount = null;
    target.tvAmount = null;
  }
}
