/*
 * Connects a FillInViewHolder to the views inside its item layout and later disconnects it. The
 * constructor finds the edit field, title text and border view by id and assigns them to the
 * holder's fields. If a required view is absent, it fails at bind time with a message naming the
 * field. unbind clears those fields and the stored target, so it can succeed only once per
 * binding.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

import com.xw.repo.XEditText;

public class EexerciseOptionsAdapter$FillInViewHolder_ViewBinding implements Unbinder {
    private EexerciseOptionsAdapter.FillInViewHolder target;

    @UiThread
    public EexerciseOptionsAdapter$FillInViewHolder_ViewBinding(EexerciseOptionsAdapter.FillInViewHolder fillInViewHolder, View view) {
        this.target = fillInViewHolder;
        fillInViewHolder.edit = Utils.findRequiredViewAsType(view, R.id.edit, "field 'edit'", XEditText.class);
        fillInViewHolder.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        fillInViewHolder.viewBorder = Utils.findRequiredView(view, R.id.view_border, "field 'viewBorder'");
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        EexerciseOptionsAdapter.FillInViewHolder fillInViewHolder = this.target;
        if (fillInViewHolder != null) {
            this.target = null;
            fillInViewHolder.edit = null;
            fillInViewHolder.tvTitle = null;
            fillInViewHolder.viewBorder = null;
            return;
        }
        // This branch is reached when target is already null, which happens on a second unbind
        // call.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
