/*
 * Connects a share-grid row's view holder to its views: the constructor finds the icon and label
 * views in the row and stores them in the holder's fields.
 */
package cn.net.lorbezo.shuati.vip.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class ShareDialog$Adapter$ViewHolder_ViewBinding implements Unbinder {
  private ShareDialog.Adapter.ViewHolder target;

  @UiThread
  public ShareDialog$Adapter$ViewHolder_ViewBinding(ShareDialog.Adapter.ViewHolder target, View source) {
    this.target = target;

    target.ivIco = Utils.findRequiredViewAsType(source, R.id.iv_ico, "field 'ivIco'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDialog.Adapter.ViewHolder target = this.target;
    // A second unbind throws, because the stored target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the row's views.
    target.ivIco = null;
    target.tvName = null;
  }
}
