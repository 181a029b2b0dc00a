/*
 * Connects HdDistributionRecordActivity to its layout. It finds each required view by id, stores
 * the views in the activity's fields and routes three views' clicks to the activity's click
 * methods. The one-argument constructor uses the window's decor view as the search root. The three
 * clickable views are kept here so unbind can detach their listeners. unbind also nulls the
 * activity's fields and may be called only once.
 */
package com.sysafen.anywher.docexchange;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysafen.anywher.R;

public class HdDistributionRecordActivity_ViewBinding implements Unbinder {
  private HdDistributionRecordActivity target;

  private View view2131297317;

  private View view2131297346;

  private View view2131296771;

  public HdDistributionRecordActivity_ViewBinding(HdDistributionRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HdDistributionRecordActivity_ViewBinding(final HdDistributionRecordActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception when the id is missing, and the description string
    // names the field and method that need it.
    view = Utils.findRequiredView(source, R.id.tv_edit_print, "field 'mTvEditPrint' and method 'clickEdit'");
    target.mTvEditPrint = Utils.castView(view, R.id.tv_edit_print, "field 'mTvEditPrint'", TextView.class);
    view2131297317 = view;
    // DebouncingOnClickListener ignores a click that arrives right after another one, so a double
    // tap does not run clickEdit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEdit(p0);
      }
    });
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressbar'", ProgressBar.class);
    target.mTvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'mTvNoData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_recover, "field 'tvRecover' and method 'clickRecover'");
    target.tvRecover = Utils.castView(view, R.id.tv_recover, "field 'tvRecover'", TextView.class);
    view2131297346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecover(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // log_image has no field, only a click that calls clickLog, which finishes the activity.
    view = Utils.findRequiredView(source, R.id.log_image, "method 'clickLog'");
    view2131296771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLog();
      }
    });
  }

  @Override
  public void unbind() {
    HdDistributionRecordActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvEditPrint = null;
    target.mProgressbar = null;
    target.mTvNoData = null;
    target.tvRecover = null;
    target.mRecyclerView = null;

    // Detaching the listeners drops their references to the old target, so the views no longer
    // hold the activity.
    view2131297317.setOnClickListener(null);
    view2131297317 = null;
    view2131297346.setOnClickListener(null);
    view2131297346 = null;
    view2131296771.setOnClickListener(null);
    view2131296771 = null;
  }
}
