/*
 * Connects a SpecialGroupAdapter.LineViewHolder to the eight views of its row. The constructor
 * looks up each one in the source view by id, with the expected type where a subclass is needed,
 * and stores it in the holder. unbind later sets all of them back to null so the holder no longer
 * refers to the row.
 */
package cn.net.lorbezo.shuati.vip.units.special_exam.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

import com.allen.library.SuperButton;

public class SpecialGroupAdapter$LineViewHolder_ViewBinding implements Unbinder {
  private SpecialGroupAdapter.LineViewHolder target;

  @UiThread
  public SpecialGroupAdapter$LineViewHolder_ViewBinding(SpecialGroupAdapter.LineViewHolder target,
      View source) {
    this.target = target;

    // findRequiredView fails when the id is missing from the source view. The string argument
    // names the field in that error.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.viewPerch = Utils.findRequiredView(source, R.id.view_perch, "field 'viewPerch'");
    target.btnFold = Utils.findRequiredViewAsType(source, R.id.btn_fold, "field 'btnFold'", SuperButton.class);
    target.linearFold = Utils.findRequiredViewAsType(source, R.id.linear_fold, "field 'linearFold'", RelativeLayout.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btnStart'", SuperButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialGroupAdapter.LineViewHolder target = this.target;
    // This guard makes unbind work only once; the next line clears target so any later call ends
    // here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is cleared here. A view added to one list must also
    // be added to the other.
    target.viewLine = null;
    target.viewPerch = null;
    target.btnFold = null;
    target.linearFold = null;
    target.tvStatus = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.btnStart = null;
  }
}
