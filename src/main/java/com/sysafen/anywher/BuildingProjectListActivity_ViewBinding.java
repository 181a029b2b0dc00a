/*
 * Binds BuildingProjectListActivity to its layout. It assigns the fl_contain and welcome_text
 * views to the activity's fields and sends clicks on log_image to logOut through a debouncing
 * listener. Each lookup is required, so a missing view fails at binding time. unbind nulls those
 * fields, removes the listener and refuses a second call.
 */
package com.sysafen.anywher;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BuildingProjectListActivity_ViewBinding implements Unbinder {
  private BuildingProjectListActivity target;

  private View logImageView;

  public BuildingProjectListActivity_ViewBinding(BuildingProjectListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BuildingProjectListActivity_ViewBinding(final BuildingProjectListActivity target,
      View source) {
    this.target = target;

    View view;
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fl_contain, "field 'mFrameLayout'", FrameLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.welcome_text, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.log_image, "method 'logOut'");
    logImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logOut();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the field to a local variable so the fields can still be cleared after this.target is
    // nulled.
    BuildingProjectListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrameLayout = null;
    target.title = null;

    logImageView.setOnClickListener(null);
    logImageView = null;
  }
}
