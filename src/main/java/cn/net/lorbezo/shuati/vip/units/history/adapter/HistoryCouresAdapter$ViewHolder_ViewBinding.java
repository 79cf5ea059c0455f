/*
 * ButterKnife-style binder that fills a history-course row holder's view fields from its inflated
 * layout and later clears them. The constructor looks up nine views by id and stores each in the
 * matching field on the holder. unbind reverses this and can run once only.
 */
package cn.net.lorbezo.shuati.vip.units.history.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.widget.CircleProgress;

import com.allen.library.SuperButton;

public class HistoryCouresAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind, which sets it to null as the marker that bindings are
   * cleared.
   */
  private HistoryCouresAdapter.ViewHolder target;

  @UiThread
  public HistoryCouresAdapter$ViewHolder_ViewBinding(HistoryCouresAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the field's type; the quoted text names the
    // field in the error raised when the view is absent.
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", SuperButton.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvItemName'", TextView.class);
    target.tvItemDesc = Utils.findRequiredViewAsType(source, R.id.tv_item_desc, "field 'tvItemDesc'", TextView.class);
    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'btnPlay'", ImageView.class);
    target.progressExercise = Utils.findRequiredViewAsType(source, R.id.progress_exercise, "field 'progressExercise'", CircleProgress.class);
    target.ivExercise = Utils.findRequiredViewAsType(source, R.id.iv_exercise, "field 'ivExercise'", ImageView.class);
    target.btnExercise = Utils.findRequiredViewAsType(source, R.id.btn_exercise, "field 'btnExercise'", RelativeLayout.class);
    target.btnHandle = Utils.findRequiredViewAsType(source, R.id.btn_handle, "field 'btnHandle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryCouresAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call fails fast.
    this.target = null;

    // Nulling every field lets the holder drop its references to the row's views.
    target.tvType = null;
    target.tvName = null;
    target.tvItemName = null;
    target.tvItemDesc = null;
    target.btnPlay = null;
    target.progressExercise = null;
    target.ivExercise = null;
    target.btnExercise = null;
    target.btnHandle = null;
  }
}
