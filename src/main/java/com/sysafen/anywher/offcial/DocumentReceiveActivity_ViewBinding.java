/*
 * Attaches a debouncing click listener to log_image that calls the activity's logOut, and keeps
 * that view so unbind can remove the listener later.
 */
package com.sysafen.anywher.offcial;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysafen.anywher.R;

public class DocumentReceiveActivity_ViewBinding implements Unbinder {
  private DocumentReceiveActivity target;

  private View view2131296771;

  public DocumentReceiveActivity_ViewBinding(DocumentReceiveActivity target) {
    // Searches from the window's decor view, so the content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DocumentReceiveActivity_ViewBinding(final DocumentReceiveActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.log_image, "method 'logOut'");
    view2131296771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logOut();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target makes any later unbind throw here. The listener is removed because it holds
    // the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296771.setOnClickListener(null);
    view2131296771 = null;
  }
}
