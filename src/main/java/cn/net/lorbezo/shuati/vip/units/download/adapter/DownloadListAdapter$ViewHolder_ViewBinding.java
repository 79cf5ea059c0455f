/*
 * Fills the eight view fields of a DownloadListAdapter.ViewHolder with views found by id under the
 * given root view, and clears them again in unbind.
 */
package cn.net.lorbezo.shuati.vip.units.download.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

import com.allen.library.SuperButton;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class DownloadListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DownloadListAdapter.ViewHolder target;

  @UiThread
  public DownloadListAdapter$ViewHolder_ViewBinding(DownloadListAdapter.ViewHolder target,
      View source) {
    // Stored so unbind can find the holder again.
    this.target = target;

    // Each description string names the field in the error thrown when the id is missing or the
    // view is not of the given type.
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.progressDownload = Utils.findRequiredViewAsType(source, R.id.progress_download, "field 'progressDownload'", ProgressBar.class);
    target.tvDownloadStatus = Utils.findRequiredViewAsType(source, R.id.tv_download_status, "field 'tvDownloadStatus'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.btnOperate = Utils.findRequiredViewAsType(source, R.id.btn_operate, "field 'btnOperate'", SuperButton.class);
    target.flDelete = Utils.findRequiredViewAsType(source, R.id.fl_delete, "field 'flDelete'", FrameLayout.class);
    target.messageSwipeMenu = Utils.findRequiredViewAsType(source, R.id.message_swipeMenu, "field 'messageSwipeMenu'", SwipeMenuLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first, then its fields are nulled so the holder no longer keeps the views.
    this.target = null;

    target.ivStatus = null;
    target.tvName = null;
    target.progressDownload = null;
    target.tvDownloadStatus = null;
    target.tvSize = null;
    target.btnOperate = null;
    target.flDelete = null;
    target.messageSwipeMenu = null;
  }
}
