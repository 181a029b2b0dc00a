/*
 * Binds the five input views of HdDocumentReissueActivity to its fields and attaches debounced
 * click handlers for back, cancel, unit selection and confirm. Each clickable view is stored so
 * that unbind can remove its listener after nulling the activity's fields. A second unbind throws.
 */
package com.sysafen.anywher.docexchange;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysafen.anywher.R;

public class HdDocumentReissueActivity_ViewBinding implements Unbinder {
  private HdDocumentReissueActivity target;

  private View logImageView;

  private View cancelView;

  private View selectReissueCompanyView;

  private View sureView;

  public HdDocumentReissueActivity_ViewBinding(HdDocumentReissueActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HdDocumentReissueActivity_ViewBinding(final HdDocumentReissueActivity target,
      View source) {
    this.target = target;

    View view;
    // The input views are bound as fields only, and clickSure and initData read them directly.
    target.etPrintNum = Utils.findRequiredViewAsType(source, R.id.et_print_num, "field 'etPrintNum'", EditText.class);
    target.cbSmsAlert = Utils.findRequiredViewAsType(source, R.id.cb_sms_alert, "field 'cbSmsAlert'", CheckBox.class);
    target.tvDeadlineTime = Utils.findRequiredViewAsType(source, R.id.tv_deadline_time, "field 'tvDeadlineTime'", TextView.class);
    target.etAlreadyUnit = Utils.findRequiredViewAsType(source, R.id.et_already_unit, "field 'etAlreadyUnit'", EditText.class);
    target.etReissueUnit = Utils.findRequiredViewAsType(source, R.id.et_reissue_unit, "field 'etReissueUnit'", EditText.class);
    // Both log_image and tv_cancle call logOut and then clickLogOut, and each of those calls
    // finish on the activity.
    view = Utils.findRequiredView(source, R.id.log_image, "method 'logOut' and method 'clickLogOut'");
    logImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logOut();
        target.clickLogOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancle, "method 'logOut' and method 'clickLogOut'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logOut();
        target.clickLogOut();
      }
    });
    // The tapped view is handed on so that clickSelect and clickSure can use its context to launch
    // the selector or show a dialog.
    view = Utils.findRequiredView(source, R.id.tv_select_reissue_company, "method 'clickSelect'");
    selectReissueCompanyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    // Kept as a local because this.target is nulled before the activity's fields are cleared.
    HdDocumentReissueActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPrintNum = null;
    target.cbSmsAlert = null;
    target.tvDeadlineTime = null;
    target.etAlreadyUnit = null;
    target.etReissueUnit = null;

    // Detaching the listeners drops the references they hold to the activity through the captured
    // target.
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
