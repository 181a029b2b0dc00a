/*
 * Connects the views of a HdDocRegistrationFragment layout to the fragment's fields and click
 * handlers, and undoes that again. The constructor finds each view by id under source, casts it
 * and assigns it to a field of target. For seven clickable views it also installs a
 * DebouncingOnClickListener that forwards to a target method, and keeps those seven views in its
 * own fields. unbind clears the fragment's view fields, detaches the listeners and may succeed
 * only once per instance.
 */
package com.sysafen.anywher.docexchange.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysafen.anywher.R;

public class HdDocRegistrationFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private HdDocRegistrationFragment target;

  /**
   * This and the six View fields below keep the views that received click listeners, so unbind can
   * detach them; this one is the same object assigned to target.etIssuedCompany.
   */
  private View view2131296558;

  private View view2131296350;

  private View view2131296362;

  private View view2131296346;

  private View view2131296363;

  private View view2131296365;

  private View view2131297375;

  /**
   * source is the root the ids are searched under; every lookup is required, so a layout lacking
   * any of these ids, or holding a view of another type, makes construction throw instead of
   * leaving a field null.
   */
  public HdDocRegistrationFragment_ViewBinding(final HdDocRegistrationFragment target,
      View source) {
    this.target = target;

    // The quoted string only names the field in the error message raised when the view is missing
    // or cannot be cast.
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.spUrgent = Utils.findRequiredViewAsType(source, R.id.sp_urgent, "field 'spUrgent'", Spinner.class);
    target.cbSmsAlert = Utils.findRequiredViewAsType(source, R.id.cb_sms_alert, "field 'cbSmsAlert'", CheckBox.class);
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etNum'", EditText.class);
    target.etContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'etContact'", EditText.class);
    target.etSigner = Utils.findRequiredViewAsType(source, R.id.et_signer, "field 'etSigner'", EditText.class);
    target.etSignTime = Utils.findRequiredViewAsType(source, R.id.et_sign_time, "field 'etSignTime'", TextView.class);
    target.tvRegistrant = Utils.findRequiredViewAsType(source, R.id.tv_registrant, "field 'tvRegistrant'", TextView.class);
    target.etRegistrant = Utils.findRequiredViewAsType(source, R.id.et_registrant, "field 'etRegistrant'", EditText.class);
    target.tvRegistrationTime = Utils.findRequiredViewAsType(source, R.id.tv_registration_time, "field 'tvRegistrationTime'", TextView.class);
    target.etRegistrationTime = Utils.findRequiredViewAsType(source, R.id.et_registration_time, "field 'etRegistrationTime'", TextView.class);
    target.etDispatchOrgan = Utils.findRequiredViewAsType(source, R.id.et_dispatch_organ, "field 'etDispatchOrgan'", EditText.class);
    target.etMainUnit = Utils.findRequiredViewAsType(source, R.id.et_main_unit, "field 'etMainUnit'", EditText.class);
    target.etCopyCompany = Utils.findRequiredViewAsType(source, R.id.et_copy_company, "field 'etCopyCompany'", EditText.class);
    // et_issued_company is both a field and a click target, so it is found once as a plain View,
    // cast for the field, and the same reference then gets the listener.
    View view = Utils.findRequiredView(source, R.id.et_issued_company, "field 'etIssuedCompany' and method 'clickIssuedCompany'");
    target.etIssuedCompany = Utils.castView(view, R.id.et_issued_company, "field 'etIssuedCompany'", EditText.class);
    view2131296558 = view;
    // DebouncingOnClickListener ignores clicks that follow a handled click until the main thread
    // re-enables them, so a quick double tap reaches clickIssuedCompany only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is forwarded here, unlike the distribute, save and back handlers, which
        // take no argument.
        target.clickIssuedCompany(p0);
      }
    });
    target.etTextPages = Utils.findRequiredViewAsType(source, R.id.et_text_pages, "field 'etTextPages'", EditText.class);
    target.etPostingRemarks = Utils.findRequiredViewAsType(source, R.id.et_posting_remarks, "field 'etPostingRemarks'", EditText.class);
    target.etAttachmentPage = Utils.findRequiredViewAsType(source, R.id.et_attachment_page, "field 'etAttachmentPage'", EditText.class);
    target.etClosingDate = Utils.findRequiredViewAsType(source, R.id.et_closing_date, "field 'etClosingDate'", TextView.class);
    target.mAttachmentView = Utils.findRequiredViewAsType(source, R.id.ll_attachment_view, "field 'mAttachmentView'", LinearLayout.class);
    // From here on the views get no fragment field, only a listener, and the local view is reused
    // for each lookup.
    view = Utils.findRequiredView(source, R.id.btn_distribute, "method 'clickDistribute'");
    view2131296350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDistribute();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'clickSave'");
    view2131296362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
    view2131296346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_copy_company, "method 'clickSelectCopyCompany'");
    view2131296363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelectCopyCompany(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_main_unit, "method 'clickSelectMainUnit'");
    view2131296365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelectMainUnit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upload_attachments, "method 'upload'");
    view2131297375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upload(p0);
      }
    });
  }

  /**
   * Valid only while target is still set; a second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    HdDocRegistrationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later call fails at the null check above.
    this.target = null;

    // Nulling the fragment's view fields lets the old view hierarchy be collected while the
    // fragment object itself lives on.
    target.etTitle = null;
    target.spUrgent = null;
    target.cbSmsAlert = null;
    target.etNum = null;
    target.etContact = null;
    target.etSigner = null;
    target.etSignTime = null;
    target.tvRegistrant = null;
    target.etRegistrant = null;
    target.tvRegistrationTime = null;
    target.etRegistrationTime = null;
    target.etDispatchOrgan = null;
    target.etMainUnit = null;
    target.etCopyCompany = null;
    target.etIssuedCompany = null;
    target.etTextPages = null;
    target.etPostingRemarks = null;
    target.etAttachmentPage = null;
    target.etClosingDate = null;
    target.mAttachmentView = null;

    // Each listener is removed before its reference is dropped, so the detached views can no
    // longer call into the fragment.
    view2131296558.setOnClickListener(null);
    view2131296558 = null;
    view2131296350.setOnClickListener(null);
    view2131296350 = null;
    view2131296362.setOnClickListener(null);
    view2131296362 = null;
    view2131296346.setOnClickListener(null);
    view2131296346 = null;
    view2131296363.setOnClickListener(null);
    view2131296363 = null;
    view2131296365.setOnClickListener(null);
    view2131296365 = null;
    view2131297375.setOnClickListener(null);
    view2131297375 = null;
  }
}
