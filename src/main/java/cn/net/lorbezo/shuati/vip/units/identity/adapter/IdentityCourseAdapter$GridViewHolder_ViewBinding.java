/*
 * Attaches the six views of a grid course row to the matching fields of
 * IdentityCourseAdapter.GridViewHolder by resource id. unbind clears those fields again so the
 * holder no longer keeps the views.
 */
package cn.net.lorbezo.shuati.vip.units.identity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

import com.allen.library.SuperButton;

public class IdentityCourseAdapter$GridViewHolder_ViewBinding implements Unbinder {
  private IdentityCourseAdapter.GridViewHolder target;

  @UiThread
  public IdentityCourseAdapter$GridViewHolder_ViewBinding(IdentityCourseAdapter.GridViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from source or the view has
    // another type, so the layout must contain all six.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", SuperButton.class);
    target.tvLearnNumber = Utils.findRequiredViewAsType(source, R.id.tv_learn_number, "field 'tvLearnNumber'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", LinearLayout.class);
  }

  /**
   * Marked CallSuper, so an override must call this to release the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    IdentityCourseAdapter.GridViewHolder target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tvType = null;
    target.tvLearnNumber = null;
    target.tvName = null;
    target.tvPrice = null;
    target.parent = null;
  }
}
