/*
 * Wires a GovernmentProcurementActivity to its layout. It stores the found recycler view in the
 * activity's field and routes clicks on the log_image view to logOut through a debouncing
 * listener. unbind clears all of this, and it can run only once.
 */
package com.sysafen.anywher;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GovernmentProcurementActivity_ViewBinding implements Unbinder {
  private GovernmentProcurementActivity target;

  private View view2131296771;

  public GovernmentProcurementActivity_ViewBinding(GovernmentProcurementActivity target) {
    // When no root is given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public GovernmentProcurementActivity_ViewBinding(final GovernmentProcurementActivity target,
                                                   View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_government_procurement, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.log_image, "method 'logOut'");
    // Kept so unbind can detach the click listener.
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
    GovernmentProcurementActivity target = this.target;
    // A second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    view2131296771.setOnClickListener(null);
    view2131296771 = null;
  }
}
