/*
 * Looks up twenty views of a MainPage screen by resource id, stores them in its fields, and clears
 * them again on unbind. The one-argument constructor uses the window's decor view as the search
 * root and hands off to the two-argument constructor, which does the lookups. Unbind may run only
 * once: it drops the stored target, so a second call throws.
 */
package cn.net.lorbezo.shuati.vip.container;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class MainPage_ViewBinding implements Unbinder {
  /**
   * The screen whose fields are filled in. It becomes null after unbind, and that null is what
   * marks this binding as cleared.
   */
  private MainPage target;

  @UiThread
  public MainPage_ViewBinding(MainPage target) {
    // The decor view is the root of the whole window, so every id below is searched across the
    // full view tree. Those views must already be inflated, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainPage_ViewBinding(MainPage target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if the id is missing or the view is of another
    // class. The quoted field name is used in that error message.
    target.flMainContainer = Utils.findRequiredViewAsType(source, R.id.main_fragment_container, "field 'flMainContainer'", FrameLayout.class);
    // bottomLine is kept as a plain View, so no type check is made for it.
    target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    target.homeButtomImage1 = Utils.findRequiredViewAsType(source, R.id.home_buttom_image1, "field 'homeButtomImage1'", ImageView.class);
    target.homeButtomText1 = Utils.findRequiredViewAsType(source, R.id.home_buttom_text1, "field 'homeButtomText1'", TextView.class);
    target.homeButtomLinear1 = Utils.findRequiredViewAsType(source, R.id.home_buttom_linear1, "field 'homeButtomLinear1'", LinearLayout.class);
    target.homeButtomImage2 = Utils.findRequiredViewAsType(source, R.id.home_buttom_image2, "field 'homeButtomImage2'", ImageView.class);
    target.homeButtomText2 = Utils.findRequiredViewAsType(source, R.id.home_buttom_text2, "field 'homeButtomText2'", TextView.class);
    target.homeButtomLinear2 = Utils.findRequiredViewAsType(source, R.id.home_buttom_linear2, "field 'homeButtomLinear2'", LinearLayout.class);
    target.homeButtomImage3 = Utils.findRequiredViewAsType(source, R.id.home_buttom_image3, "field 'homeButtomImage3'", ImageView.class);
    target.buttomMsgText = Utils.findRequiredViewAsType(source, R.id.buttom_msg_text, "field 'buttomMsgText'", TextView.class);
    target.homeButtomText3 = Utils.findRequiredViewAsType(source, R.id.home_buttom_text3, "field 'homeButtomText3'", TextView.class);
    target.homeButtomLinear3 = Utils.findRequiredViewAsType(source, R.id.home_buttom_linear3, "field 'homeButtomLinear3'", LinearLayout.class);
    target.homeButtomImage4 = Utils.findRequiredViewAsType(source, R.id.home_buttom_image4, "field 'homeButtomImage4'", ImageView.class);
    target.homeButtomText4 = Utils.findRequiredViewAsType(source, R.id.home_buttom_text4, "field 'homeButtomText4'", TextView.class);
    target.homeButtomLinear4 = Utils.findRequiredViewAsType(source, R.id.home_buttom_linear4, "field 'homeButtomLinear4'", LinearLayout.class);
    target.homeButtomImage5 = Utils.findRequiredViewAsType(source, R.id.home_buttom_image5, "field 'homeButtomImage5'", ImageView.class);
    target.homeButtomText5 = Utils.findRequiredViewAsType(source, R.id.home_buttom_text5, "field 'homeButtomText5'", TextView.class);
    target.homeButtomLinear5 = Utils.findRequiredViewAsType(source, R.id.home_buttom_linear5, "field 'homeButtomLinear5'", LinearLayout.class);
    target.mainBottomeSwitcherContainer = Utils.findRequiredViewAsType(source, R.id.main_bottome_switcher_container, "field 'mainBottomeSwitcherContainer'", LinearLayout.class);
    target.activityMain = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'activityMain'", LinearLayout.class);
  }

  /**
   * Releases every view reference taken in the constructor. CallSuper requires any subclass that
   * overrides this to call it.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainPage target = this.target;
    // A second call finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is dropped first. The local copy is still used to null the
    // fields below.
    this.target = null;

    // Every field set in the constructor is nulled here. A field added there must also be added
    // here.
    target.flMainContainer = null;
    target.bottomLine = null;
    target.homeButtomImage1 = null;
    target.homeButtomText1 = null;
    target.homeButtomLinear1 = null;
    target.homeButtomImage2 = null;
    target.homeButtomText2 = null;
    target.homeButtomLinear2 = null;
    target.homeButtomImage3 = null;
    target.buttomMsgText = null;
    target.homeButtomText3 = null;
    target.homeButtomLinear3 = null;
    target.homeButtomImage4 = null;
    target.homeButtomText4 = null;
    target.homeButtomLinear4 = null;
    target.homeButtomImage5 = null;
    target.homeButtomText5 = null;
    target.homeButtomLinear5 = null;
    target.mainBottomeSwitcherContainer = null;
    target.activityMain = null;
  }
}
