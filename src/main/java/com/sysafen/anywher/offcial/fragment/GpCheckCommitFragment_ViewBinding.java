/*
 * Connects GpCheckCommitFragment's view fields and click handlers to the views in its layout, and
 * undoes that in unbind. The constructor fills the three view fields and routes the two buttons to
 * clickPass and clickNotPass. unbind clears the fields and removes the listeners.
 */
package com.sysafen.anywher.offcial.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysafen.anywher.R;

public class GpCheckCommitFragment_ViewBinding implements Unbinder {
  private GpCheckCommitFragment target;

  /**
   * Kept only so unbind can remove the click listener from btn_pass; the next field does the same
   * for btn_not_pass.
   */
  private View view2131296357;

  private View view2131296355;

  @UiThread
  public GpCheckCommitFragment_ViewBinding(final GpCheckCommitFragment target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or the view has a different type; the description string names
    // the field in that error.
    target.mContentEt = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mContentEt'", EditText.class);
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", Spinner.class);
    target.mSpinner2 = Utils.findRequiredViewAsType(source, R.id.spinner2, "field 'mSpinner2'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.btn_pass, "method 'clickPass'");
    view2131296357 = view;
    // ButterKnife's debouncing listener ignores a further click while a previous one is still
    // pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPass(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_not_pass, "method 'clickNotPass'");
    view2131296355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNotPass(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GpCheckCommitFragment target = this.target;
    // A second call throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentEt = null;
    target.mSpinner = null;
    target.mSpinner2 = null;

    view2131296357.setOnClickListener(null);
    view2131296357 = null;
    view2131296355.setOnClickListener(null);
    view2131296355 = null;
  }
}
