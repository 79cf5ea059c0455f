/*
 * Connects AddressEditActivity's view fields to the views in its layout and sends clicks on five
 * of them to the activity's onClick. The constructor looks up each view by resource id under a
 * root view and stores it in the activity's field. For the five clickable views it also keeps its
 * own reference, so their listeners can be removed later. unbind reverses this: it clears every
 * field it set and removes each listener, and it may run only once per binding. Every lookup is
 * required, so the binding must be built after the activity's layout is in place.
 */
package cn.net.lorbezo.shuati.vip.units.user_address.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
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
import cn.net.lorbezo.shuati.vip.widgets.switchbutton.SwitchButton;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class AddressEditActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  private AddressEditActivity target;

  /**
   * Views that received a click listener, kept here so unbind can still remove the listeners after
   * the activity's own fields have been cleared.
   */
  private View llTopbarLeftView;
  private View etRegionView;
  private View llRegionView;
  private View llDefaultView;
  private View btnSaveView;

  @UiThread
  public AddressEditActivity_ViewBinding(AddressEditActivity target) {
    // Uses the window's decor view as the lookup root, so a view with a matching id anywhere in
    // the window is found; the activity's content view must already be set or the required lookups
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressEditActivity_ViewBinding(final AddressEditActivity target, View source) {
    this.target = target;

    // Holder for views that both fill a field and get a listener. One lookup serves both: the view
    // is cast to the field's type only for the field, while the listener goes on the untyped view.
    View view;
    // Each required lookup throws if the id is missing under source or the view has the wrong
    // type. The quoted text names the field in that error, so a layout change that drops or
    // retypes a view fails here rather than later with a null.
    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "field 'llTopbarLeft' and method 'onClick'");
    target.llTopbarLeft = Utils.castView(view, R.id.ll_topbar_Left, "field 'llTopbarLeft'", LinearLayout.class);
    llTopbarLeftView = view;
    // After one click, this debounced listener ignores further clicks on any debounced view until
    // a re-enable posted to the view's message queue runs. A fast double tap therefore cannot call
    // onClick twice in one pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views lead into the same onClick, which has to tell them apart by the
        // id of the view passed in.
        target.onClick(p0);
      }
    });
    target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
    target.ivTopbarMiddle = Utils.findRequiredViewAsType(source, R.id.iv_topbar_middle, "field 'ivTopbarMiddle'", ImageView.class);
    target.llMiddleType1 = Utils.findRequiredViewAsType(source, R.id.ll_middle_type1, "field 'llMiddleType1'", LinearLayout.class);
    target.stlMiddle = Utils.findRequiredViewAsType(source, R.id.stl_middle, "field 'stlMiddle'", SmartTabLayout.class);
    target.llMiddleType2 = Utils.findRequiredViewAsType(source, R.id.ll_middle_type2, "field 'llMiddleType2'", LinearLayout.class);
    target.flTopbarMiddle = Utils.findRequiredViewAsType(source, R.id.fl_topbar_middle, "field 'flTopbarMiddle'", FrameLayout.class);
    target.ivTopbarRight = Utils.findRequiredViewAsType(source, R.id.iv_topbar_right, "field 'ivTopbarRight'", ImageView.class);
    target.tvTopbarRight = Utils.findRequiredViewAsType(source, R.id.tv_topbar_right, "field 'tvTopbarRight'", TextView.class);
    target.llTopbarRight = Utils.findRequiredViewAsType(source, R.id.ll_topbar_right, "field 'llTopbarRight'", LinearLayout.class);
    // Underline views are bound as plain View, so no type check is made for them.
    target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
    target.tvConsigneeDes = Utils.findRequiredViewAsType(source, R.id.tv_consignee_des, "field 'tvConsigneeDes'", TextView.class);
    target.etConsignee = Utils.findRequiredViewAsType(source, R.id.et_consignee, "field 'etConsignee'", EditText.class);
    target.underline = Utils.findRequiredView(source, R.id.underline, "field 'underline'");
    target.tvPhoneDes = Utils.findRequiredViewAsType(source, R.id.tv_phone_des, "field 'tvPhoneDes'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.underline2 = Utils.findRequiredView(source, R.id.underline2, "field 'underline2'");
    target.tvRegionDes = Utils.findRequiredViewAsType(source, R.id.tv_region_des, "field 'tvRegionDes'", TextView.class);
    // etRegion is bound as a TextView rather than an EditText, and unlike the other input fields
    // it is clickable; a tap on it or on its row llRegion reaches onClick.
    view = Utils.findRequiredView(source, R.id.et_region, "field 'etRegion' and method 'onClick'");
    target.etRegion = Utils.castView(view, R.id.et_region, "field 'etRegion'", TextView.class);
    etRegionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_region, "field 'llRegion' and method 'onClick'");
    target.llRegion = Utils.castView(view, R.id.ll_region, "field 'llRegion'", LinearLayout.class);
    llRegionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.underline3 = Utils.findRequiredView(source, R.id.underline3, "field 'underline3'");
    target.tvAddressDes = Utils.findRequiredViewAsType(source, R.id.tv_address_des, "field 'tvAddressDes'", TextView.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.underline4 = Utils.findRequiredView(source, R.id.underline4, "field 'underline4'");
    target.tvDefaultDes = Utils.findRequiredViewAsType(source, R.id.tv_default_des, "field 'tvDefaultDes'", TextView.class);
    // The switch itself gets no listener here; taps on the row llDefault around it reach onClick
    // instead.
    target.switchDefaultAddress = Utils.findRequiredViewAsType(source, R.id.switch_default_address, "field 'switchDefaultAddress'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.ll_default, "field 'llDefault' and method 'onClick'");
    target.llDefault = Utils.castView(view, R.id.ll_default, "field 'llDefault'", LinearLayout.class);
    llDefaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.underline5 = Utils.findRequiredView(source, R.id.underline5, "field 'underline5'");
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    // btnSave is cast to StateButton, so a view of another type under btn_save fails the cast
    // here.
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", StateButton.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Container views are bound last; the order does not matter because each lookup searches
    // source on its own.
    target.activityAddressEdit = Utils.findRequiredViewAsType(source, R.id.activity_address_edit, "field 'activityAddressEdit'", LinearLayout.class);
    target.llConsignee = Utils.findRequiredViewAsType(source, R.id.ll_consignee, "field 'llConsignee'", LinearLayout.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressEditActivity target = this.target;
    // target is cleared before anything else, so any later unbind call throws here instead of
    // nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its view references. Activity code that touches these
    // fields after unbind will see null.
    target.ivTopbarLeft = null;
    target.llTopbarLeft = null;
    target.tvTopbarTitle = null;
    target.ivTopbarMiddle = null;
    target.llMiddleType1 = null;
    target.stlMiddle = null;
    target.llMiddleType2 = null;
    target.flTopbarMiddle = null;
    target.ivTopbarRight = null;
    target.tvTopbarRight = null;
    target.llTopbarRight = null;
    target.topbarUnderline = null;
    target.barLayout = null;
    target.tvConsigneeDes = null;
    target.etConsignee = null;
    target.underline = null;
    target.tvPhoneDes = null;
    target.etPhone = null;
    target.underline2 = null;
    target.tvRegionDes = null;
    target.etRegion = null;
    target.llRegion = null;
    target.underline3 = null;
    target.tvAddressDes = null;
    target.etAddress = null;
    target.underline4 = null;
    target.tvDefaultDes = null;
    target.switchDefaultAddress = null;
    target.llDefault = null;
    target.underline5 = null;
    target.btnSave = null;
    target.activityAddressEdit = null;
    target.llConsignee = null;
    target.llPhone = null;
    target.llAddress = null;

    // Removing the listeners drops the anonymous listeners, each of which holds the activity
    // through the captured target, so these views no longer keep the activity reachable.
    llTopbarLeftView.setOnClickListener(null);
    llTopbarLeftView = null;
    etRegionView.setOnClickListener(null);
    etRegionView = null;
    llRegionView.setOnClickListener(null);
    llRegionView = null;
    llDefaultView.setOnClickListener(null);
    llDefaultView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
