/*
 * Binds the fragment's ervLive field to the erv_live view of the given root on construction, and
 * clears it on unbind so the fragment no longer holds the view.
 */
package cn.net.lorbezo.shuati.vip.units.user_course.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

import com.jude.easyrecyclerview.EasyRecyclerView;

public class UserCourseLiveListForScFragment_ViewBinding implements Unbinder {
  private UserCourseLiveListForScFragment target;

  @UiThread
  public UserCourseLiveListForScFragment_ViewBinding(UserCourseLiveListForScFragment target,
      View source) {
    this.target = target;

    target.ervLive = Utils.findRequiredViewAsType(source, R.id.erv_live, "field 'ervLive'", EasyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCourseLiveListForScFragment target = this.target;
    // Unbinding twice throws, since target is already null the second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ervLive = null;
  }
}
