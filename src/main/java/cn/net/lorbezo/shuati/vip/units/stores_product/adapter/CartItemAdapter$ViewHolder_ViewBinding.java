/*
 * Binds the ten views of one cart row to CartItemAdapter.ViewHolder fields and clears them again.
 * The constructor looks each view up by id within the row view: the check icon, cover, name, tag,
 * price, quantity editor, delete background, delete icon, delete frame and the SwipeMenuLayout
 * container. unbind sets every field back to null and refuses a second call.
 */
package cn.net.lorbezo.shuati.vip.units.stores_product.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.widget.EditQuantityView;

import com.allen.library.SuperButton;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class CartItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CartItemAdapter.ViewHolder target;

  @UiThread
  public CartItemAdapter$ViewHolder_ViewBinding(CartItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from item_stores_cart or the view has a different
    // class, so the layout and these types must change together.
    target.ivCheckAll = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'ivCheckAll'", ImageView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", SuperButton.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    // quantityView must be an EditQuantityView, the widget whose quantity and change listener
    // CartItemAdapter drives.
    target.quantityView = Utils.findRequiredViewAsType(source, R.id.quantityView, "field 'quantityView'", EditQuantityView.class);
    target.imgDeleteBg = Utils.findRequiredViewAsType(source, R.id.img_delete_bg, "field 'imgDeleteBg'", ImageView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
    target.flDelete = Utils.findRequiredViewAsType(source, R.id.fl_delete, "field 'flDelete'", FrameLayout.class);
    // The row's swipe container is bound as well, although ViewHolder only declares it and does
    // not use it in its shown code.
    target.messageSwipeMenu = Utils.findRequiredViewAsType(source, R.id.message_swipeMenu, "field 'messageSwipeMenu'", SwipeMenuLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartItemAdapter.ViewHolder target = this.target;
    // target is cleared before the fields, so any repeat call fails fast with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCheckAll = null;
    target.ivCover = null;
    target.tvName = null;
    target.tvTag = null;
    target.tvPrice = null;
    target.quantityView = null;
    target.imgDeleteBg = null;
    target.btnDelete = null;
    target.flDelete = null;
    target.messageSwipeMenu = null;
  }
}
