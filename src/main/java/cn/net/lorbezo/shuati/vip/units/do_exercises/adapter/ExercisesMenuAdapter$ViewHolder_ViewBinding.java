/*
 * Copies the five views of one exercise menu row into a holder's fields by resource id, and clears
 * them again on unbind. Each lookup fails right away, with the quoted field name in the message,
 * if the row layout lacks that id or the view has another type.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.widget.TimeRunTextView;

public class ExercisesMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ExercisesMenuAdapter.ViewHolder target;

    @UiThread
    public ExercisesMenuAdapter$ViewHolder_ViewBinding(ExercisesMenuAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivIco = Utils.findRequiredViewAsType(source, R.id.iv_ico, "field 'ivIco'", ImageView.class);
        target.ivTimer = Utils.findRequiredViewAsType(source, R.id.iv_timer, "field 'ivTimer'", ImageView.class);
        target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", TimeRunTextView.class);
        target.linearTimer = Utils.findRequiredViewAsType(source, R.id.linear_timer, "field 'linearTimer'", LinearLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExercisesMenuAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIco = null;
        target.ivTimer = null;
        target.tvTimer = null;
        target.linearTimer = null;
        target.tvName = null;
    }
}
