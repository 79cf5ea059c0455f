/*
 * ButterKnife binding for one row of the downloaded-course list. The constructor fetches the icon,
 * the name and description texts, the clickable row body, the delete area and the swipe-menu
 * container by id from the row's root view, and stores each one in the holder. unbind() then nulls
 * those same six fields so the holder no longer refers to the views.
 */
package cn.net.lorbezo.shuati.vip.units.mydownload.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class DownloadCourseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DownloadCourseAdapter.ViewHolder target;

  @UiThread
  public DownloadCourseAdapter$ViewHolder_ViewBinding(DownloadCourseAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws immediately if the id is missing from the inflated layout or the view has
    // a different type; the quoted name is used only in that message.
    target.ivIco = Utils.findRequiredViewAsType(source, R.id.iv_ico, "field 'ivIco'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.linearParent = Utils.findRequiredViewAsType(source, R.id.linear_parent, "field 'linearParent'", LinearLayout.class);
    target.flDelete = Utils.findRequiredViewAsType(source, R.id.fl_delete, "field 'flDelete'", FrameLayout.class);
    target.messageSwipeMenu = Utils.findRequiredViewAsType(source, R.id.message_swipeMenu, "field 'messageSwipeMenu'", SwipeMenuLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadCourseAdapter.ViewHolder target = this.target;
    // target is nulled first, so a repeated unbind call fails here rather than passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIco = null;
    target.tvName = null;
    target.tvDesc = null;
    target.linearParent = null;
    target.flDelete = null;
    target.messageSwipeMenu = null;
  }
}
