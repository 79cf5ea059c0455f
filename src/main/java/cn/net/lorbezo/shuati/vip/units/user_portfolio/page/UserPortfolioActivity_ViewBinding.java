/*
 * Connects the views of the user portfolio screen to the activity's fields and wires two click
 * handlers, using Butter Knife's Utils helpers and its Unbinder contract. The constructor looks up
 * every view by resource id and stores it on the target activity, failing with a message that
 * names the field if a required view is absent. It keeps its own references to the two clickable
 * views so that unbind can detach their listeners later. unbind must run at most once, after which
 * the activity's view fields are all null and this binding holds no activity.
 */
package cn.net.lorbezo.shuati.vip.units.user_portfolio.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class UserPortfolioActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; set to null by unbind, which also marks the binding as
     * cleared.
     */
    private UserPortfolioActivity target;

    /**
     * Kept only so unbind can remove the click listener set on the left top-bar container.
     */
    private View llTopbarLeftView;
    private View flTopbarMiddleView;

    @UiThread
    public UserPortfolioActivity_ViewBinding(UserPortfolioActivity target) {
        // Uses the window's decor view as the search root, so all ids are looked up in the
        // activity's full view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserPortfolioActivity_ViewBinding(final UserPortfolioActivity target, View source) {
        // Stored first so that unbind has a target to clear; binding fails part way if any
        // required view below is missing.
        this.target = target;

        target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
        // The view is fetched once, then cast, stored, and given a listener, because it serves as
        // both a field and a click source.
        View view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "field 'llTopbarLeft' and method 'onClick'");
        target.llTopbarLeft = Utils.castView(view, R.id.ll_topbar_Left, "field 'llTopbarLeft'", LinearLayout.class);
        llTopbarLeftView = view;
        // The debouncing listener drops a click that comes right after another, so onClick is not
        // fired twice by a quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
        target.ivTopbarMiddle = Utils.findRequiredViewAsType(source, R.id.iv_topbar_middle, "field 'ivTopbarMiddle'", ImageView.class);
        target.llMiddleType1 = Utils.findRequiredViewAsType(source, R.id.ll_middle_type1, "field 'llMiddleType1'", LinearLayout.class);
        target.stlMiddle = Utils.findRequiredViewAsType(source, R.id.stl_middle, "field 'stlMiddle'", SmartTabLayout.class);
        target.llMiddleType2 = Utils.findRequiredViewAsType(source, R.id.ll_middle_type2, "field 'llMiddleType2'", LinearLayout.class);
        // Same pattern as the left container: the middle frame is both a field and a click source
        // routed to the same onClick.
        view = Utils.findRequiredView(source, R.id.fl_topbar_middle, "field 'flTopbarMiddle' and method 'onClick'");
        target.flTopbarMiddle = Utils.castView(view, R.id.fl_topbar_middle, "field 'flTopbarMiddle'", FrameLayout.class);
        flTopbarMiddleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.ivTopbarRight = Utils.findRequiredViewAsType(source, R.id.iv_topbar_right, "field 'ivTopbarRight'", ImageView.class);
        target.tvTopbarRight = Utils.findRequiredViewAsType(source, R.id.tv_topbar_right, "field 'tvTopbarRight'", TextView.class);
        target.llTopbarRight = Utils.findRequiredViewAsType(source, R.id.ll_topbar_right, "field 'llTopbarRight'", LinearLayout.class);
        // Looked up without a type because it is used as a plain View, not a subclass.
        target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
        target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
        target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tvTitle1'", TextView.class);
        target.tvDays1 = Utils.findRequiredViewAsType(source, R.id.tv_days1, "field 'tvDays1'", TextView.class);
        target.tvDays2 = Utils.findRequiredViewAsType(source, R.id.tv_days2, "field 'tvDays2'", TextView.class);
        target.tvQuestions1 = Utils.findRequiredViewAsType(source, R.id.tv_questions1, "field 'tvQuestions1'", TextView.class);
        target.tvQuestions2 = Utils.findRequiredViewAsType(source, R.id.tv_questions2, "field 'tvQuestions2'", TextView.class);
        target.tvTimes1 = Utils.findRequiredViewAsType(source, R.id.tv_times1, "field 'tvTimes1'", TextView.class);
        target.tvTimes2 = Utils.findRequiredViewAsType(source, R.id.tv_times2, "field 'tvTimes2'", TextView.class);
        target.underline1 = Utils.findRequiredView(source, R.id.underline1, "field 'underline1'");
        target.ivLeft2 = Utils.findRequiredViewAsType(source, R.id.iv_left2, "field 'ivLeft2'", ImageView.class);
        target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
        target.ivRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right2, "field 'ivRight2'", ImageView.class);
        // The grid view is bound here, but its adapter and data come from the activity.
        target.gridProgress = Utils.findRequiredViewAsType(source, R.id.grid_progress, "field 'gridProgress'", GridView.class);
        target.underline2 = Utils.findRequiredView(source, R.id.underline2, "field 'underline2'");
        target.ivLeft3 = Utils.findRequiredViewAsType(source, R.id.iv_left3, "field 'ivLeft3'", ImageView.class);
        target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'tvTitle3'", TextView.class);
        target.ivRight3 = Utils.findRequiredViewAsType(source, R.id.iv_right3, "field 'ivRight3'", ImageView.class);
        target.ervCourse = Utils.findRequiredViewAsType(source, R.id.erv_course, "field 'ervCourse'", EasyRecyclerView.class);
        target.activityUserPortfolio = Utils.findRequiredViewAsType(source, R.id.activity_user_portfolio, "field 'activityUserPortfolio'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be nulled before the views are cleared.
        UserPortfolioActivity target = this.target;
        if (target == null) {
            // A second unbind call lands here, since the first one set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing this first marks the binding as used even if a later step throws.
        this.target = null;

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
        target.tvTitle1 = null;
        target.tvDays1 = null;
        target.tvDays2 = null;
        target.tvQuestions1 = null;
        target.tvQuestions2 = null;
        target.tvTimes1 = null;
        target.tvTimes2 = null;
        target.underline1 = null;
        target.ivLeft2 = null;
        target.tvTitle2 = null;
        target.ivRight2 = null;
        target.gridProgress = null;
        target.underline2 = null;
        target.ivLeft3 = null;
        target.tvTitle3 = null;
        target.ivRight3 = null;
        target.ervCourse = null;
        target.activityUserPortfolio = null;

        // Listeners are removed before the references are dropped, so the detached views no longer
        // call back into the activity.
        llTopbarLeftView.setOnClickListener(null);
        llTopbarLeftView = null;
        flTopbarMiddleView.setOnClickListener(null);
        flTopbarMiddleView = null;
    }
}
