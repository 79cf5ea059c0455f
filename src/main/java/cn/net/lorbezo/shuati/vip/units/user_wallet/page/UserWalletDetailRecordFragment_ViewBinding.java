/*
 * Binds the fragment's recycler view field to the erv_record view under the given root and clears
 * it in unbind, which throws if called twice.
 */
package cn.net.lorbezo.shuati.vip.units.user_wallet.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

import com.jude.easyrecyclerview.EasyRecyclerView;

public class UserWalletDetailRecordFragment_ViewBinding implements Unbinder {
  private UserWalletDetailRecordFragment target;

  @UiThread
  public UserWalletDetailRecordFragment_ViewBinding(UserWalletDetailRecordFragment target,
      View source) {
    this.target = target;

    // Required lookup: a layout without erv_record fails here instead of leaving a null field.
    target.ervRecord = Utils.findRequiredViewAsType(source, R.id.erv_record, "field 'ervRecord'", EasyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserWalletDetailRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ervRecord = null;
  }
}
