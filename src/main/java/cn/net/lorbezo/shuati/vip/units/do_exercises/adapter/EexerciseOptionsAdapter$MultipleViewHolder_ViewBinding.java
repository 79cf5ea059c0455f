/*
 * Connects a MultipleViewHolder to the mark text, content text and clickable parent layout of the
 * option row, and disconnects it again. Each lookup is required, so a missing id or a view of
 * another type fails in the constructor with the field name in the message. unbind nulls the three
 * fields before releasing the target. Calling unbind again finds target null and throws.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class EexerciseOptionsAdapter$MultipleViewHolder_ViewBinding implements Unbinder {
    private EexerciseOptionsAdapter.MultipleViewHolder target;

    @UiThread
    public EexerciseOptionsAdapter$MultipleViewHolder_ViewBinding(EexerciseOptionsAdapter.MultipleViewHolder multipleViewHolder, View view) {
        this.target = multipleViewHolder;
        multipleViewHolder.tvMark = Utils.findRequiredViewAsType(view, R.id.tv_mark, "field 'tvMark'", TextView.class);
        multipleViewHolder.tvContent = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'tvContent'", TextView.class);
        multipleViewHolder.relativeParent = Utils.findRequiredViewAsType(view, R.id.relative_parent, "field 'relativeParent'", RelativeLayout.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        EexerciseOptionsAdapter.MultipleViewHolder multipleViewHolder = this.target;
        if (multipleViewHolder != null) {
            // Clearing target first makes any later unbind take the throwing branch.
            this.target = null;
            multipleViewHolder.tvMark = null;
            multipleViewHolder.tvContent = null;
            multipleViewHolder.relativeParent = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
