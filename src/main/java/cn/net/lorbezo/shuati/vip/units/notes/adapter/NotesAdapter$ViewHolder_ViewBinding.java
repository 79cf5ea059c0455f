/*
 * Connects the views of one notes row to the fields of NotesAdapter.ViewHolder, then clears them.
 * The constructor finds each view by id inside the inflated row and assigns it to the matching
 * field. unbind() nulls those same fields and works only once: a second call finds no target and
 * throws.
 */
package cn.net.lorbezo.shuati.vip.units.notes.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class NotesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NotesAdapter.ViewHolder target;

  @UiThread
  public NotesAdapter$ViewHolder_ViewBinding(NotesAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row or the view has another type.
    // The quoted field name is the text used in that error.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.ivDeleteIco = Utils.findRequiredViewAsType(source, R.id.iv_delete_ico, "field 'ivDeleteIco'", ImageView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.linearDelete = Utils.findRequiredViewAsType(source, R.id.linear_delete, "field 'linearDelete'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvQuestionTitle = Utils.findRequiredViewAsType(source, R.id.tv_question_title, "field 'tvQuestionTitle'", TextView.class);
    // viewBorder is declared as a plain View, so only presence is checked and no cast is needed.
    target.viewBorder = Utils.findRequiredView(source, R.id.view_border, "field 'viewBorder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NotesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so any later unbind() call fails the check
    // above instead of touching the holder again.
    this.target = null;

    target.ivAvatar = null;
    target.tvUserName = null;
    target.ivDeleteIco = null;
    target.tvDelete = null;
    target.linearDelete = null;
    target.tvTime = null;
    target.tvContent = null;
    target.tvQuestionTitle = null;
    target.viewBorder = null;
  }
}
