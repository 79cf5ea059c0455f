/*
 * Butter Knife binding for an income row: the constructor looks up three text views by id inside
 * the row view and stores them in the holder, and unbind detaches the holder and sets those fields
 * back to null.
 */
package cn.net.lorbezo.shuati.vip.units.factor.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class IncomeItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IncomeItemAdapter.ViewHolder target;

  @UiThread
  public IncomeItemAdapter$ViewHolder_ViewBinding(IncomeItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name is used in that error message.
    target.tvIncomeTitle = Utils.findRequiredViewAsType(source, R.id.tv_income_title, "field 'tvIncomeTitle'", TextView.class);
    target.tvIncomeDesc = Utils.findRequiredViewAsType(source, R.id.tv_income_desc, "field 'tvIncomeDesc'", TextView.class);
    target.tvIncomeTotal = Utils.findRequiredViewAsType(source, R.id.tv_income_total, "field 'tvIncomeTotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeItemAdapter.ViewHolder target = this.target;
    // A second unbind fails here instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIncomeTitle = null;
    target.tvIncomeDesc = null;
    target.tvIncomeTotal = null;
  }
}
