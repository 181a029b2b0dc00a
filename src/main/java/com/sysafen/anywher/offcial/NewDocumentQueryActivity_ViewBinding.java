/*
 * Butter Knife binding for NewDocumentQueryActivity that routes clicks on log_image to logOut and
 * detaches that listener again in unbind.
 */
package com.sysafen.anywher.offcial;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysafen.anywher.R;

public class NewDocumentQueryActivity_ViewBinding implements Unbinder {
  private NewDocumentQueryActivity target;

  /**
   * Kept so unbind can clear the listener it set.
   */
  private View view2131296771;

  @UiThread
  public NewDocumentQueryActivity_ViewBinding(NewDocumentQueryActivity target) {
    // Searches the whole window's decor view for the bound id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewDocumentQueryActivity_ViewBinding(final NewDocumentQueryActivity target, View source) {
    this.target = target;

    View view;
    // Throws when log_image is absent; the quoted text names the target in that error.
    view = Utils.findRequiredView(source, R.id.log_image, "method 'logOut'");
    view2131296771 = view;
    // The debouncing listener drops a click that closely follows another.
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
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296771.setOnClickListener(null);
    view2131296771 = null;
  }
}
