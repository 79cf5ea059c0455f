/*
 * Fills the draft popup's seven view fields by id from a source view and clears them again on
 * unbind. The one-argument constructor uses the popup itself as the source, since DraftDialog is a
 * view. unbind may run only once per binding.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.widget.DrawView;

public class DraftDialog_ViewBinding implements Unbinder {
    private DraftDialog target;

    @UiThread
    public DraftDialog_ViewBinding(DraftDialog target) {
        // The popup is both the holder of the fields and the view tree in which the ids are looked
        // up.
        this(target, target);
    }

    @UiThread
    public DraftDialog_ViewBinding(DraftDialog target, View source) {
        this.target = target;

        // Each required lookup throws when the id is missing or the view has another type, so the
        // popup's layout must contain all seven ids.
        target.drawView = Utils.findRequiredViewAsType(source, R.id.drawView, "field 'drawView'", DrawView.class);
        target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
        target.btnUndo = Utils.findRequiredViewAsType(source, R.id.btn_undo, "field 'btnUndo'", ImageView.class);
        target.btnClear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'btnClear'", ImageView.class);
        target.btnRedo = Utils.findRequiredViewAsType(source, R.id.btn_redo, "field 'btnRedo'", ImageView.class);
        // The status bar spacer is stored as a plain View, so it is looked up without a type
        // check.
        target.viewStatusBar = Utils.findRequiredView(source, R.id.view_statusBar, "field 'viewStatusBar'");
        target.linearParent = Utils.findRequiredViewAsType(source, R.id.linear_parent, "field 'linearParent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DraftDialog target = this.target;
        // After the first unbind target is null, so a repeated call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.drawView = null;
        target.btnClose = null;
        target.btnUndo = null;
        target.btnClear = null;
        target.btnRedo = null;
        target.viewStatusBar = null;
        target.linearParent = null;
    }
}
