/*
 * Connects UserNoteFragment's @BindView fields and its onClick method to views found in a layout,
 * and undoes this in unbind. The constructor looks each id up in source through Utils, which fails
 * when a required view is missing or has the wrong type, and puts a debouncing click listener on
 * the header container that forwards to target.onClick. That container is kept in a field so
 * unbind can detach the listener after clearing the fragment's view fields.
 */
package cn.net.lorbezo.shuati.vip.units.user_note.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.lorbezo.shuati.vip.R;

public class UserNoteFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then throws.
   */
  private UserNoteFragment target;

  /**
   * Header container holding the click listener, kept so unbind can remove it.
   */
  private View view2131755356;

  @UiThread
  public UserNoteFragment_ViewBinding(final UserNoteFragment target, View source) {
    this.target = target;

    View view;
    target.chapterLabel = Utils.findRequiredViewAsType(source, R.id.chapter_label, "field 'chapterLabel'", TextView.class);
    target.chapterSublabel = Utils.findRequiredViewAsType(source, R.id.chapter_sublabel, "field 'chapterSublabel'", TextView.class);
    // Looked up as a plain View first so the same instance can receive the listener and be stored
    // below.
    view = Utils.findRequiredView(source, R.id.ll_header_container, "field 'llHeaderContainer' and method 'onClick'");
    target.llHeaderContainer = Utils.castView(view, R.id.ll_header_container, "field 'llHeaderContainer'", LinearLayout.class);
    view2131755356 = view;
    // Debouncing filters rapid repeated clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.expandListView = Utils.findRequiredViewAsType(source, R.id.expand_list_view, "field 'expandListView'", ExpandableListView.class);
    target.spaceBlockTopline = Utils.findRequiredView(source, R.id.blank_line_topline, "field 'spaceBlockTopline'");
    target.spaceBlock = Utils.findRequiredView(source, R.id.blank_line, "field 'spaceBlock'");
    target.spaceBlockUnderline = Utils.findRequiredView(source, R.id.blank_line_underline, "field 'spaceBlockUnderline'");
    target.flUserNoteContainer = Utils.findRequiredViewAsType(source, R.id.fl_user_note_container, "field 'flUserNoteContainer'", FrameLayout.class);
    target.elvContainer = Utils.findRequiredViewAsType(source, R.id.elv_container, "field 'elvContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserNoteFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chapterLabel = null;
    target.chapterSublabel = null;
    target.llHeaderContainer = null;
    target.expandListView = null;
    target.spaceBlockTopline = null;
    target.spaceBlock = null;
    target.spaceBlockUnderline = null;
    target.flUserNoteContainer = null;
    target.elvContainer = null;

    // Detaching the listener drops its reference to the fragment held by the view.
    view2131755356.setOnClickListener(null);
    view2131755356 = null;
  }
}
