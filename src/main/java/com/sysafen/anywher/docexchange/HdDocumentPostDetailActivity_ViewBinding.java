/*
 * Connects HdDocumentPostDetailActivity to its layout by looking up each view by id, casting it to
 * the field's type and storing it in the activity. It also attaches click handlers for save, back,
 * issued-company selection and attachment upload. The one-argument constructor searches the
 * activity's whole window, while the two-argument one searches any given root. Views that get a
 * listener are also kept here so that unbind can detach them. unbind nulls every bound field in
 * the activity and removes the listeners, and throws if it is called a second time.
 */
package com.sysafen.anywher.docexchange;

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

public class HdDocumentPostDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so this field also marks whether the bindings are still live.
   */
  private HdDocumentPostDetailActivity target;

  /**
   * Only views that received a click listener are kept here. Views bound purely as fields need no
   * cleanup beyond nulling the activity's field.
   */
  private View selectIssuedView;

  private View saveView;

  private View backView;

  private View uploadAttachmentsView;

  private View logImageView;

  /**
   * The decor view is the window's root, so every id in the content layout is reachable from it.
   * The content view must already be set, or findRequiredView throws for the first missing id.
   */
  public HdDocumentPostDetailActivity_ViewBinding(HdDocumentPostDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HdDocumentPostDetailActivity_ViewBinding(final HdDocumentPostDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the id is absent, and castView throws
    // if the view is not a TextView. A layout change therefore fails at bind time rather than
    // leaving a null field to fail later.
    view = Utils.findRequiredView(source, R.id.btn_select_issued_company, "field 'btnSelectIssuedCompany' and method 'clickSelectIssued'");
    target.btnSelectIssuedCompany = Utils.castView(view, R.id.btn_select_issued_company, "field 'btnSelectIssuedCompany'", TextView.class);
    selectIssuedView = view;
    // ButterKnife's debouncing listener ignores further clicks, on this or any other debounced
    // view, until a re-enable posted to the main thread runs. A double tap therefore does not run
    // the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through here, while clickSave and clickBack below take no
        // argument.
        target.clickSelectIssued(p0);
      }
    });
    // These views are bound as fields only and get no listener here.
    target.btnSelectMainUnit = Utils.findRequiredViewAsType(source, R.id.btn_select_main_unit, "field 'btnSelectMainUnit'", TextView.class);
    target.btnSelectCopyCompany = Utils.findRequiredViewAsType(source, R.id.btn_select_copy_company, "field 'btnSelectCopyCompany'", TextView.class);
    target.btnReissue = Utils.findRequiredViewAsType(source, R.id.btn_reissue, "field 'btnReissue'", TextView.class);
    target.btnDistributeRecord = Utils.findRequiredViewAsType(source, R.id.btn_distribute_record, "field 'btnDistributeRecord'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
    // btn_back and log_image below both route to clickBack.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", TextView.class);
    backView = view;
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
    // The upload handler receives the tapped view, like clickSelectIssued.
    view = Utils.findRequiredView(source, R.id.tv_upload_attachments, "field 'tvUploadAttachments' and method 'upload'");
    target.tvUploadAttachments = Utils.castView(view, R.id.tv_upload_attachments, "field 'tvUploadAttachments'", TextView.class);
    uploadAttachmentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upload(p0);
      }
    });
    // log_image has no field in the activity, so only its view is stored here for listener
    // removal, and unbind has no activity field to null for it.
    view = Utils.findRequiredView(source, R.id.log_image, "method 'clickBack'");
    logImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the member is cleared, so the field nulling below
    // still has a reference to work with.
    HdDocumentPostDetailActivity target = this.target;
    // A second unbind fails here instead of dereferencing the already-nulled listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to the layout's views once the bindings
    // are released.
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

    // Removing each listener detaches the anonymous listener, which captured target, from its
    // view. The view fields are then cleared so this binding holds no views.
    selectIssuedView.setOnClickListener(null);
    selectIssuedView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    backView.setOnClickListener(null);
    backView = null;
    uploadAttachmentsView.setOnClickListener(null);
    uploadAttachmentsView = null;
    logImageView.setOnClickListener(null);
    logImageView = null;
  }
}
