/*
 * Connects PackageProductItemAdapter.ViewHolder to its item layout. The constructor finds each of
 * the six views by id, checks its type and stores it in the holder's field; unbind later clears
 * those fields and the held holder so the views are no longer referenced, and it can run only once
 * per binding.
 */
package cn.net.lorbezo.shuati.vip.units.stores_product.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

import com.allen.library.SuperButton;

public class PackageProductItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PackageProductItemAdapter.ViewHolder target;

  @UiThread
  public PackageProductItemAdapter$ViewHolder_ViewBinding(PackageProductItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, if the id is absent from
    // source or the view has another type.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", SuperButton.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvBuyNumber = Utils.findRequiredViewAsType(source, R.id.tv_buy_number, "field 'tvBuyNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PackageProductItemAdapter.ViewHolder target = this.target;
    // Clearing target before the fields is what makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tvType = null;
    target.tvName = null;
    target.tvDesc = null;
    target.tvPrice = null;
    target.tvBuyNumber = null;
  }
}
