/*
 * Wires the log_image click of HdDocumentReceiveActivity to its logOut method through a debouncing
 * listener. unbind undoes that, and throws if it is called a second time.
 */
package com.sysafen.anywher.docexchange;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysafen.anywher.R;

public class HdDocumentReceiveActivity_ViewBinding implements Unbinder {
  private HdDocumentReceiveActivity target;

  private View logImageView;

  public HdDocumentReceiveActivity_ViewBinding(HdDocumentReceiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HdDocumentReceiveActivity_ViewBinding(final HdDocumentReceiveActivity target,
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
    // No fields in the activity are bound, so unlike the other bindings no local copy of target is
    // needed before it is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    logImageView.setOnClickListener(null);
    logImageView = null;
  }
}
