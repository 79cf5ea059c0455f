/*
 * Fills a LifeImageDialog row holder's image and parent-layout fields from the row view passed as
 * source, and clears them again in unbind. Each lookup is required, so a row view without either
 * id fails while the holder is being bound.
 */
package cn.net.lorbezo.shuati.vip.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class LifeImageDialog$Adapter$ViewHolder_ViewBinding implements Unbinder {
  private LifeImageDialog.Adapter.ViewHolder target;

  @UiThread
  public LifeImageDialog$Adapter$ViewHolder_ViewBinding(LifeImageDialog.Adapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivIco = Utils.findRequiredViewAsType(source, R.id.iv_ico, "field 'ivIco'", ImageView.class);
    target.linearParent = Utils.findRequiredViewAsType(source, R.id.linear_parent, "field 'linearParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LifeImageDialog.Adapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIco = null;
    target.linearParent = null;
  }
}
