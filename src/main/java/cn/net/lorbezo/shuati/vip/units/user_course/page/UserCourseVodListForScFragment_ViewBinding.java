/*
 * Binds the video-list fragment's expandable list and its swipe-refresh layout to the views under
 * a given root. unbind nulls both fields again and throws if it is called a second time.
 */
package cn.net.lorbezo.shuati.vip.units.user_course.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class UserCourseVodListForScFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value marks the bindings as already released.
   */
  private UserCourseVodListForScFragment target;

  @UiThread
  public UserCourseVodListForScFragment_ViewBinding(UserCourseVodListForScFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has a different type.
    target.elvVod = Utils.findRequiredViewAsType(source, R.id.elv_vod, "field 'elvVod'", ExpandableListView.class);
    target.srlVod = Utils.findRequiredViewAsType(source, R.id.srl_vod, "field 'srlVod'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCourseVodListForScFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.elvVod = null;
    target.srlVod = null;
  }
}
