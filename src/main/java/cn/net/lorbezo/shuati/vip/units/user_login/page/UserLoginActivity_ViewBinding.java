/*
 * Binds the login screen's views onto fields of a UserLoginActivity and sends clicks on eight of
 * them to the activity's one onClick method. The constructor finds each view by id under a root
 * view, casts it to the field's type and stores it on the target. Views that also get a click
 * listener are kept in this object's own fields as well. unbind may run only once: it nulls the
 * activity's view fields and then removes those listeners.
 */
package cn.net.lorbezo.shuati.vip.units.user_login.page;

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

import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * UserLoginActivity_ViewBinding
 * butterknife id生成代码activity绑定类
 */

public class UserLoginActivity_ViewBinding implements Unbinder {
    /**
     * The activity being filled in; unbind sets it to null, which is how a second unbind call is
     * caught.
     */
    private UserLoginActivity target;

    /**
     * The clickable views are held here apart from the activity's fields, so unbind can still
     * reach them to clear their listeners after the activity's fields are nulled.
     */
    private View llTopbarLeftView;
    private View phoneClearView;
    private View passwordClearView;
    private View logingView;
    private View forgetPasswordView;
    private View btnAgreementView;
    private View ivCheckView;
    private View tvCheckView;

    @UiThread
    public UserLoginActivity_ViewBinding(UserLoginActivity target) {
        // Searches from the window's decor view, so any id in the activity's layout can be found;
        // the content view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserLoginActivity_ViewBinding(final UserLoginActivity target, View source) {
        this.target = target;

        View view;
        target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
        // A clickable view is found once and then cast on its own, so the same view object is both
        // stored on the activity and kept here for removing the listener.
        view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "field 'llTopbarLeft' and method 'onClick'");
        target.llTopbarLeft = Utils.castView(view, R.id.ll_topbar_Left, "field 'llTopbarLeft'", LinearLayout.class);
        llTopbarLeftView = view;
        // The debouncing listener ignores a click that follows another one too closely, then
        // passes the tapped view to onClick; all eight listeners call that same method, so it must
        // tell the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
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
        // Kept as a plain View with no type check, because only findRequiredView is used here.
        target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
        target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", MaterialEditText.class);
        // Same pattern as the top-bar left area: find, cast, keep the view, attach a listener that
        // forwards to onClick.
        view = Utils.findRequiredView(source, R.id.phone_clear, "field 'phoneClear' and method 'onClick'");
        target.phoneClear = Utils.castView(view, R.id.phone_clear, "field 'phoneClear'", Button.class);
        phoneClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", MaterialEditText.class);
        view = Utils.findRequiredView(source, R.id.password_clear, "field 'passwordClear' and method 'onClick'");
        target.passwordClear = Utils.castView(view, R.id.password_clear, "field 'passwordClear'", Button.class);
        passwordClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llPager1 = Utils.findRequiredViewAsType(source, R.id.ll_pager1, "field 'llPager1'", LinearLayout.class);
        // The login button is a StateButton, so the cast checks against that widget type, not a
        // plain Button.
        view = Utils.findRequiredView(source, R.id.loging, "field 'loging' and method 'onClick'");
        target.loging = Utils.castView(view, R.id.loging, "field 'loging'", StateButton.class);
        logingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.forget_password, "field 'forgetPassword' and method 'onClick'");
        target.forgetPassword = Utils.castView(view, R.id.forget_password, "field 'forgetPassword'", TextView.class);
        forgetPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvCarNum = Utils.findRequiredViewAsType(source, R.id.tv_car_num, "field 'tvCarNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_agreement, "field 'btnAgreement' and method 'onClick'");
        target.btnAgreement = Utils.castView(view, R.id.btn_agreement, "field 'btnAgreement'", TextView.class);
        btnAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_check, "field 'ivCheck' and method 'onClick'");
        target.ivCheck = Utils.castView(view, R.id.iv_check, "field 'ivCheck'", ImageView.class);
        ivCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_check, "field 'tvCheck' and method 'onClick'");
        target.tvCheck = Utils.castView(view, R.id.tv_check, "field 'tvCheck'", TextView.class);
        tvCheckView = view;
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
        UserLoginActivity target = this.target;
        // A second call fails at once instead of working on fields that are already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are reset, so the check above trips on any later call.
        this.target = null;

        // Drops the activity's references to its views so it no longer holds the layout.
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
        target.tvTitle = null;
        target.etPhone = null;
        target.phoneClear = null;
        target.etPassword = null;
        target.passwordClear = null;
        target.llPager1 = null;
        target.loging = null;
        target.forgetPassword = null;
        target.tvCarNum = null;
        target.btnAgreement = null;
        target.ivCheck = null;
        target.tvCheck = null;

        // Each anonymous listener captures target, so it must be taken off its view, or the
        // activity stays reachable through the view.
        llTopbarLeftView.setOnClickListener(null);
        llTopbarLeftView = null;
        phoneClearView.setOnClickListener(null);
        phoneClearView = null;
        passwordClearView.setOnClickListener(null);
        passwordClearView = null;
        logingView.setOnClickListener(null);
        logingView = null;
        forgetPasswordView.setOnClickListener(null);
        forgetPasswordView = null;
        btnAgreementView.setOnClickListener(null);
        btnAgreementView = null;
        ivCheckView.setOnClickListener(null);
        ivCheckView = null;
        tvCheckView.setOnClickListener(null);
        tvCheckView = null;
    }
}
