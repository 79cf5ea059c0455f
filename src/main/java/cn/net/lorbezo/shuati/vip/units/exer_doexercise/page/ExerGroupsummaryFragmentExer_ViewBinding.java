/*
 * Binds the summary fragment's views to its fields and wires its two parse tabs to the fragment's
 * click handler. The constructor finds every view under the given root view and assigns it to a
 * field on the target. It also stores each clickable view so that unbind can later detach its
 * listener. unbind clears all of those references, and it can run only once per binding.
 */
package cn.net.lorbezo.shuati.vip.units.exer_doexercise.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.widgets.MyGridView;

/**
 * 总结页fragment注解
 */

public class ExerGroupsummaryFragmentExer_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled in; unbind sets it to null and uses that null to detect
     * a second call.
     */
    private ExerGroupsummaryFragmentExer target;

    /**
     * The two clickable parse tabs are kept here only so that unbind can remove the listeners
     * attached to them.
     */
    private View view2131755827;
    private View view2131755832;

    /**
     * Each lookup is a required lookup, so a layout without one of these ids fails here, and the
     * quoted description names the missing field in the error.
     */
    @UiThread
    public ExerGroupsummaryFragmentExer_ViewBinding(final ExerGroupsummaryFragmentExer target, View source) {
        this.target = target;

        target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
        target.flLoading = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'flLoading'", FrameLayout.class);
        target.tvLabel1 = Utils.findRequiredViewAsType(source, R.id.tv_label1, "field 'tvLabel1'", TextView.class);
        target.tvLabel2 = Utils.findRequiredViewAsType(source, R.id.tv_label2, "field 'tvLabel2'", TextView.class);
        target.tvNexttext = Utils.findRequiredViewAsType(source, R.id.tv_nexttext, "field 'tvNexttext'", TextView.class);
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
        target.llGroupCover = Utils.findRequiredViewAsType(source, R.id.ll_group_cover, "field 'llGroupCover'", LinearLayout.class);
        target.tvSheetTitle = Utils.findRequiredViewAsType(source, R.id.tv_sheet_title, "field 'tvSheetTitle'", TextView.class);
        target.gridQuestionNumber = Utils.findRequiredViewAsType(source, R.id.grid_question_number, "field 'gridQuestionNumber'", MyGridView.class);
        target.llGroupSummary = Utils.findRequiredViewAsType(source, R.id.ll_group_summary, "field 'llGroupSummary'", LinearLayout.class);
        target.tvAllGroup = Utils.findRequiredViewAsType(source, R.id.tv_all_group, "field 'tvAllGroup'", TextView.class);
        target.tvAnswerCorrect = Utils.findRequiredViewAsType(source, R.id.tv_answer_correct, "field 'tvAnswerCorrect'", TextView.class);
        target.tvAnswerSum = Utils.findRequiredViewAsType(source, R.id.tv_answer_sum, "field 'tvAnswerSum'", TextView.class);
        target.tvCorrect = Utils.findRequiredViewAsType(source, R.id.tv_correct, "field 'tvCorrect'", TextView.class);
        target.tvCorrectUnit = Utils.findRequiredViewAsType(source, R.id.tv_correct_unit, "field 'tvCorrectUnit'", TextView.class);
        target.tvParse1 = Utils.findRequiredViewAsType(source, R.id.tv_parse1, "field 'tvParse1'", TextView.class);
        target.tvParse2 = Utils.findRequiredViewAsType(source, R.id.tv_parse2, "field 'tvParse2'", TextView.class);
        target.underline = Utils.findRequiredView(source, R.id.underline, "field 'underline'");
        // The view is looked up once and used in three ways: cast into the field, kept for unbind,
        // and given the click listener.
        View view = Utils.findRequiredView(source, R.id.ll_parse_left, "field 'llParseLeft' and method 'onClick'");
        target.llParseLeft = Utils.castView(view, R.id.ll_parse_left, "field 'llParseLeft'", LinearLayout.class);
        view2131755827 = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled. It then forwards the click to the fragment's onClick, which tells the two
        // tabs apart by the id of the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_parse_right, "field 'llParseRight' and method 'onClick'");
        target.llParseRight = Utils.castView(view, R.id.ll_parse_right, "field 'llParseRight'", LinearLayout.class);
        view2131755832 = view;
        // The right tab goes to the same onClick as the left tab, so the fragment must branch on
        // view id to handle each one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
        target.ivSelection1 = Utils.findRequiredViewAsType(source, R.id.iv_selection1, "field 'ivSelection1'", ImageView.class);
        target.ivSelection2 = Utils.findRequiredViewAsType(source, R.id.iv_selection2, "field 'ivSelection2'", ImageView.class);
    }

    /**
     * The target is read into a local and the field is cleared before the views are nulled, so a
     * second unbind call throws instead of nulling the fields twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        ExerGroupsummaryFragmentExer target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTopTitle = null;
        target.flLoading = null;
        target.tvLabel1 = null;
        target.tvLabel2 = null;
        target.tvNexttext = null;
        target.line = null;
        target.tvTitle = null;
        target.tvSubtitle = null;
        target.llGroupCover = null;
        target.tvSheetTitle = null;
        target.gridQuestionNumber = null;
        target.llGroupSummary = null;
        target.tvAllGroup = null;
        target.tvAnswerCorrect = null;
        target.tvAnswerSum = null;
        target.tvCorrect = null;
        target.tvCorrectUnit = null;
        target.tvParse1 = null;
        target.tvParse2 = null;
        target.underline = null;
        target.llParseLeft = null;
        target.llParseRight = null;
        target.flContainer = null;
        target.ivSelection1 = null;
        target.ivSelection2 = null;

        // Removing the listeners stops the views from holding the anonymous listeners, which
        // capture the fragment.
        view2131755827.setOnClickListener(null);
        view2131755827 = null;
        view2131755832.setOnClickListener(null);
        view2131755832 = null;
    }
}
