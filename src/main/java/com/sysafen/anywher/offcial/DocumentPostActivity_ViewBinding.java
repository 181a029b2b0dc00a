/*
 * ButterKnife binding for DocumentPostActivity. It routes debounced clicks on the log_image view
 * to clickLogOut. unbind clears the listener and references and throws if it is called twice.
 */
package com.sysafen.anywher.offcial;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysafen.anywher.R;

public class DocumentPostActivity_ViewBinding implements Unbinder {
  private DocumentPostActivity target;

  private View logImageView;

  public DocumentPostActivity_ViewBinding(DocumentPostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DocumentPostActivity_ViewBinding(final DocumentPostActivity target, View source) {
    this.target = target;

    // Throws when the view is missing; the string names the handler in that error.
    logImageView = Utils.findRequiredView(source, R.id.log_image, "method 'clickLogOut'");
    logImageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, because clickLogOut takes no arguments.
        target.clickLogOut();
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
