/*
 * Connects each view field of a WrongsQvAdapter.ViewHolder to the matching view in its item
 * layout, and later clears those links. The constructor looks up every view at once under the
 * given root view. unbind releases the views and works only once, because it marks the binding as
 * cleared before it nulls the fields.
 */
package cn.net.lorbezo.shuati.vip.units.wrongs.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.widget.DashLineView;

import com.allen.library.SuperButton;

public class WrongsQvAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. unbind sets this to null, which is how a second unbind call is
     * detected.
     */
    private WrongsQvAdapter.ViewHolder target;

    /**
     * Every id here must exist under source. Utils.findRequiredView fails with an error naming the
     * quoted field when a view is missing, and the AsType variant also fails when the view is not
     * of the given class. So a layout edit that drops or retypes any of these views breaks holder
     * creation.
     */
    @UiThread
    public WrongsQvAdapter$ViewHolder_ViewBinding(WrongsQvAdapter.ViewHolder target, View source) {
        this.target = target;

        target.viewLine = Utils.findRequiredViewAsType(source, R.id.view_line, "field 'viewLine'", DashLineView.class);
        target.viewPerch = Utils.findRequiredView(source, R.id.view_perch, "field 'viewPerch'");
        target.btnFold = Utils.findRequiredViewAsType(source, R.id.btn_fold, "field 'btnFold'", SuperButton.class);
        target.linearFold = Utils.findRequiredViewAsType(source, R.id.linear_fold, "field 'linearFold'", RelativeLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvConsolidate = Utils.findRequiredViewAsType(source, R.id.tv_consolidate, "field 'tvConsolidate'", TextView.class);
        target.linearConsolidate = Utils.findRequiredViewAsType(source, R.id.linear_consolidate, "field 'linearConsolidate'", LinearLayout.class);
        target.tvWaitConsolidate = Utils.findRequiredViewAsType(source, R.id.tv_wait_consolidate, "field 'tvWaitConsolidate'", TextView.class);
        target.linearWaitConsolidate = Utils.findRequiredViewAsType(source, R.id.linear_wait_consolidate, "field 'linearWaitConsolidate'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.linearProgress = Utils.findRequiredViewAsType(source, R.id.linear_progress, "field 'linearProgress'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.viewBorder = Utils.findRequiredView(source, R.id.view_border, "field 'viewBorder'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads and clears target first, so a repeated call hits the null check and throws instead
        // of passing silently. The holder fields are then nulled so the holder no longer keeps its
        // views.
        WrongsQvAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewLine = null;
        target.viewPerch = null;
        target.btnFold = null;
        target.linearFold = null;
        target.tvName = null;
        target.tvConsolidate = null;
        target.linearConsolidate = null;
        target.tvWaitConsolidate = null;
        target.linearWaitConsolidate = null;
        target.progressBar = null;
        target.linearProgress = null;
        target.recyclerView = null;
        target.viewBorder = null;
    }
}
