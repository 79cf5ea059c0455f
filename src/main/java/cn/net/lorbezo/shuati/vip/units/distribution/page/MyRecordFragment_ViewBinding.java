/*
 * Binds MyRecordFragment's ervNews field to the EasyRecyclerView with id recyclerView inside the
 * given root view, and clears it again in unbind. Because the first unbind drops the target
 * reference, a second unbind throws IllegalStateException.
 */
package cn.net.lorbezo.shuati.vip.units.distribution.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

import com.jude.easyrecyclerview.EasyRecyclerView;

public class MyRecordFragment_ViewBinding implements Unbinder {
  private MyRecordFragment target;

  @UiThread
  public MyRecordFragment_ViewBinding(MyRecordFragment target, View source) {
    this.target = target;

    // Throws if no view with this id exists or if it is not an EasyRecyclerView.
    target.ervNews = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'ervNews'", EasyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first marks this binding as used, so a repeated unbind is caught by
    // the check above.
    this.target = null;

    target.ervNews = null;
  }
}
