/*
 * Looks up the reissue form's five views under the given root and assigns them to the activity's
 * package-private fields. It then attaches debounced click listeners that call the activity's
 * handlers; unbind reverses both steps. The one-argument constructor uses the window's decor view
 * as the root, so it must run after the content view is set. Butter Knife's findRequiredView
 * throws when an id is missing, and the error message names the field or method.
 */
package com.sysafen.anywher.offcial;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysafen.anywher.R;

/**
 * Binds the reissue form's fields and its four click targets (written by hand in the style of
 * the generated bindings).
 */
public class DocumentReissueActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here marks bindings that are already cleared.
   */
  private DocumentReissueActivity target;

  /**
   * The click target views are kept so unbind can remove their listeners.
   */
  private View logImageView;

  private View cancelView;

  private View selectReissueCompanyView;

  private View sureView;

  public DocumentReissueActivity_ViewBinding(DocumentReissueActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DocumentReissueActivity_ViewBinding(final DocumentReissueActivity target, View source) {
    this.target = target;

    View view;
    target.etPrintNum = Utils.findRequiredViewAsType(source, R.id.et_print_num, "field 'etPrintNum'", EditText.class);
    target.cbSmsAlert = Utils.findRequiredViewAsType(source, R.id.cb_sms_alert, "field 'cbSmsAlert'", CheckBox.class);
    target.tvDeadlineTime = Utils.findRequiredViewAsType(source, R.id.tv_deadline_time, "field 'tvDeadlineTime'", TextView.class);
    target.etAlreadyUnit = Utils.findRequiredViewAsType(source, R.id.et_already_unit, "field 'etAlreadyUnit'", EditText.class);
    target.etReissueUnit = Utils.findRequiredViewAsType(source, R.id.et_reissue_unit, "field 'etReissueUnit'", EditText.class);
    // The logo image and the cancel text both close the screen through clickLogOut.
    view = Utils.findRequiredView(source, R.id.log_image, "method 'clickLogOut'");
    logImageView = view;
    // The debouncing listener drops taps that arrive before the main thread has run again, so a
    // quick double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancle, "method 'clickLogOut'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_reissue_company, "method 'clickSelect'");
    selectReissueCompanyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on because clickSelect uses its context to start the picker.
        target.clickSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'clickSure'");
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSure(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DocumentReissueActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the activity's references lets the views be released along with the window.
    target.etPrintNum = null;
    target.cbSmsAlert = null;
    target.tvDeadlineTime = null;
    target.etAlreadyUnit = null;
    target.etReissueUnit = null;

    logImageView.setOnClickListener(null);
    logImageView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    selectReissueCompanyView.setOnClickListener(null);
    selectReissueCompanyView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
