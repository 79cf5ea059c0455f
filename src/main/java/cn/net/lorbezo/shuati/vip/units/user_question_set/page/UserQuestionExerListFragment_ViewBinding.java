/*
 * Looks up the exercise fragment's expandable list and swipe-refresh layout by id in the given
 * root view and assigns them to the fragment; unbind sets both fields back to null. A view that is
 * missing or of the wrong type makes the lookup throw.
 */
package cn.net.lorbezo.shuati.vip.units.user_question_set.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class UserQuestionExerListFragment_ViewBinding implements Unbinder {
  private UserQuestionExerListFragment target;

  @UiThread
  public UserQuestionExerListFragment_ViewBinding(UserQuestionExerListFragment target,
      View source) {
    // Kept so unbind can clear the same fragment later.
    this.target = target;

    target.elvExer = Utils.findRequiredViewAsType(source, R.id.elv_exer, "field 'elvExer'", ExpandableListView.class);
    target.srlExer = Utils.findRequiredViewAsType(source, R.id.srl_exer, "field 'srlExer'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserQuestionExerListFragment target = this.target;
    // Unbinding twice throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the fields releases the fragment's hold on the old views.
    target.elvExer = null;
    target.srlExer = null;
  }
}
