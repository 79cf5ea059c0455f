/*
 * Binds the four views of a CaseChooseAdapter row to the holder's fields and clears them again, in
 * ButterKnife's binding pattern: the constructor looks each id up under source, and unbind nulls
 * every field and drops the target.
 */
package cn.net.lorbezo.shuati.vip.widget.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class CaseChooseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CaseChooseAdapter.ViewHolder target;

  @UiThread
  public CaseChooseAdapter$ViewHolder_ViewBinding(CaseChooseAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view has another
    // type; the field name in the message identifies the failing binding.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvAmountOriginal = Utils.findRequiredViewAsType(source, R.id.tv_amount_original, "field 'tvAmountOriginal'", TextView.class);
    target.imgSelect = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'imgSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaseChooseAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvAmount = null;
    target.tvAmountOriginal = null;
    target.imgSelect = null;
  }
}
