/*
 * Connects clicks on the log_image view to BuildingProjectActivity.logOut, and removes that
 * listener again on unbind.
 */
package com.sysafen.anywher;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BuildingProjectActivity_ViewBinding implements Unbinder {
  private BuildingProjectActivity target;

  private View logImageView;

  public BuildingProjectActivity_ViewBinding(BuildingProjectActivity target) {
    // Uses the window's decor view as the root, so log_image is looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public BuildingProjectActivity_ViewBinding(final BuildingProjectActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if log_image is absent; the debouncing listener drops rapid repeat
    // clicks.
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
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    logImageView.setOnClickListener(null);
    logImageView = null;
  }
}
