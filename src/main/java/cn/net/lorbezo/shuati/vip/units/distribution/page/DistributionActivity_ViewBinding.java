/*
 * Connects DistributionActivity to its layout: the constructor finds each view by id in the given
 * root, stores it in the activity's field, and attaches debounced click listeners that call
 * onViewClicked. unbind undoes this by nulling the fields and removing both listeners, and may run
 * only once per binding.
 */
package cn.net.lorbezo.shuati.vip.units.distribution.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.widgets.CircleImageView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class DistributionActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a second unbind is detected.
   */
  private DistributionActivity target;

  /**
   * Held only so unbind can remove their listeners; ll_topbar_Left has no field on the activity.
   */
  private View tvToUrlView;
  private View llTopbarLeftView;

  @UiThread
  public DistributionActivity_ViewBinding(DistributionActivity target) {
    // Without a root view, lookups start at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DistributionActivity_ViewBinding(final DistributionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field when the id is missing or
    // the view has another type.
    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
    target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvUrl = Utils.findRequiredViewAsType(source, R.id.tv_url, "field 'tvUrl'", TextView.class);
    View view;
    // tv_to_url is both a field and a click target: the same View is cast into the field and given
    // the listener.
    view = Utils.findRequiredView(source, R.id.tv_to_url, "field 'tvToUrl' and method 'onViewClicked'");
    target.tvToUrl = Utils.castView(view, R.id.tv_to_url, "field 'tvToUrl'", TextView.class);
    tvToUrlView = view;
    // DebouncingOnClickListener ignores further clicks until a posted reset runs, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLabel1Num = Utils.findRequiredViewAsType(source, R.id.tv_label1_num, "field 'tvLabel1Num'", TextView.class);
    target.tvLabel1 = Utils.findRequiredViewAsType(source, R.id.tv_label1, "field 'tvLabel1'", TextView.class);
    target.tvLabel2Num = Utils.findRequiredViewAsType(source, R.id.tv_label2_num, "field 'tvLabel2Num'", TextView.class);
    target.tvLabel2 = Utils.findRequiredViewAsType(source, R.id.tv_label2, "field 'tvLabel2'", TextView.class);
    target.tvLabel3Num = Utils.findRequiredViewAsType(source, R.id.tv_label3_num, "field 'tvLabel3Num'", TextView.class);
    target.tvLabel3 = Utils.findRequiredViewAsType(source, R.id.tv_label3, "field 'tvLabel3'", TextView.class);
    target.stlLabel = Utils.findRequiredViewAsType(source, R.id.stl_label, "field 'stlLabel'", SmartTabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    // The back area is looked up only to attach the click listener.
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
    DistributionActivity target = this.target;
    // A second call throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopbarLeft = null;
    target.tvTopbarTitle = null;
    target.topbarUnderline = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvUrl = null;
    target.tvToUrl = null;
    target.tvLabel1Num = null;
    target.tvLabel1 = null;
    target.tvLabel2Num = null;
    target.tvLabel2 = null;
    target.tvLabel3Num = null;
    target.tvLabel3 = null;
    target.stlLabel = null;
    target.vpContent = null;

    // The listeners capture target, so removing them drops the views' hold on the activity.
    tvToUrlView.setOnClickListener(null);
    tvToUrlView = null;
    llTopbarLeftView.setOnClickListener(null);
    llTopbarLeftView = null;
  }
}
