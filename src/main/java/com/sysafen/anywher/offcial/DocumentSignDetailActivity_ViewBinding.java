/*
 * Connects the detail screen's view fields and click handlers to layout views by id, then releases
 * them. Each required lookup throws if the id is missing or has the wrong type, and the quoted
 * string names the field or method in that error. Six clickable views are kept so that unbind can
 * later detach their listeners. The single-argument constructor searches the activity window's
 * decor view. unbind clears the target's fields and listeners, and a second call throws.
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

public class DocumentSignDetailActivity_ViewBinding implements Unbinder {
  /**
   * The screen being bound. It is set to null by unbind to mark the bindings as cleared.
   */
  private DocumentSignDetailActivity target;

  /**
   * Only views that got a click listener are stored, so unbind can detach them later.
   */
  private View btnSignView;

  private View btnNotSignView;

  private View distributionRecordView;

  private View logImageView;

  private View tvBackView;

  private View tvUploadAttachmentsView;

  /**
   * Uses the whole window as the search root, so every id below must exist in the activity's
   * layout.
   */
  public DocumentSignDetailActivity_ViewBinding(DocumentSignDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DocumentSignDetailActivity_ViewBinding(final DocumentSignDetailActivity target,
      View source) {
    this.target = target;

    // The cast is checked against EditText; a different widget type at this id fails here, not
    // later.
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    View view;
    // This one view serves both as the btnSign field and as the signBtn click source, so it is
    // found once and then cast.
    view = Utils.findRequiredView(source, R.id.btn_sign, "field 'btnSign' and method 'signBtn'");
    target.btnSign = Utils.castView(view, R.id.btn_sign, "field 'btnSign'", TextView.class);
    btnSignView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not open two
    // confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_not_sign, "field 'btnNotSign' and method 'notSign'");
    target.btnNotSign = Utils.castView(view, R.id.btn_not_sign, "field 'btnNotSign'", TextView.class);
    btnNotSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notSign(p0);
      }
    });
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etNum'", EditText.class);
    target.etContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'etContact'", EditText.class);
    target.etSigner = Utils.findRequiredViewAsType(source, R.id.et_signer, "field 'etSigner'", EditText.class);
    target.etSignTime = Utils.findRequiredViewAsType(source, R.id.et_sign_time, "field 'etSignTime'", EditText.class);
    target.tvRegistrant = Utils.findRequiredViewAsType(source, R.id.tv_registrant, "field 'tvRegistrant'", TextView.class);
    target.etRegistrant = Utils.findRequiredViewAsType(source, R.id.et_registrant, "field 'etRegistrant'", EditText.class);
    target.tvRegistrationTime = Utils.findRequiredViewAsType(source, R.id.tv_registration_time, "field 'tvRegistrationTime'", TextView.class);
    target.etRegistrationTime = Utils.findRequiredViewAsType(source, R.id.et_registration_time, "field 'etRegistrationTime'", EditText.class);
    target.etDispatchOrgan = Utils.findRequiredViewAsType(source, R.id.et_dispatch_organ, "field 'etDispatchOrgan'", EditText.class);
    target.etMainUnit = Utils.findRequiredViewAsType(source, R.id.et_main_unit, "field 'etMainUnit'", EditText.class);
    target.etCopyCompany = Utils.findRequiredViewAsType(source, R.id.et_copy_company, "field 'etCopyCompany'", EditText.class);
    target.etIssuedCompany = Utils.findRequiredViewAsType(source, R.id.et_issued_company, "field 'etIssuedCompany'", EditText.class);
    target.etTextPages = Utils.findRequiredViewAsType(source, R.id.et_text_pages, "field 'etTextPages'", EditText.class);
    target.etPostingRemarks = Utils.findRequiredViewAsType(source, R.id.et_posting_remarks, "field 'etPostingRemarks'", EditText.class);
    target.etAttachmentPage = Utils.findRequiredViewAsType(source, R.id.et_attachment_page, "field 'etAttachmentPage'", EditText.class);
    target.etClosingDate = Utils.findRequiredViewAsType(source, R.id.et_closing_date, "field 'etClosingDate'", EditText.class);
    target.cbSmsAlert = Utils.findRequiredViewAsType(source, R.id.cb_sms_alert, "field 'cbSmsAlert'", CheckBox.class);
    target.mAttachmentView = Utils.findRequiredViewAsType(source, R.id.ll_attachment_view, "field 'mAttachmentView'", LinearLayout.class);
    target.mSpUrgent = Utils.findRequiredViewAsType(source, R.id.sp_urgent, "field 'mSpUrgent'", Spinner.class);
    target.mTvUrgent = Utils.findRequiredViewAsType(source, R.id.tv_urgent, "field 'mTvUrgent'", TextView.class);
    target.mTvDownloadFileLocation = Utils.findRequiredViewAsType(source, R.id.tv_download_file_location, "field 'mTvDownloadFileLocation'", TextView.class);
    // Bound only for its click; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.tv_distribution_record, "method 'distributionRecord'");
    distributionRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.distributionRecord(p0);
      }
    });
    // Both the image and the text back item call clickBack, which finishes the screen.
    view = Utils.findRequiredView(source, R.id.log_image, "method 'clickBack'");
    logImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    // upload is package-private; this class can call it because it is in the same package.
    view = Utils.findRequiredView(source, R.id.tv_upload_attachments, "method 'upload'");
    tvUploadAttachmentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upload(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DocumentSignDetailActivity target = this.target;
    // Fails fast on a second unbind instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears target first, so the binding no longer refers to the screen.
    this.target = null;

    // Nulls every bound field, so the activity keeps no references to its views after unbinding.
    target.etTitle = null;
    target.btnSign = null;
    target.btnNotSign = null;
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
    target.cbSmsAlert = null;
    target.mAttachmentView = null;
    target.mSpUrgent = null;
    target.mTvUrgent = null;
    target.mTvDownloadFileLocation = null;

    // Detaches each listener because they capture the target; then it drops the stored view as
    // well.
    btnSignView.setOnClickListener(null);
    btnSignView = null;
    btnNotSignView.setOnClickListener(null);
    btnNotSignView = null;
    distributionRecordView.setOnClickListener(null);
    distributionRecordView = null;
    logImageView.setOnClickListener(null);
    logImageView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvUploadAttachmentsView.setOnClickListener(null);
    tvUploadAttachmentsView = null;
  }
}
