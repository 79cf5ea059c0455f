/*
 * Butter Knife binding for the child-row holder. The constructor looks up each required view in
 * the inflated row by its resource id and stores it in the matching holder field. unbind later
 * clears all of those fields. The binding keeps its holder reference between the two calls, and
 * unbind can succeed only once.
 */
package cn.net.lorbezo.shuati.vip.units.user_wrongs.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.widgets.NumberProgressBar;

public class UserWrongsExpandListAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here. unbind sets it to null, and a later unbind uses that null
   * to detect a repeat call.
   */
  private UserWrongsExpandListAdapter.ChildViewHolder target;

  /**
   * Runs on the main thread. If a required id is missing from source, or its view has the wrong
   * class, the lookup throws instead of leaving a null field. The quoted string names the field in
   * that error.
   */
  @UiThread
  public UserWrongsExpandListAdapter$ChildViewHolder_ViewBinding(UserWrongsExpandListAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    target.ivDot = Utils.findRequiredViewAsType(source, R.id.iv_dot, "field 'ivDot'", ImageView.class);
    // Fetched as a plain View, so any widget class is accepted for bottom_line and for top_line
    // below.
    target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    target.topLine = Utils.findRequiredView(source, R.id.top_line, "field 'topLine'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvLeftConsolidate = Utils.findRequiredViewAsType(source, R.id.tv_left_consolidate, "field 'tvLeftConsolidate'", TextView.class);
    target.tvLeftConsolidateCount = Utils.findRequiredViewAsType(source, R.id.tv_left_consolidate_count, "field 'tvLeftConsolidateCount'", TextView.class);
    target.tvLeftConsolidateUnit = Utils.findRequiredViewAsType(source, R.id.tv_left_consolidate_unit, "field 'tvLeftConsolidateUnit'", TextView.class);
    target.llWrongLeftConsolidate = Utils.findRequiredViewAsType(source, R.id.ll_wrong_left_consolidate, "field 'llWrongLeftConsolidate'", LinearLayout.class);
    target.tvRightConsolidate = Utils.findRequiredViewAsType(source, R.id.tv_right_consolidate, "field 'tvRightConsolidate'", TextView.class);
    target.tvRightConsolidateCount = Utils.findRequiredViewAsType(source, R.id.tv_right_consolidate_count, "field 'tvRightConsolidateCount'", TextView.class);
    target.tvRightConsolidateUnit = Utils.findRequiredViewAsType(source, R.id.tv_right_consolidate_unit, "field 'tvRightConsolidateUnit'", TextView.class);
    target.llWrongRightConsolidate = Utils.findRequiredViewAsType(source, R.id.ll_wrong_right_consolidate, "field 'llWrongRightConsolidate'", LinearLayout.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.npbConsolidate = Utils.findRequiredViewAsType(source, R.id.npb_consolidate, "field 'npbConsolidate'", NumberProgressBar.class);
  }

  /**
   * Subclasses that override this must call it, as CallSuper marks.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserWrongsExpandListAdapter.ChildViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a second call fails the check above and throws.
    this.target = null;

    // Nulls all fourteen fields the constructor set, so the holder no longer keeps the row's views
    // reachable.
    target.ivDot = null;
    target.bottomLine = null;
    target.topLine = null;
    target.title = null;
    target.tvLeftConsolidate = null;
    target.tvLeftConsolidateCount = null;
    target.tvLeftConsolidateUnit = null;
    target.llWrongLeftConsolidate = null;
    target.tvRightConsolidate = null;
    target.tvRightConsolidateCount = null;
    target.tvRightConsolidateUnit = null;
    target.llWrongRightConsolidate = null;
    target.llContainer = null;
    target.npbConsolidate = null;
  }
}
