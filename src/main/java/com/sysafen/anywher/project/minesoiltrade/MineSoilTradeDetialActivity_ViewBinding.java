/*
 * Wires only the log_image click of MineSoilTradeDetialActivity to logOut, through a debouncing
 * listener; the activity looks up its other views itself. unbind removes the listener, and a
 * second call throws IllegalStateException.
 */
package com.sysafen.anywher.project.minesoiltrade;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysafen.anywher.R;

public class MineSoilTradeDetialActivity_ViewBinding implements Unbinder {
  private MineSoilTradeDetialActivity target;

  private View logImage;

  @UiThread
  public MineSoilTradeDetialActivity_ViewBinding(MineSoilTradeDetialActivity target) {
    // Looks up the view within the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineSoilTradeDetialActivity_ViewBinding(final MineSoilTradeDetialActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws when the layout lacks log_image.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    logImage.setOnClickListener(null);
    logImage = null;
  }
}
