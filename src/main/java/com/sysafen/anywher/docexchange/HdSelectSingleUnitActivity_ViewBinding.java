/*
 * Binds the Complete view and the back image of an HdSelectSingleUnitActivity. The Complete view
 * is only stored, because the activity sets its own listener on it. The back image calls logOut.
 * unbind() clears both.
 */
package com.sysafen.anywher.docexchange;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysafen.anywher.R;

public class HdSelectSingleUnitActivity_ViewBinding implements Unbinder {
  private HdSelectSingleUnitActivity target;

  private View logImageView;

  /**
   * Searches the whole window, starting from its decor view.
   */
  public HdSelectSingleUnitActivity_ViewBinding(HdSelectSingleUnitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HdSelectSingleUnitActivity_ViewBinding(final HdSelectSingleUnitActivity target,
      View source) {
    this.target = target;

    View view;
    // Bound as a plain View with no cast, since the activity uses it only for a click listener.
    target.tvComplete = Utils.findRequiredView(source, R.id.tv_complete, "field 'tvComplete'");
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
    HdSelectSingleUnitActivity target = this.target;
    // Clearing target first makes a second unbind() throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvComplete = null;

    logImageView.setOnClickListener(null);
    logImageView = null;
  }
}
