/*
 * Binds only the log_image click of GovernmentProcurementListActivity to logOut, using a
 * debouncing listener. It holds that view so unbind can clear it, and unbind may run only once.
 */
package com.sysafen.anywher;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GovernmentProcurementListActivity_ViewBinding implements Unbinder {
  private GovernmentProcurementListActivity target;

  private View view2131296771;

  public GovernmentProcurementListActivity_ViewBinding(GovernmentProcurementListActivity target) {
    // Uses the window's decor view as the root when none is given.
    this(target, target.getWindow().getDecorView());
  }

  public GovernmentProcurementListActivity_ViewBinding(final GovernmentProcurementListActivity target,
                                                       View source) {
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
    GovernmentProcurementListActivity target = this.target;
    // Clearing target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Removing the listener stops clicks from reaching a finished activity.
    view2131296771.setOnClickListener(null);
    view2131296771 = null;
  }
}
