/*
 * Wires a question row's views into ExerciseViewAdapter.ViewHolder. The constructor finds the
 * refresh layout, the question section widgets and the operate button by ID in the inflated item
 * layout and casts each one to its declared type. Unbind then drops every reference so the holder
 * no longer keeps the view tree. Construction belongs on the UI thread, and unbind may run only
 * once per binding.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;
import cn.net.lorbezo.shuati.vip.units.do_exercises.widget.QAnalyzeView;
import cn.net.lorbezo.shuati.vip.units.do_exercises.widget.QBaseInfoView;
import cn.net.lorbezo.shuati.vip.units.do_exercises.widget.QMaterialView;
import cn.net.lorbezo.shuati.vip.units.do_exercises.widget.QNotesView;
import cn.net.lorbezo.shuati.vip.units.do_exercises.widget.QOptionsView;
import cn.net.lorbezo.shuati.vip.units.do_exercises.widget.QStatisticsView;
import cn.net.lorbezo.shuati.vip.units.do_exercises.widget.QTopicView;

import com.allen.library.SuperButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ExerciseViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExerciseViewAdapter.ViewHolder target;

  @UiThread
  public ExerciseViewAdapter$ViewHolder_ViewBinding(ExerciseViewAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once, naming the field, if the layout lacks the ID or the view there is
    // not of the requested class, so the layout and these field types must change together.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.baseInfo = Utils.findRequiredViewAsType(source, R.id.base_info, "field 'baseInfo'", QBaseInfoView.class);
    target.topic = Utils.findRequiredViewAsType(source, R.id.topic, "field 'topic'", QTopicView.class);
    target.options = Utils.findRequiredViewAsType(source, R.id.options, "field 'options'", QOptionsView.class);
    target.material = Utils.findRequiredViewAsType(source, R.id.material, "field 'material'", QMaterialView.class);
    target.btnOperate = Utils.findRequiredViewAsType(source, R.id.btn_operate, "field 'btnOperate'", SuperButton.class);
    target.statistics = Utils.findRequiredViewAsType(source, R.id.statistics, "field 'statistics'", QStatisticsView.class);
    target.analyze = Utils.findRequiredViewAsType(source, R.id.analyze, "field 'analyze'", QAnalyzeView.class);
    target.notes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'notes'", QNotesView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseViewAdapter.ViewHolder target = this.target;
    // Reading the target into a local and nulling this.target before the fields are cleared makes
    // any later unbind call throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.baseInfo = null;
    target.topic = null;
    target.options = null;
    target.material = null;
    target.btnOperate = null;
    target.statistics = null;
    target.analyze = null;
    target.notes = null;
  }
}
