/*
 * ButterKnife binding that finds the subject-group child button in a holder's item view and clears
 * the reference on unbind.
 */
package cn.net.lorbezo.shuati.vip.units.subjectgroup.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

import com.allen.library.SuperButton;

public class SubjectGroupAdapter$SubjectGroupChildAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SubjectGroupAdapter.SubjectGroupChildAdapter.ViewHolder target;

  @UiThread
  public SubjectGroupAdapter$SubjectGroupChildAdapter$ViewHolder_ViewBinding(SubjectGroupAdapter.SubjectGroupChildAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if R.id.btn_subject_group is missing or is not a SuperButton, naming btnSubjectGroup
    // in the message.
    target.btnSubjectGroup = Utils.findRequiredViewAsType(source, R.id.btn_subject_group, "field 'btnSubjectGroup'", SuperButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubjectGroupAdapter.SubjectGroupChildAdapter.ViewHolder target = this.target;
    // Unbinding twice fails fast, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSubjectGroup = null;
  }
}
