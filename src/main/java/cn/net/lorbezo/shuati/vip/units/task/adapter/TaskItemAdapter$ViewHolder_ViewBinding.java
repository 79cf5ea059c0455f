/*
 * Finds the seven views of TaskItemAdapter.ViewHolder in the inflated task row and assigns them to
 * the holder's fields: an icon, five text views and the ShadowLayout card. unbind clears target
 * first and then nulls every field, so the holder no longer references the row's views. A second
 * unbind finds target null and throws IllegalStateException.
 */
package cn.net.lorbezo.shuati.vip.units.task.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.widget.ShadowLayout;

public class TaskItemAdapter$ViewHolder_ViewBinding implements Unbinder
{
    private TaskItemAdapter.ViewHolder target;

    @UiThread
    public TaskItemAdapter$ViewHolder_ViewBinding(TaskItemAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup passes the field's name for the error message, so a missing id or a view of
        // an unexpected type fails while the holder is being built, not later when setData touches
        // the field.
        target.ivIco = Utils.findRequiredViewAsType(source, R.id.iv_ico, "field 'ivIco'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.tvCome = Utils.findRequiredViewAsType(source, R.id.tv_come, "field 'tvCome'", TextView.class);
        target.tvHandle = Utils.findRequiredViewAsType(source, R.id.tv_handle, "field 'tvHandle'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        // The holder shows or hides this card opposite to tvTips, depending on whether the bound
        // task has an id.
        target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", ShadowLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TaskItemAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIco = null;
        target.tvName = null;
        target.tvDesc = null;
        target.tvCome = null;
        target.tvHandle = null;
        target.tvTips = null;
        target.parent = null;
    }
}
