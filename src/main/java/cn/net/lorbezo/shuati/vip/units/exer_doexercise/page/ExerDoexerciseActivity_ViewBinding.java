/*
 * Connects an ExerDoexerciseActivity to its layout. The constructor looks up each required view by
 * id in a root view and stores it in the matching field of the activity. It also hooks three
 * views, the two top-bar side containers and the next button, to the activity's single onClick.
 * Those three views are kept in fields so unbind can detach their listeners. Unbind then clears
 * every field it set, and it may run only once per binding.
 */
package cn.net.lorbezo.shuati.vip.units.exer_doexercise.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class ExerDoexerciseActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which marks the binding as cleared
   * and makes a second unbind fail.
   */
  private ExerDoexerciseActivity target;

  /**
   * Left top-bar container, kept only so unbind can remove its click listener.
   */
  private View view2131755393;

  /**
   * Right top-bar container, kept only so unbind can remove its click listener.
   */
  private View view2131755619;

  /**
   * Next button, kept only so unbind can remove its click listener; the activity has no field for
   * it.
   */
  private View view2131755320;

  @UiThread
  public ExerDoexerciseActivity_ViewBinding(ExerDoexerciseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExerDoexerciseActivity_ViewBinding(final ExerDoexerciseActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, so the layout
    // must contain every id used here.
    target.flLoading = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'flLoading'", FrameLayout.class);
    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    // The view is fetched once and used both as the field and as the click source; the description
    // text names both uses in any lookup error.
    view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "field 'llTopbarLeft' and method 'onClick'");
    target.llTopbarLeft = Utils.castView(view, R.id.ll_topbar_Left, "field 'llTopbarLeft'", LinearLayout.class);
    view2131755393 = view;
    // The debouncing listener drops rapid repeat taps before forwarding to onClick, which must
    // tell the three sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
    target.ivTopbarMiddle = Utils.findRequiredViewAsType(source, R.id.iv_topbar_middle, "field 'ivTopbarMiddle'", ImageView.class);
    target.flTopbarMiddle = Utils.findRequiredViewAsType(source, R.id.fl_topbar_middle, "field 'flTopbarMiddle'", FrameLayout.class);
    target.ivTopbarRight = Utils.findRequiredViewAsType(source, R.id.iv_topbar_right, "field 'ivTopbarRight'", ImageView.class);
    target.tvTopbarRight = Utils.findRequiredViewAsType(source, R.id.tv_topbar_right, "field 'tvTopbarRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_topbar_right, "field 'llTopbarRight' and method 'onClick'");
    target.llTopbarRight = Utils.castView(view, R.id.ll_topbar_right, "field 'llTopbarRight'", LinearLayout.class);
    view2131755619 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
    target.activityExerDoexercise = Utils.findRequiredViewAsType(source, R.id.activity_exer_doexercise, "field 'activityExerDoexercise'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    view2131755320 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerDoexerciseActivity target = this.target;
    // The check comes before target is nulled, so a repeated unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flLoading = null;
    target.ivTopbarLeft = null;
    target.llTopbarLeft = null;
    target.tvTopbarTitle = null;
    target.ivTopbarMiddle = null;
    target.flTopbarMiddle = null;
    target.ivTopbarRight = null;
    target.tvTopbarRight = null;
    target.llTopbarRight = null;
    target.topbarUnderline = null;
    target.barLayout = null;
    target.activityExerDoexercise = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // click handlers.
    view2131755393.setOnClickListener(null);
    view2131755393 = null;
    view2131755619.setOnClickListener(null);
    view2131755619 = null;
    view2131755320.setOnClickListener(null);
    view2131755320 = null;
  }
}
