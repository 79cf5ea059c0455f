/*
 * Binds the views of UserNewsFragment by resource id into its annotated fields, and unbind clears
 * those fields again. The constructor fills all nine fields from the given root view, and unbind
 * may be called only once.
 */
package cn.net.lorbezo.shuati.vip.units.user_news.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.net.lorbezo.shuati.vip.R;

/**
 * Provides unbinding logic for {@link UserNewsFragment}.
 */
public class UserNewsFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null marks the bindings as already cleared.
     */
    private UserNewsFragment target;
    
    @UiThread
    public UserNewsFragment_ViewBinding(UserNewsFragment target, View source) {
        this.target = target;
        
        // Each lookup fails with an exception naming the field when the view is missing or of
        // another type, so a layout change that drops an id shows up at bind time.
        target.stlLabel = Utils.findRequiredViewAsType(source, R.id.stl_label, "field 'stlLabel'", TabLayout.class);
        target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
        target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
        target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
        target.ivTopbarRight = Utils.findRequiredViewAsType(source, R.id.iv_topbar_right, "field 'ivTopbarRight'", ImageView.class);
        target.tvCarNum = Utils.findRequiredViewAsType(source, R.id.tv_car_num, "field 'tvCarNum'", TextView.class);
        target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
        target.newsbanner = Utils.findRequiredViewAsType(source, R.id.news_banner_view_pager, "field 'newsbanner'", BGABanner.class);
        target.newslinear = Utils.findRequiredViewAsType(source, R.id.news_banner_view_linear, "field 'newslinear'", LinearLayout.class);
    }
    
    @Override
    @CallSuper
    public void unbind() {
        UserNewsFragment target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later call is caught by the check above.
        this.target = null;
        
        // Nulling the fields lets the fragment drop its references to the views.
        target.stlLabel = null;
        target.vpContent = null;
        target.ivTopbarLeft = null;
        target.tvTopbarTitle = null;
        target.ivTopbarRight = null;
        target.tvCarNum = null;
        target.barLayout = null;
        target.newsbanner = null;
        target.newslinear = null;
    }
}
