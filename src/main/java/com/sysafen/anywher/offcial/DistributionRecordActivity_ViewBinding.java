/*
 * Binds a DistributionRecordActivity's annotated fields and click methods to views found under a
 * root view, and undoes that in unbind. Each click listener is debounced and forwards to
 * clickEdit, clickRecover or clickLog on the target. The clicked views are kept in fields so
 * unbind can remove their listeners.
 */
package com.sysafen.anywher.offcial;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysafen.anywher.R;

public class DistributionRecordActivity_ViewBinding implements Unbinder {
  private DistributionRecordActivity target;

  private View mTvEditPrintView;
  private View mTvRecoverView;
  private View mLogImageView;

  @UiThread
  public DistributionRecordActivity_ViewBinding(DistributionRecordActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DistributionRecordActivity_ViewBinding(final DistributionRecordActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the text names the field and method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.tv_edit_print, "field 'mTvEditPrint' and method 'clickEdit'");
    target.mTvEditPrint = Utils.castView(view, R.id.tv_edit_print, "field 'mTvEditPrint'", TextView.class);
    mTvEditPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEdit(p0);
      }
    });
    // Views without a click method are looked up and cast in one step.
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressbar'", ProgressBar.class);
    target.mTvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'mTvNoData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_recover, "field 'tvRecover' and method 'clickRecover'");
    target.tvRecover = Utils.castView(view, R.id.tv_recover, "field 'tvRecover'", TextView.class);
    mTvRecoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecover(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.log_image, "method 'clickLog'");
    mLogImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw IllegalStateException instead of running
    // again.
    DistributionRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listeners capture target, so nulling these fields and removing the listeners drops the
    // references between the views and the activity.
    target.mTvEditPrint = null;
    target.mProgressbar = null;
    target.mTvNoData = null;
    target.tvRecover = null;
    target.mRecyclerView = null;

    mTvEditPrintView.setOnClickListener(null);
    mTvEditPrintView = null;
    mTvRecoverView.setOnClickListener(null);
    mTvRecoverView = null;
    mLogImageView.setOnClickListener(null);
    mLogImageView = null;
  }
}
