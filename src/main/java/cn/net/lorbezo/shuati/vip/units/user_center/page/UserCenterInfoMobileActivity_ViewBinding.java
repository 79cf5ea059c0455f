/*
 * Connects UserCenterInfoMobileActivity's view fields to the views of its layout, routes clicks on
 * five of them to the activity's onClick, and undoes both in unbind. The constructor looks up each
 * view by resource id under the source view and assigns it straight into the activity's fields, so
 * those fields cannot be private. The clickable views are also kept in this object's own fields,
 * because unbind still needs them to remove the listeners after the activity's fields have been
 * cleared. Construction must happen after the layout is in place, and unbind may run only once.
 */
package cn.net.lorbezo.shuati.vip.units.user_center.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.widgets.StateButton;
import cn.net.lorbezo.shuati.vip.widgets.edittext.MaterialEditText;

public class UserCenterInfoMobileActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private UserCenterInfoMobileActivity target;

  /**
   * Holds the same object as the matching activity field, so unbind can still detach the listener
   * after that field has been nulled.
   */
  private View llTopbarLeftView;

  private View mobileClearView;

  private View authcodeClearView;

  private View btnResendView;

  private View btnCompleteView;

  /**
   * Binds against the window's decor view, so every id is searched across the whole window. The
   * activity's content must already be set, or the required lookups fail.
   */
  @UiThread
  public UserCenterInfoMobileActivity_ViewBinding(UserCenterInfoMobileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The required lookups throw, with the quoted description, when an id is absent from source or
   * has the wrong view type. A layout change that drops or retypes one of these views therefore
   * fails here, not later through a null field.
   */
  @UiThread
  public UserCenterInfoMobileActivity_ViewBinding(final UserCenterInfoMobileActivity target,
      View source) {
    this.target = target;

    View view;
    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    // Each clickable view is found once as a plain View and then cast for the field, so the same
    // object gets the listener and is stored for unbind.
    view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "field 'llTopbarLeft' and method 'onClick'");
    target.llTopbarLeft = Utils.castView(view, R.id.ll_topbar_Left, "field 'llTopbarLeft'", LinearLayout.class);
    llTopbarLeftView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run the post
    // queued by the first one, so a quick double tap yields one onClick call. Each listener
    // forwards the tapped view so the activity can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
    target.ivTopbarMiddle = Utils.findRequiredViewAsType(source, R.id.iv_topbar_middle, "field 'ivTopbarMiddle'", ImageView.class);
    target.llMiddleType1 = Utils.findRequiredViewAsType(source, R.id.ll_middle_type1, "field 'llMiddleType1'", LinearLayout.class);
    target.llMiddleType2 = Utils.findRequiredViewAsType(source, R.id.ll_middle_type2, "field 'llMiddleType2'", LinearLayout.class);
    target.flTopbarMiddle = Utils.findRequiredViewAsType(source, R.id.fl_topbar_middle, "field 'flTopbarMiddle'", FrameLayout.class);
    target.ivTopbarRight = Utils.findRequiredViewAsType(source, R.id.iv_topbar_right, "field 'ivTopbarRight'", ImageView.class);
    target.tvTopbarRight = Utils.findRequiredViewAsType(source, R.id.tv_topbar_right, "field 'tvTopbarRight'", TextView.class);
    target.llTopbarRight = Utils.findRequiredViewAsType(source, R.id.ll_topbar_right, "field 'llTopbarRight'", LinearLayout.class);
    target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
    target.metMobile = Utils.findRequiredViewAsType(source, R.id.met_mobile, "field 'metMobile'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.mobile_clear, "field 'mobileClear' and method 'onClick'");
    target.mobileClear = Utils.castView(view, R.id.mobile_clear, "field 'mobileClear'", Button.class);
    mobileClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.metAuthcode = Utils.findRequiredViewAsType(source, R.id.met_authcode, "field 'metAuthcode'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.authcode_clear, "field 'authcodeClear' and method 'onClick'");
    target.authcodeClear = Utils.castView(view, R.id.authcode_clear, "field 'authcodeClear'", Button.class);
    authcodeClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_resend, "field 'btnResend' and method 'onClick'");
    target.btnResend = Utils.castView(view, R.id.btn_resend, "field 'btnResend'", StateButton.class);
    btnResendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onClick'");
    target.btnComplete = Utils.castView(view, R.id.btn_complete, "field 'btnComplete'", StateButton.class);
    btnCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Root layout of the page. It is bound but gets no listener.
    target.activityUserCenterInfoMobile = Utils.findRequiredViewAsType(source, R.id.activity_user_center_info_mobile, "field 'activityUserCenterInfoMobile'", LinearLayout.class);
  }

  /**
   * May be called once per binding. A second call throws IllegalStateException because target is
   * already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserCenterInfoMobileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so the guard above still trips on a repeat call even if
    // a later step throws.
    this.target = null;

    target.ivTopbarLeft = null;
    target.llTopbarLeft = null;
    target.tvTopbarTitle = null;
    target.ivTopbarMiddle = null;
    target.llMiddleType1 = null;
    target.llMiddleType2 = null;
    target.flTopbarMiddle = null;
    target.ivTopbarRight = null;
    target.tvTopbarRight = null;
    target.llTopbarRight = null;
    target.topbarUnderline = null;
    target.barLayout = null;
    target.metMobile = null;
    target.mobileClear = null;
    target.metAuthcode = null;
    target.authcodeClear = null;
    target.btnResend = null;
    target.btnComplete = null;
    target.activityUserCenterInfoMobile = null;

    // Listeners are removed through the stored views, because the activity's fields are already
    // null here. Dropping the listeners stops the views from holding the anonymous listeners that
    // reference the activity.
    llTopbarLeftView.setOnClickListener(null);
    llTopbarLeftView = null;
    mobileClearView.setOnClickListener(null);
    mobileClearView = null;
    authcodeClearView.setOnClickListener(null);
    authcodeClearView = null;
    btnResendView.setOnClickListener(null);
    btnResendView = null;
    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
  }
}
