/*
 * ButterKnife binding for DocumentExchangeActivity. It finds three required views and routes their
 * clicks, through debouncing listeners, to clickReceive, clickPost and clickLogout. unbind
 * detaches the listeners and drops the references, and it works only once.
 */
package com.sysafen.anywher.offcial;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysafen.anywher.R;

public class DocumentExchangeActivity_ViewBinding implements Unbinder {
  private DocumentExchangeActivity target;

  private View rlReceiveView;
  private View rlPostView;
  private View logImageView;

  public DocumentExchangeActivity_ViewBinding(DocumentExchangeActivity target) {
    // Binds against the window's decor view, so the ids are looked up in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public DocumentExchangeActivity_ViewBinding(final DocumentExchangeActivity target, View source) {
    this.target = target;

    // findRequiredView raises an error when the id is absent; the description string names the
    // handler in that error.
    rlReceiveView = Utils.findRequiredView(source, R.id.rl_receive, "method 'clickReceive'");
    rlReceiveView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReceive(p0);
      }
    });
    rlPostView = Utils.findRequiredView(source, R.id.rl_post, "method 'clickPost'");
    rlPostView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPost(p0);
      }
    });
    logImageView = Utils.findRequiredView(source, R.id.log_image, "method 'clickLogout'");
    logImageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogout(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    rlReceiveView.setOnClickListener(null);
    rlReceiveView = null;
    rlPostView.setOnClickListener(null);
    rlPostView = null;
    logImageView.setOnClickListener(null);
    logImageView = null;
  }
}
