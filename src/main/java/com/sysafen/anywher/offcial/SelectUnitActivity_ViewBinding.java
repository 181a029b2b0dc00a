/*
 * Connects SelectUnitActivity to its layout: it stores the complete view in tvComplete and sends
 * clicks on the log image to logOut through a debouncing listener. unbind undoes both and may be
 * called only once.
 */
package com.sysafen.anywher.offcial;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysafen.anywher.R;

public class SelectUnitActivity_ViewBinding implements Unbinder {
  private SelectUnitActivity target;

  private View logImageView;

  @UiThread
  public SelectUnitActivity_ViewBinding(SelectUnitActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectUnitActivity_ViewBinding(final SelectUnitActivity target, View source) {
    this.target = target;

    target.tvComplete = Utils.findRequiredView(source, R.id.tv_complete, "field 'tvComplete'");
    View view;
    logImageView = Utils.findRequiredView(source, R.id.log_image, "method 'logOut'");
    view = logImageView;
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
    SelectUnitActivity target = this.target;
    // A second unbind fails here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvComplete = null;

    // Removes the listener so the view no longer refers to the activity.
    logImageView.setOnClickListener(null);
    logImageView = null;
  }
}
