/*
 * Connects the views of one notes row to the ViewHolder's fields and releases them again. The
 * constructor looks up each view by id inside the row's root view and stores it on the target;
 * unbind drops the target and nulls every field. A binding can be unbound once only.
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

public class EexerciseNotesAdapter$ViewHolder_ViewBinding implements Unbinder {
    private EexerciseNotesAdapter.ViewHolder target;

    @UiThread
    public EexerciseNotesAdapter$ViewHolder_ViewBinding(EexerciseNotesAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws with the field name if the id is missing from the layout or its view
        // has another type, so layout and field types must stay in step.
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", ImageView.class);
        target.ivPraiseIco = Utils.findRequiredViewAsType(source, R.id.iv_praise_ico, "field 'ivPraiseIco'", ImageView.class);
        target.tvPraiseNumber = Utils.findRequiredViewAsType(source, R.id.tv_praise_number, "field 'tvPraiseNumber'", TextView.class);
        target.linearPraise = Utils.findRequiredViewAsType(source, R.id.linear_praise, "field 'linearPraise'", LinearLayout.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        // viewBorder is only given a background colour, so it is kept as a plain View with no
        // cast.
        target.viewBorder = Utils.findRequiredView(source, R.id.view_border, "field 'viewBorder'");
    }

    @Override
    @CallSuper
    public void unbind() {
        EexerciseNotesAdapter.ViewHolder target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvatar = null;
        target.tvUserName = null;
        target.btnAdd = null;
        target.ivPraiseIco = null;
        target.tvPraiseNumber = null;
        target.linearPraise = null;
        target.tvTime = null;
        target.tvContent = null;
        target.viewBorder = null;
    }
}
