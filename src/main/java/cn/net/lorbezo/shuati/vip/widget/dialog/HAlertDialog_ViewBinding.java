/*
 * Wires HAlertDialog's @BindView fields and its @OnClick handler to the views of the dialog
 * layout, and undoes that in unbind. The constructor looks up each view by id under the given
 * root, assigns it to the dialog's fields and routes both button clicks to onViewClicked. The
 * cancel and submit views are kept in this object so unbind can detach their listeners.
 */
package cn.net.lorbezo.shuati.vip.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class HAlertDialog_ViewBinding implements Unbinder {
  private HAlertDialog target;

  private View cancelButtonView;
  private View submitButtonView;

  @UiThread
  public HAlertDialog_ViewBinding(HAlertDialog target) {
    // Without an explicit root, the dialog window's decor view is searched, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HAlertDialog_ViewBinding(final HAlertDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.dialog_tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.dialog_tv_content, "field 'tvContent'", TextView.class);
    View view;
    // One lookup serves both the btnCancel field and the click listener. A missing id fails here,
    // and the error message names the quoted field and method.
    view = Utils.findRequiredView(source, R.id.dialog_btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.dialog_btn_cancel, "field 'btnCancel'", TextView.class);
    cancelButtonView = view;
    // The listener is debounced, so a fast double tap on a button reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.dialog_btn_submit, "field 'btnSubmit'", TextView.class);
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.viewButtonBorder = Utils.findRequiredView(source, R.id.dialog_view_button_border, "field 'viewButtonBorder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HAlertDialog target = this.target;
    // A second unbind is rejected, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.btnCancel = null;
    target.btnSubmit = null;
    target.viewButtonBorder = null;

    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
