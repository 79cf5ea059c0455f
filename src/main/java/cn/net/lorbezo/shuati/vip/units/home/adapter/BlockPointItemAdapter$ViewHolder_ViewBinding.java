/*
 * ButterKnife-style binder for a point-tree row holder that assigns eleven view fields from the
 * row layout and clears them on unbind. Most fields are looked up by id and cast to their declared
 * widget types. viewPerch and viewBorder stay plain View, fetched with findRequiredView without a
 * cast. unbind nulls every field and refuses to run twice.
 */
package cn.net.lorbezo.shuati.vip.units.home.adapter;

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
import cn.net.lorbezo.shuati.vip.widget.DashLineView;
import cn.net.lorbezo.shuati.vip.widget.StarBar;

import com.allen.library.SuperButton;

public class BlockPointItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind.
   */
  private BlockPointItemAdapter.ViewHolder target;

  @UiThread
  public BlockPointItemAdapter$ViewHolder_ViewBinding(BlockPointItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field description is used in the error when the id is missing or the view has the
    // wrong type.
    target.viewLine = Utils.findRequiredViewAsType(source, R.id.view_line, "field 'viewLine'", DashLineView.class);
    // No cast is needed here because the field's type is View.
    target.viewPerch = Utils.findRequiredView(source, R.id.view_perch, "field 'viewPerch'");
    target.btnFold = Utils.findRequiredViewAsType(source, R.id.btn_fold, "field 'btnFold'", SuperButton.class);
    target.linearFold = Utils.findRequiredViewAsType(source, R.id.linear_fold, "field 'linearFold'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.starBar = Utils.findRequiredViewAsType(source, R.id.starBar, "field 'starBar'", StarBar.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.btnLock = Utils.findRequiredViewAsType(source, R.id.btn_lock, "field 'btnLock'", ImageView.class);
    target.btnExercise = Utils.findRequiredViewAsType(source, R.id.btn_exercise, "field 'btnExercise'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.viewBorder = Utils.findRequiredView(source, R.id.view_border, "field 'viewBorder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockPointItemAdapter.ViewHolder target = this.target;
    // Detects a repeated unbind through the already-null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field the constructor set is nulled so the holder keeps no references to the row's
    // views.
    target.viewLine = null;
    target.viewPerch = null;
    target.btnFold = null;
    target.linearFold = null;
    target.tvName = null;
    target.starBar = null;
    target.tvDesc = null;
    target.btnLock = null;
    target.btnExercise = null;
    target.recyclerView = null;
    target.viewBorder = null;
  }
}
