/*
 * Connects each view field of FavoriteExamAdapter.ViewHolder to its view in the row layout, and
 * later clears them. ButterKnife.bind in the holder's constructor reaches this constructor, which
 * looks up nine ids under the item view and casts each one. unbind drops the holder reference and
 * nulls every field, and works only once.
 */
package cn.net.lorbezo.shuati.vip.units.favorite.adapter;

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

public class FavoriteExamAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled in. It becomes null after unbind, so a repeated unbind can be detected.
   */
  private FavoriteExamAdapter.ViewHolder target;

  @UiThread
  public FavoriteExamAdapter$ViewHolder_ViewBinding(FavoriteExamAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A lookup fails with an error naming the quoted field when its id is missing from source or
    // the view has another type. A layout without one of these views therefore fails when the row
    // is built.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", SuperButton.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btnStart'", SuperButton.class);
    target.linearContent = Utils.findRequiredViewAsType(source, R.id.linear_content, "field 'linearContent'", LinearLayout.class);
    target.imgDeleteBg = Utils.findRequiredViewAsType(source, R.id.img_delete_bg, "field 'imgDeleteBg'", ImageView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
    target.flDelete = Utils.findRequiredViewAsType(source, R.id.fl_delete, "field 'flDelete'", FrameLayout.class);
    target.messageSwipeMenu = Utils.findRequiredViewAsType(source, R.id.message_swipeMenu, "field 'messageSwipeMenu'", SwipeMenuLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteExamAdapter.ViewHolder target = this.target;
    // The reference is cleared before the fields are, so a second unbind call throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the row's views be released from this holder.
    target.tvTitle = null;
    target.tvType = null;
    target.tvTime = null;
    target.btnStart = null;
    target.linearContent = null;
    target.imgDeleteBg = null;
    target.btnDelete = null;
    target.flDelete = null;
    target.messageSwipeMenu = null;
  }
}
