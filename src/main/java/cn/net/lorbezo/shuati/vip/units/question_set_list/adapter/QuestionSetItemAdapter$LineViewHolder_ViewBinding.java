/*
 * Connects the views of a QuestionSetItemAdapter.LineViewHolder to its fields and later clears
 * them. The constructor finds each view by id inside the row's root view and casts it to the
 * field's type. unbind nulls those same fields so the holder stops referring to them. The
 * constructor must run before the holder touches any field, and unbind may run only once.
 */
package cn.net.lorbezo.shuati.vip.units.question_set_list.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

import com.allen.library.SuperButton;

public class QuestionSetItemAdapter$LineViewHolder_ViewBinding implements Unbinder
{
    private QuestionSetItemAdapter.LineViewHolder target;

    @UiThread
    public QuestionSetItemAdapter$LineViewHolder_ViewBinding(QuestionSetItemAdapter.LineViewHolder target, View source)
    {
        this.target = target;

        // Each lookup is required. A layout that lacks one of these ids, or has a view of another
        // type there, fails at this point with a message that names the field, instead of leaving
        // a null field to fail later.
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", SuperButton.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.recyclerTeacher = Utils.findRequiredViewAsType(source, R.id.recycler_teacher, "field 'recyclerTeacher'", RecyclerView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvModus = Utils.findRequiredViewAsType(source, R.id.tv_modus, "field 'tvModus'", TextView.class);
        target.tvLearnNumber = Utils.findRequiredViewAsType(source, R.id.tv_learn_number, "field 'tvLearnNumber'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        QuestionSetItemAdapter.LineViewHolder target = this.target;
        // A second call throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvType = null;
        target.tvName = null;
        target.tvDesc = null;
        target.recyclerTeacher = null;
        target.tvPrice = null;
        target.tvModus = null;
        target.tvLearnNumber = null;
    }
}
