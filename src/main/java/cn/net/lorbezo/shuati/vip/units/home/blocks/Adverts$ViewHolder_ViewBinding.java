/*
 * Binds and releases the banner view of an Adverts.ViewHolder by looking up R.id.banner as an
 * MZBannerView and clearing it in unbind.
 */
package cn.net.lorbezo.shuati.vip.units.home.blocks;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

import com.zhouwei.mzbanner.MZBannerView;

public class Adverts$ViewHolder_ViewBinding implements Unbinder {
  private Adverts.ViewHolder target;

  @UiThread
  public Adverts$ViewHolder_ViewBinding(Adverts.ViewHolder target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", MZBannerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Adverts.ViewHolder target = this.target;
    // A second unbind throws IllegalStateException, because the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
  }
}
