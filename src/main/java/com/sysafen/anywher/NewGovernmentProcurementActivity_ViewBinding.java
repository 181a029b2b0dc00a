/*
 * Binds NewGovernmentProcurementActivity's views with ButterKnife. It fills recyclerView from
 * rv_government_procurement and routes clicks on log_image to logOut. unbind must be called at
 * most once: it clears the field and the click listener, and it throws if the bindings were
 * already cleared.
 */
package com.sysafen.anywher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewGovernmentProcurementActivity_ViewBinding implements Unbinder {
  private NewGovernmentProcurementActivity target;

  private View view2131296771;

  @UiThread
  public NewGovernmentProcurementActivity_ViewBinding(NewGovernmentProcurementActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewGovernmentProcurementActivity_ViewBinding(final NewGovernmentProcurementActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_government_procurement, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.log_image, "method 'logOut'");
    view2131296771 = view;
    // DebouncingOnClickListener filters out rapid repeated taps before logOut is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logOut();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewGovernmentProcurementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    view2131296771.setOnClickListener(null);
    view2131296771 = null;
  }
}
