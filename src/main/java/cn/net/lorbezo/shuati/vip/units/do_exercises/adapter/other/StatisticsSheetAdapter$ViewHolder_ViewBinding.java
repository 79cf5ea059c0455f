/*
 * Finds the title text and the nested grid list of one question group row and stores them in the
 * holder. unbind clears both fields and the stored holder, and can succeed only once.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.adapter.other;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class StatisticsSheetAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StatisticsSheetAdapter.ViewHolder target;

  @UiThread
  public StatisticsSheetAdapter$ViewHolder_ViewBinding(StatisticsSheetAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The nested RecyclerView must exist in the row layout, because the holder sets a grid layout
    // manager on it right after binding and would otherwise fail.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsSheetAdapter.ViewHolder target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recyclerView = null;
  }
}
