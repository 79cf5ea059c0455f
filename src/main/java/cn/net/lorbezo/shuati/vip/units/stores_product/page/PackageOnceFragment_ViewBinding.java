/*
 * Connects a PackageOnceFragment to the views of its layout and later releases them. The
 * constructor finds each required view by id in the source view and assigns it to the fragment's
 * field; unbind nulls those fields so the fragment keeps no views after teardown, and it can
 * succeed only once.
 */
package cn.net.lorbezo.shuati.vip.units.stores_product.page;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.pdu.base.URLActionWebView;

public class PackageOnceFragment_ViewBinding implements Unbinder {
  private PackageOnceFragment target;

  @UiThread
  public PackageOnceFragment_ViewBinding(PackageOnceFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from source or the view has
    // another type; the web view must be a URLActionWebView.
    target.tvRecommendLable = Utils.findRequiredViewAsType(source, R.id.tv_recommend_lable, "field 'tvRecommendLable'", TextView.class);
    target.recyclerViewRecommend = Utils.findRequiredViewAsType(source, R.id.recyclerView_recommend, "field 'recyclerViewRecommend'", RecyclerView.class);
    target.linearRecommend = Utils.findRequiredViewAsType(source, R.id.linear_recommend, "field 'linearRecommend'", LinearLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", URLActionWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PackageOnceFragment target = this.target;
    // Calling unbind again throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRecommendLable = null;
    target.recyclerViewRecommend = null;
    target.linearRecommend = null;
    target.webView = null;
  }
}
