/*
 * Connects DocRegistrationFragment to its layout. The constructor finds each required view in the
 * inflated source and assigns it to the fragment's package-private fields. It also wires seven
 * clickable views to the fragment's click methods through debouncing listeners, and keeps those
 * views in fields of this class so unbind can detach their listeners. unbind clears the fragment's
 * view fields and this object's references, and a second call throws.
 */
package com.sysafen.anywher.offcial.fragment;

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

public class DocRegistrationFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the binding as already released.
   */
  private DocRegistrationFragment target;

  /**
   * Each view field of this kind holds one clickable view, kept only so unbind can remove its
   * listener.
   */
  private View view2131296558;

  private View view2131296350;

  private View view2131296346;

  private View view2131296363;

  private View view2131296365;

  private View view2131296362;

  private View view2131297375;

  /**
   * source is the root of the inflated layout. Every lookup is required, so a layout missing one
   * of these ids fails here instead of leaving a null field.
   */
  public DocRegistrationFragment_ViewBinding(final DocRegistrationFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also checks the view's class; a layout whose et_title is not an
    // EditText fails at this point.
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
    // This view is both a field and a click target, so it is found once, cast for the field and
    // kept for unbind; a tap opens the single-unit picker through clickIssuedCompany.
    view = Utils.findRequiredView(source, R.id.et_issued_company, "field 'etIssuedCompany' and method 'clickIssuedCompany'");
    target.etIssuedCompany = Utils.castView(view, R.id.et_issued_company, "field 'etIssuedCompany'", EditText.class);
    view2131296558 = view;
    // DebouncingOnClickListener ignores taps that come right after one it has just handled, so a
    // quick double tap on save or distribute does not start the server chain twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIssuedCompany(p0);
      }
    });
    target.etTextPages = Utils.findRequiredViewAsType(source, R.id.et_text_pages, "field 'etTextPages'", EditText.class);
    target.etPostingRemarks = Utils.findRequiredViewAsType(source, R.id.et_posting_remarks, "field 'etPostingRemarks'", EditText.class);
    target.etAttachmentPage = Utils.findRequiredViewAsType(source, R.id.et_attachment_page, "field 'etAttachmentPage'", EditText.class);
    target.etClosingDate = Utils.findRequiredViewAsType(source, R.id.et_closing_date, "field 'etClosingDate'", TextView.class);
    target.mAttachmentView = Utils.findRequiredViewAsType(source, R.id.ll_attachment_view, "field 'mAttachmentView'", LinearLayout.class);
    // The remaining click targets are not fragment fields and are held only here; distribute and
    // save both lead into postDistribute.
    view = Utils.findRequiredView(source, R.id.btn_distribute, "method 'clickDistribute'");
    view2131296350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDistribute();
      }
    });
    // Back finishes the host activity.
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
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'clickSave'");
    view2131296362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
    // The upload text view opens the file chooser through the fragment's upload method.
    view = Utils.findRequiredView(source, R.id.tv_upload_attachments, "method 'upload'");
    view2131297375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upload(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DocRegistrationFragment target = this.target;
    // target is set to null right below, so any repeated call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Removing the listeners detaches the anonymous classes, which hold the target fragment, from
    // the views before the references are dropped.
    view2131296558.setOnClickListener(null);
    view2131296558 = null;
    view2131296350.setOnClickListener(null);
    view2131296350 = null;
    view2131296346.setOnClickListener(null);
    view2131296346 = null;
    view2131296363.setOnClickListener(null);
    view2131296363 = null;
    view2131296365.setOnClickListener(null);
    view2131296365 = null;
    view2131296362.setOnClickListener(null);
    view2131296362 = null;
    view2131297375.setOnClickListener(null);
    view2131297375 = null;
  }
}
