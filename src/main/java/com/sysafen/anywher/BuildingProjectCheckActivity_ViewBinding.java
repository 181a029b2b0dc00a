/*
 * Binds the log_image view of BuildingProjectCheckActivity to its logOut method. The one-argument
 * constructor searches the window's decor view. A debouncing click listener calls target.logOut().
 * unbind drops the target and the listener, and a second unbind call throws IllegalStateException.
 */
package com.sysafen.anywher;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BuildingProjectCheckActivity_ViewBinding implements Unbinder {
  private BuildingProjectCheckActivity target;

  private View logImageView;

  public BuildingProjectCheckActivity_ViewBinding(BuildingProjectCheckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BuildingProjectCheckActivity_ViewBinding(final BuildingProjectCheckActivity target,
      View source) {
    this.target = target;

    View view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    logImageView.setOnClickListener(null);
    logImageView = null;
  }
}
