/*
 * Connects CouponDetailActivity's annotated fields to views found by id under a source view. It
 * attaches debounced click listeners that route both tv_use and ll_topbar_Left to onViewClicked.
 * Each lookup is required, so a missing view or a wrong view type throws during binding. unbind
 * nulls every field, detaches both listeners, and can run only once.
 */
package cn.net.lorbezo.shuati.vip.units.coupon_details.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class CouponDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. That null marks the bindings as already cleared.
   */
  private CouponDetailActivity target;

  /**
   * Click-target views are kept only so unbind can remove their listeners.
   */
  private View llTopbarLeftView;

  private View tvUseView;

  @UiThread
  public CouponDetailActivity_ViewBinding(CouponDetailActivity target) {
    // Uses the window's decor view as the lookup root. CouponDetailActivity itself binds with its
    // content view instead.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponDetailActivity_ViewBinding(final CouponDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the exception thrown when the view is absent or of
    // another type.
    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
    target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.ivDashed = Utils.findRequiredViewAsType(source, R.id.iv_dashed, "field 'ivDashed'", ImageView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
    target.tvValueunit = Utils.findRequiredViewAsType(source, R.id.tv_valueunit, "field 'tvValueunit'", TextView.class);
    target.tvPreq = Utils.findRequiredViewAsType(source, R.id.tv_preq, "field 'tvPreq'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // tv_use is looked up once and serves both as the tvUse field and as a click target.
    view = Utils.findRequiredView(source, R.id.tv_use, "field 'tvUse' and method 'onViewClicked'");
    target.tvUse = Utils.castView(view, R.id.tv_use, "field 'tvUse'", TextView.class);
    tvUseView = view;
    // DebouncingOnClickListener passes a click to doClick only when it is not a rapid repeat.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llViewTheme = Utils.findRequiredViewAsType(source, R.id.ll_view_theme, "field 'llViewTheme'", LinearLayout.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    target.tvLabelDesc = Utils.findRequiredViewAsType(source, R.id.tv_label_desc, "field 'tvLabelDesc'", TextView.class);
    target.tvLabel2 = Utils.findRequiredViewAsType(source, R.id.tv_label2, "field 'tvLabel2'", TextView.class);
    target.tvLabel2Desc = Utils.findRequiredViewAsType(source, R.id.tv_label2_desc, "field 'tvLabel2Desc'", TextView.class);
    target.llViewWhite = Utils.findRequiredViewAsType(source, R.id.ll_view_white, "field 'llViewWhite'", LinearLayout.class);
    // ll_topbar_Left has no field and is bound only for its click.
    view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "method 'onViewClicked'");
    llTopbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponDetailActivity target = this.target;
    // A second unbind call fails here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopbarLeft = null;
    target.tvTopbarTitle = null;
    target.topbarUnderline = null;
    target.tvName = null;
    target.tvDesc = null;
    target.tvType = null;
    target.ivDashed = null;
    target.tvValue = null;
    target.tvValueunit = null;
    target.tvPreq = null;
    target.tvTime = null;
    target.tvUse = null;
    target.llViewTheme = null;
    target.tvLabel = null;
    target.tvLabelDesc = null;
    target.tvLabel2 = null;
    target.tvLabel2Desc = null;
    target.llViewWhite = null;

    // Detaching the listeners drops the views' references to the activity through the listener
    // objects.
    tvUseView.setOnClickListener(null);
    tvUseView = null;
    llTopbarLeftView.setOnClickListener(null);
    llTopbarLeftView = null;
  }
}
