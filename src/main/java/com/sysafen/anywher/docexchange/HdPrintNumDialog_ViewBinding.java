/*
 * Connects the confirm and cancel views of an HdPrintNumDialog's layout to its clickSure and
 * clickCancel methods, and removes those listeners on unbind. No fields of the dialog are set, so
 * the only state is the two views kept here.
 */
package com.sysafen.anywher.docexchange;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysafen.anywher.R;

public class HdPrintNumDialog_ViewBinding implements Unbinder {
  private HdPrintNumDialog target;

  private View tvSureView;

  private View tvCancleView;

  /**
   * Searches the whole window, starting from its decor view.
   */
  public HdPrintNumDialog_ViewBinding(HdPrintNumDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public HdPrintNumDialog_ViewBinding(final HdPrintNumDialog target, View source) {
    this.target = target;

    View view;
    // Throws if tv_sure is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'clickSure'");
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSure();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancle, "method 'clickCancel'");
    tvCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    HdPrintNumDialog target = this.target;
    // Clearing target first makes a second unbind() throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    tvSureView.setOnClickListener(null);
    tvSureView = null;
    tvCancleView.setOnClickListener(null);
    tvCancleView = null;
  }
}
