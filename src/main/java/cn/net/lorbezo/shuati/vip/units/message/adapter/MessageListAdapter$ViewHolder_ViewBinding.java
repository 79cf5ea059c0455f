/*
 * Connects each view field of a MessageListAdapter.ViewHolder to the view with the matching id
 * inside the item view, and clears those fields on unbind. The constructor does every lookup at
 * once and fails through Utils when a required view is absent. unbind may run only once: it drops
 * the target reference, and a second call throws.
 */
package cn.net.lorbezo.shuati.vip.units.message.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

import com.allen.library.SuperButton;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class MessageListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MessageListAdapter.ViewHolder target;

  @UiThread
  public MessageListAdapter$ViewHolder_ViewBinding(MessageListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is missing; the class
    // argument casts the found view, so a layout view of another type fails here.
    target.messageTvTime = Utils.findRequiredViewAsType(source, R.id.message_tv_time, "field 'messageTvTime'", SuperButton.class);
    target.viewUnRead = Utils.findRequiredView(source, R.id.view_unRead, "field 'viewUnRead'");
    target.messageTvTitle = Utils.findRequiredViewAsType(source, R.id.message_tv_title, "field 'messageTvTitle'", TextView.class);
    target.messageTvDesc = Utils.findRequiredViewAsType(source, R.id.message_tv_desc, "field 'messageTvDesc'", TextView.class);
    target.linearContent = Utils.findRequiredViewAsType(source, R.id.linear_content, "field 'linearContent'", LinearLayout.class);
    target.imgDeleteBg = Utils.findRequiredViewAsType(source, R.id.img_delete_bg, "field 'imgDeleteBg'", ImageView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
    target.flDelete = Utils.findRequiredViewAsType(source, R.id.fl_delete, "field 'flDelete'", FrameLayout.class);
    target.linearCmd = Utils.findRequiredViewAsType(source, R.id.linear_cmd, "field 'linearCmd'", LinearLayout.class);
    target.messageSwipeMenu = Utils.findRequiredViewAsType(source, R.id.message_swipeMenu, "field 'messageSwipeMenu'", SwipeMenuLayout.class);
    target.tvLookDetail = Utils.findRequiredViewAsType(source, R.id.tv_look_detail, "field 'tvLookDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageListAdapter.ViewHolder target = this.target;
    // On a second call target is already null, so the method throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so this binding no longer holds the
    // holder.
    this.target = null;

    // After this every bound field is null, so the holder must not touch its views again.
    target.messageTvTime = null;
    target.viewUnRead = null;
    target.messageTvTitle = null;
    target.messageTvDesc = null;
    target.linearContent = null;
    target.imgDeleteBg = null;
    target.btnDelete = null;
    target.flDelete = null;
    target.linearCmd = null;
    target.messageSwipeMenu = null;
    target.tvLookDetail = null;
  }
}
