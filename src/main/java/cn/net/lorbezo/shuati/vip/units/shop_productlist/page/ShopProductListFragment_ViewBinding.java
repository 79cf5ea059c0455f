/*
 * Connects the fragment's four annotated view fields to views in the inflated layout and clears
 * them again. The constructor finds each id in source and casts it, and the lookup helper throws
 * if a view is missing or of the wrong type. unbind nulls the same fields, and it may run only
 * once per binding.
 */
package cn.net.lorbezo.shuati.vip.units.shop_productlist.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.widgets.MyScrollView;

import com.jude.easyrecyclerview.EasyRecyclerView;

public class ShopProductListFragment_ViewBinding implements Unbinder {
  private ShopProductListFragment target;

  @UiThread
  public ShopProductListFragment_ViewBinding(ShopProductListFragment target, View source) {
    this.target = target;

    target.homebanner = Utils.findRequiredViewAsType(source, R.id.banner_guide_content, "field 'homebanner'", BGABanner.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", EasyRecyclerView.class);
    target.llView = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'llView'", LinearLayout.class);
    target.myscroll = Utils.findRequiredViewAsType(source, R.id.banner_view_scroll, "field 'myscroll'", MyScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopProductListFragment target = this.target;
    // A second call finds target already null and throws, so an unbind can't be repeated by
    // mistake.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homebanner = null;
    target.recyclerView = null;
    target.llView = null;
    target.myscroll = null;
  }
}
