/*
 * Connects MineSoilTradeActivity to its layout. It fills recyclerView and mWelcone from the given
 * root view and routes log_image clicks to logOut through a debouncing listener that drops quick
 * repeat taps. unbind clears those fields and the listener, and a second call throws
 * IllegalStateException.
 */
package com.sysafen.anywher.project.minesoiltrade;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysafen.anywher.R;

public class MineSoilTradeActivity_ViewBinding implements Unbinder {
  private MineSoilTradeActivity target;

  private View logImage;

  @UiThread
  public MineSoilTradeActivity_ViewBinding(MineSoilTradeActivity target) {
    // The one-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineSoilTradeActivity_ViewBinding(final MineSoilTradeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is of another type, so the
    // layout must contain both views.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_government_procurement, "field 'recyclerView'", RecyclerView.class);
    target.mWelcone = Utils.findRequiredViewAsType(source, R.id.welcome_text, "field 'mWelcone'", TextView.class);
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
    MineSoilTradeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mWelcone = null;

    logImage.setOnClickListener(null);
    logImage = null;
  }
}
