/*
 * Wires the log_image click of HdDocumentPostActivity to clickLogOut and keeps that view so unbind
 * can remove the listener. unbind throws if it is called a second time.
 */
package com.sysafen.anywher.docexchange;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysafen.anywher.R;

public class HdDocumentPostActivity_ViewBinding implements Unbinder {
  private HdDocumentPostActivity target;

  private View view2131296771;

  public HdDocumentPostActivity_ViewBinding(HdDocumentPostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * No fields are bound here. Only the click is wired, so the activity needs log_image in its
   * layout and needs no view fields.
   */
  public HdDocumentPostActivity_ViewBinding(final HdDocumentPostActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.log_image, "method 'clickLogOut'");
    view2131296771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogOut();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296771.setOnClickListener(null);
    view2131296771 = null;
  }
}
