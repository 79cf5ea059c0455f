/*
 * Binds the two views of a SubjectChooseAdapter row holder. The constructor looks up the title
 * text and the selection icon by id in the row view and casts each to its field's type, failing if
 * either is missing. unbind nulls both fields again and may run only once per binding.
 */
package cn.net.lorbezo.shuati.vip.widget.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class SubjectChooseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SubjectChooseAdapter.ViewHolder target;

  @UiThread
  public SubjectChooseAdapter$ViewHolder_ViewBinding(SubjectChooseAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgSelect = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'imgSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubjectChooseAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so an owner must unbind each binding
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imgSelect = null;
  }
}
