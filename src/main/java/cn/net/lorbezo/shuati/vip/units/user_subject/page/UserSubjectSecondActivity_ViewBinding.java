/*
 * Binds the top-bar icon, title and underline, plus the two list views of
 * UserSubjectSecondActivity's layout, into the activity's fields. unbind clears those fields again
 * and may run only once for each binding.
 */
package cn.net.lorbezo.shuati.vip.units.user_subject.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class UserSubjectSecondActivity_ViewBinding implements Unbinder {
  private UserSubjectSecondActivity target;

  @UiThread
  public UserSubjectSecondActivity_ViewBinding(UserSubjectSecondActivity target) {
    // The search starts from the window's decor view, so the activity's content must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserSubjectSecondActivity_ViewBinding(UserSubjectSecondActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or belongs to a view of another type, so the layout
    // must define all five ids.
    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
    target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
    target.lvLeft = Utils.findRequiredViewAsType(source, R.id.lvLeft, "field 'lvLeft'", ListView.class);
    target.lvRight = Utils.findRequiredViewAsType(source, R.id.lvRight, "field 'lvRight'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSubjectSecondActivity target = this.target;
    // A second call to unbind throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopbarLeft = null;
    target.tvTopbarTitle = null;
    target.topbarUnderline = null;
    target.lvLeft = null;
    target.lvRight = null;
  }
}
