/*
 * Finds the number text view of one question cell in the given cell view and stores it in the
 * holder. unbind later clears that field and the stored holder.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.adapter.other;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class StatisticsSheetAdapter$SheetQustionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StatisticsSheetAdapter.SheetQustionAdapter.ViewHolder target;

  @UiThread
  public StatisticsSheetAdapter$SheetQustionAdapter$ViewHolder_ViewBinding(
      StatisticsSheetAdapter.SheetQustionAdapter.ViewHolder target, View source) {
    this.target = target;

    // The lookup throws if the cell layout lacks a TextView with this id, so the holder never gets
    // a null field from here.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsSheetAdapter.SheetQustionAdapter.ViewHolder target = this.target;
    // Only the first call succeeds. Afterwards target is null and any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
  }
}
