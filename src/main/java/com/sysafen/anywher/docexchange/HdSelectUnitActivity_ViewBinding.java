/*
 * Connects HdSelectUnitActivity to its layout. The constructor looks up tv_complete into the
 * activity's field and routes log_image clicks to logOut through a debouncing listener. unbind
 * clears both so the activity is no longer referenced, and it can run only once.
 */
package com.sysafen.anywher.docexchange;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysafen.anywher.R;

public class HdSelectUnitActivity_ViewBinding implements Unbinder {
  private HdSelectUnitActivity target;

  private View logImage;

  @UiThread
  public HdSelectUnitActivity_ViewBinding(HdSelectUnitActivity target) {
    // The window's decor view is the lookup root, so the content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HdSelectUnitActivity_ViewBinding(final HdSelectUnitActivity target, View source) {
    this.target = target;

    target.tvComplete = Utils.findRequiredView(source, R.id.tv_complete, "field 'tvComplete'");
    View view;
    view = Utils.findRequiredView(source, R.id.log_image, "method 'logOut'");
    logImage = view;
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
    HdSelectUnitActivity target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvComplete = null;

    logImage.setOnClickListener(null);
    logImage = null;
  }
}
