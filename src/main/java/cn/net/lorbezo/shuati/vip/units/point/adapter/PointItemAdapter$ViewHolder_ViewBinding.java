/*
 * Connects the views of one point-list row to the fields of PointItemAdapter.ViewHolder, then
 * clears them. The constructor looks up twelve views by id in the inflated row, and casts ten of
 * them to the field's own widget type. unbind() nulls every one of those fields and may run only
 * once.
 */
package cn.net.lorbezo.shuati.vip.units.point.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.widget.CircleProgress;
import cn.net.lorbezo.shuati.vip.widget.DashLineView;

import com.allen.library.SuperButton;

public class PointItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PointItemAdapter.ViewHolder target;

  @UiThread
  public PointItemAdapter$ViewHolder_ViewBinding(PointItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The declared types here must match the layout, including the project's own DashLineView and
    // CircleProgress and the library's SuperButton. Otherwise findRequiredViewAsType throws while
    // the row is being created.
    target.viewLine = Utils.findRequiredViewAsType(source, R.id.view_line, "field 'viewLine'", DashLineView.class);
    target.btnFold = Utils.findRequiredViewAsType(source, R.id.btn_fold, "field 'btnFold'", SuperButton.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.progressExercise = Utils.findRequiredViewAsType(source, R.id.progress_exercise, "field 'progressExercise'", CircleProgress.class);
    target.ivExercise = Utils.findRequiredViewAsType(source, R.id.iv_exercise, "field 'ivExercise'", ImageView.class);
    target.btnExercise = Utils.findRequiredViewAsType(source, R.id.btn_exercise, "field 'btnExercise'", RelativeLayout.class);
    // This is the nested list that PointItemAdapter fills with a child adapter when an item has
    // children.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // viewBorder and viewPerch are plain Views, so they are only required to exist and are not
    // cast.
    target.viewBorder = Utils.findRequiredView(source, R.id.view_border, "field 'viewBorder'");
    // The adapter places the fold button BELOW this view, so it must stay in the layout for those
    // rules to work.
    target.viewPerch = Utils.findRequiredView(source, R.id.view_perch, "field 'viewPerch'");
    target.linearFold = Utils.findRequiredViewAsType(source, R.id.linear_fold, "field 'linearFold'", RelativeLayout.class);
    target.btnLock = Utils.findRequiredViewAsType(source, R.id.btn_lock, "field 'btnLock'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointItemAdapter.ViewHolder target = this.target;
    // After the first unbind, target is null and this check rejects every repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so a failure in the lines below cannot leave
    // a binding that could be unbound again.
    this.target = null;

    target.viewLine = null;
    target.btnFold = null;
    target.tvName = null;
    target.tvDesc = null;
    target.progressExercise = null;
    target.ivExercise = null;
    target.btnExercise = null;
    target.recyclerView = null;
    target.viewBorder = null;
    target.viewPerch = null;
    target.linearFold = null;
    target.btnLock = null;
  }
}
