/*
 * Connects a question-number cell holder to its layout by finding the tv_text view in the given
 * root view and storing it on the holder, while unbind later drops that field and the holder
 * reference.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class EexerciseSheetAdapter$SheetQustionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EexerciseSheetAdapter.SheetQustionAdapter.ViewHolder target;

  @UiThread
  public EexerciseSheetAdapter$SheetQustionAdapter$ViewHolder_ViewBinding(EexerciseSheetAdapter.SheetQustionAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EexerciseSheetAdapter.SheetQustionAdapter.ViewHolder target = this.target;
    // The first unbind nulls the holder reference, so a second call fails here instead of silently
    // clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
  }
}
