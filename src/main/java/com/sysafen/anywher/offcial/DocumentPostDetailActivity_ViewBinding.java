/*
 * Looks up the views of a DocumentPostDetailActivity layout by id, puts them into the activity's
 * fields and gives some of them click listeners that call the activity's handlers. unbind later
 * reverses all of it. The two-argument constructor searches the given root, and a required lookup
 * throws if the id is missing; its description string names the field or method in that error.
 * Views that get a listener are also kept in this object's own fields, so unbind can still reach
 * them after it has nulled the activity's fields.
 */
package com.sysafen.anywher.offcial;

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

public class DocumentPostDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private DocumentPostDetailActivity target;

  /**
   * Each View field here holds a view that got a click listener in the constructor. It is kept
   * only so unbind can remove that listener.
   */
  private View view2131296362;

  private View view2131296346;

  private View view2131296364;

  private View view2131297375;

  private View view2131296771;

  public DocumentPostDetailActivity_ViewBinding(DocumentPostDetailActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // window. The activity's content must already be set, or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public DocumentPostDetailActivity_ViewBinding(final DocumentPostDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // For a view that is both a field and a click target, the view is found once, cast, remembered
    // for unbind and then given its listener. The field and the handler therefore always refer to
    // the same view.
    view = Utils.findRequiredView(source, R.id.btn_select_issued_company, "field 'btnSelectIssuedCompany' and method 'clickSelectIssued'");
    target.btnSelectIssuedCompany = Utils.castView(view, R.id.btn_select_issued_company, "field 'btnSelectIssuedCompany'", TextView.class);
    view2131296364 = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the main thread has
    // finished with the previous one, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelectIssued(p0);
      }
    });
    // Views found with findRequiredViewAsType get no listener, so only the activity's field refers
    // to them and unbind just nulls that field.
    target.btnSelectMainUnit = Utils.findRequiredViewAsType(source, R.id.btn_select_main_unit, "field 'btnSelectMainUnit'", TextView.class);
    target.btnSelectCopyCompany = Utils.findRequiredViewAsType(source, R.id.btn_select_copy_company, "field 'btnSelectCopyCompany'", TextView.class);
    target.btnReissue = Utils.findRequiredViewAsType(source, R.id.btn_reissue, "field 'btnReissue'", TextView.class);
    target.btnDistributeRecord = Utils.findRequiredViewAsType(source, R.id.btn_distribute_record, "field 'btnDistributeRecord'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", TextView.class);
    view2131296362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // clickSave and clickBack take no argument, so the clicked view is dropped here;
        // clickSelectIssued and upload receive it.
        target.clickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", TextView.class);
    view2131296346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.btnCopy = Utils.findRequiredViewAsType(source, R.id.btn_copy, "field 'btnCopy'", TextView.class);
    target.btnDistribute = Utils.findRequiredViewAsType(source, R.id.btn_distribute, "field 'btnDistribute'", TextView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.cbSmsAlert = Utils.findRequiredViewAsType(source, R.id.cb_sms_alert, "field 'cbSmsAlert'", CheckBox.class);
    target.spUrgent = Utils.findRequiredViewAsType(source, R.id.sp_urgent, "field 'spUrgent'", Spinner.class);
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etNum'", EditText.class);
    target.etContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'etContact'", EditText.class);
    target.etSigner = Utils.findRequiredViewAsType(source, R.id.et_signer, "field 'etSigner'", EditText.class);
    // Some et-prefixed views, such as this one, are checked against TextView rather than EditText,
    // so any TextView in the layout satisfies the cast.
    target.etSignTime = Utils.findRequiredViewAsType(source, R.id.et_sign_time, "field 'etSignTime'", TextView.class);
    target.tvRegistrant = Utils.findRequiredViewAsType(source, R.id.tv_registrant, "field 'tvRegistrant'", TextView.class);
    target.etRegistrant = Utils.findRequiredViewAsType(source, R.id.et_registrant, "field 'etRegistrant'", TextView.class);
    target.tvRegistrationTime = Utils.findRequiredViewAsType(source, R.id.tv_registration_time, "field 'tvRegistrationTime'", TextView.class);
    target.etRegistrationTime = Utils.findRequiredViewAsType(source, R.id.et_registration_time, "field 'etRegistrationTime'", TextView.class);
    target.etDispatchOrgan = Utils.findRequiredViewAsType(source, R.id.et_dispatch_organ, "field 'etDispatchOrgan'", TextView.class);
    target.etMainUnit = Utils.findRequiredViewAsType(source, R.id.et_main_unit, "field 'etMainUnit'", EditText.class);
    target.etCopyCompany = Utils.findRequiredViewAsType(source, R.id.et_copy_company, "field 'etCopyCompany'", EditText.class);
    target.etIssuedCompany = Utils.findRequiredViewAsType(source, R.id.et_issued_company, "field 'etIssuedCompany'", EditText.class);
    target.etTextPages = Utils.findRequiredViewAsType(source, R.id.et_text_pages, "field 'etTextPages'", EditText.class);
    target.etPostingRemarks = Utils.findRequiredViewAsType(source, R.id.et_posting_remarks, "field 'etPostingRemarks'", EditText.class);
    target.etAttachmentPage = Utils.findRequiredViewAsType(source, R.id.et_attachment_page, "field 'etAttachmentPage'", EditText.class);
    target.etClosingDate = Utils.findRequiredViewAsType(source, R.id.et_closing_date, "field 'etClosingDate'", TextView.class);
    target.mAttachmentView = Utils.findRequiredViewAsType(source, R.id.ll_attachment_view, "field 'mAttachmentView'", LinearLayout.class);
    target.mTvUrgent = Utils.findRequiredViewAsType(source, R.id.tv_urgent, "field 'mTvUrgent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_upload_attachments, "field 'tvUploadAttachments' and method 'upload'");
    target.tvUploadAttachments = Utils.castView(view, R.id.tv_upload_attachments, "field 'tvUploadAttachments'", TextView.class);
    view2131297375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upload(p0);
      }
    });
    // log_image has no field in the activity and only gets a listener, so both it and btn_back
    // call clickBack.
    view = Utils.findRequiredView(source, R.id.log_image, "method 'clickBack'");
    view2131296771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared first, so a second unbind hits the
    // null check and throws instead of touching the views again.
    DocumentPostDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSelectIssuedCompany = null;
    target.btnSelectMainUnit = null;
    target.btnSelectCopyCompany = null;
    target.btnReissue = null;
    target.btnDistributeRecord = null;
    target.btnCancel = null;
    target.btnDelete = null;
    target.btnSave = null;
    target.btnBack = null;
    target.btnCopy = null;
    target.btnDistribute = null;
    target.etTitle = null;
    target.cbSmsAlert = null;
    target.spUrgent = null;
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
    target.mTvUrgent = null;
    target.tvUploadAttachments = null;

    // Each listener captured the activity, so it is detached from its view; otherwise the view
    // would keep a path back to the activity.
    view2131296364.setOnClickListener(null);
    view2131296364 = null;
    view2131296362.setOnClickListener(null);
    view2131296362 = null;
    view2131296346.setOnClickListener(null);
    view2131296346 = null;
    view2131297375.setOnClickListener(null);
    view2131297375 = null;
    view2131296771.setOnClickListener(null);
    view2131296771 = null;
  }
}
