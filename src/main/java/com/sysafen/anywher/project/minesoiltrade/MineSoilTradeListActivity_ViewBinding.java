/*
 * Connects MineSoilTradeListActivity to its layout. It fills mFrameLayout and title from the given
 * root and routes log_image clicks to logOut through a debouncing listener that drops quick
 * repeats. unbind nulls both fields and the listener, and a second call throws
 * IllegalStateException.
 */
package com.sysafen.anywher.project.minesoiltrade;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysafen.anywher.R;

public class MineSoilTradeListActivity_ViewBinding implements Unbinder {
  private MineSoilTradeListActivity target;

  private View logImage;

  @UiThread
  public MineSoilTradeListActivity_ViewBinding(MineSoilTradeListActivity target) {
    // Searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineSoilTradeListActivity_ViewBinding(final MineSoilTradeListActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view is of another type.
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fl_contain, "field 'mFrameLayout'", FrameLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.welcome_text, "field 'title'", TextView.class);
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
  public void unbind() {
    // Kept in a local so the fields can still be cleared after this.target is set to null.
    MineSoilTradeListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrameLayout = null;
    target.title = null;

    logImage.setOnClickListener(null);
    logImage = null;
  }
}
