/*
 * Binds SingleViewHolder using the same ids as the multiple-choice holder: the mark, content and
 * parent layout are found by id and cast. If one is absent, binding fails with a message naming
 * the field. unbind drops the holder's view references and the target, and a repeat call throws
 * IllegalStateException instead of silently succeeding.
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

public class EexerciseOptionsAdapter$SingleViewHolder_ViewBinding implements Unbinder {
    private EexerciseOptionsAdapter.SingleViewHolder target;

    @UiThread
    public EexerciseOptionsAdapter$SingleViewHolder_ViewBinding(EexerciseOptionsAdapter.SingleViewHolder singleViewHolder, View view) {
        // target is kept only so that unbind can reach the holder's fields later.
        this.target = singleViewHolder;
        singleViewHolder.tvMark = Utils.findRequiredViewAsType(view, R.id.tv_mark, "field 'tvMark'", TextView.class);
        singleViewHolder.tvContent = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'tvContent'", TextView.class);
        singleViewHolder.relativeParent = Utils.findRequiredViewAsType(view, R.id.relative_parent, "field 'relativeParent'", RelativeLayout.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        EexerciseOptionsAdapter.SingleViewHolder singleViewHolder = this.target;
        if (singleViewHolder != null) {
            this.target = null;
            singleViewHolder.tvMark = null;
            singleViewHolder.tvContent = null;
            singleViewHolder.relativeParent = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
