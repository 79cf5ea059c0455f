/*
 * Wires the three views of a download-preparation list row into the fields of
 * DownloadPrepareAdapter.ViewHolder and later releases them. The constructor fills the fields from
 * the row view, and unbind sets them back to null. unbind may run only once.
 */
package cn.net.lorbezo.shuati.vip.units.download.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class DownloadPrepareAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DownloadPrepareAdapter.ViewHolder target;

  @UiThread
  public DownloadPrepareAdapter$ViewHolder_ViewBinding(DownloadPrepareAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has another type; the
    // quoted text names the field in that message.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb_cache_item, "field 'checkBox'", CheckBox.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_cache_title, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadPrepareAdapter.ViewHolder target = this.target;
    // A second call lands here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.tvName = null;
    target.tvDesc = null;
  }
}
