/*
 * Binds the list and its container of UserNewsListFragment by resource id, and unbind clears both
 * fields; unbind may be called only once.
 */
package cn.net.lorbezo.shuati.vip.units.user_news.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

import com.jude.easyrecyclerview.EasyRecyclerView;

/**
 * Provides unbinding logic for {@link UserNewsListFragment}.
 */
public class UserNewsListFragment_ViewBinding implements Unbinder {
  private UserNewsListFragment target;

  @UiThread
  public UserNewsListFragment_ViewBinding(UserNewsListFragment target, View source) {
    this.target = target;

    // A missing view or one of another type fails right away with the field named in the message.
    target.ervNews = Utils.findRequiredViewAsType(source, R.id.erv_news, "field 'ervNews'", EasyRecyclerView.class);
    target.ervlinear = Utils.findRequiredViewAsType(source, R.id.erv_newslinear, "field 'ervlinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserNewsListFragment target = this.target;
    // Calling unbind again throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ervNews = null;
    target.ervlinear = null;
  }
}
