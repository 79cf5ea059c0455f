/*
 * Binds the single tvTitle view of an OrderFilterItemAdapter.ViewHolder by id for ButterKnife, and
 * fails if the view is absent or not a TextView. unbind() clears the field and throws if the
 * binding has already been cleared.
 */
package cn.net.lorbezo.shuati.vip.units.course_list.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class OrderFilterItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderFilterItemAdapter.ViewHolder target;

  @UiThread
  public OrderFilterItemAdapter$ViewHolder_ViewBinding(OrderFilterItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderFilterItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
