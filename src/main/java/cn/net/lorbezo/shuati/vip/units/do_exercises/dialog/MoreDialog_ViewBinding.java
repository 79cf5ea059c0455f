/*
 * Looks up the popup's nine annotated views by id and stores them in its package-visible fields,
 * then sets them all back to null on unbind so the popup no longer references them.
 */
package cn.net.lorbezo.shuati.vip.units.do_exercises.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class MoreDialog_ViewBinding implements Unbinder {
  private MoreDialog target;

  @UiThread
  public MoreDialog_ViewBinding(MoreDialog target) {
    // The popup is itself the view tree that is searched, so it serves as both target and source.
    // MoreDialog.onCreate reaches this constructor through ButterKnife.bind(this).
    this(target, target);
  }

  @UiThread
  public MoreDialog_ViewBinding(MoreDialog target, View source) {
    this.target = target;

    // Each lookup fails at once, naming the quoted field, if the id is missing from the layout or
    // the view has another class. The layout and the fields therefore have to stay in step.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvFontS = Utils.findRequiredViewAsType(source, R.id.tv_font_s, "field 'tvFontS'", TextView.class);
    target.tvFontM = Utils.findRequiredViewAsType(source, R.id.tv_font_m, "field 'tvFontM'", TextView.class);
    target.tvFontB = Utils.findRequiredViewAsType(source, R.id.tv_font_b, "field 'tvFontB'", TextView.class);
    target.linearFont = Utils.findRequiredViewAsType(source, R.id.linear_font, "field 'linearFont'", LinearLayout.class);
    target.tvThemeNight = Utils.findRequiredViewAsType(source, R.id.tv_theme_night, "field 'tvThemeNight'", TextView.class);
    target.tvThemeDay = Utils.findRequiredViewAsType(source, R.id.tv_theme_day, "field 'tvThemeDay'", TextView.class);
    target.linearTheme = Utils.findRequiredViewAsType(source, R.id.linear_theme, "field 'linearTheme'", LinearLayout.class);
    target.linearParent = Utils.findRequiredViewAsType(source, R.id.linear_parent, "field 'linearParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreDialog target = this.target;
    // Unbinding twice throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvFontS = null;
    target.tvFontM = null;
    target.tvFontB = null;
    target.linearFont = null;
    target.tvThemeNight = null;
    target.tvThemeDay = null;
    target.linearTheme = null;
    target.linearParent = null;
  }
}
