/*
 * Shows one outgoing document loaded by id and, depending on the type extra, lets the user edit it
 * and then save or distribute it, or act on it as a whole: void, reissue, delete, copy to pending,
 * or view its distribution record. Save and distribute share one chain: postDistribute checks the
 * required fields and that the detail has loaded, then asks the server whether the word number
 * repeats. Next, save posts the packaged form, edocDispatch updates the state when distributing,
 * and upFile uploads locally added attachments before posting an event and finishing. The shared
 * loading dialog is shown at the start of the chain and cancelled only at its end or on a failure.
 * Unit pickers report back through EventBus events, which fill text fields and keep the selected
 * ids in view tags that packageData reads.
 */
package com.sysafen.anywher.offcial;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.activity.NewBaseActivity;
import com.sysafen.anywher.base.model.DocApiBase;
import com.sysafen.anywher.beans.AttachmentBean;
import com.sysafen.anywher.beans.DocRecDetial;
import com.sysafen.anywher.beans.DocumentPostSave;
import com.sysafen.anywher.event.DispatchDocumentEvent;
import com.sysafen.anywher.event.EdocCancelEvent;
import com.sysafen.anywher.event.SaveDocumentEvent;
import com.sysafen.anywher.event.SelectSignleUninEvent;
import com.sysafen.anywher.event.SelectUninEvent;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.https.HttpDownloadFile;
import com.sysafen.anywher.utils.AttachmentUtil;
import com.sysafen.anywher.utils.DateUtil;
import com.sysafen.anywher.utils.DialogUtil;
import com.sysafen.anywher.utils.FileUtil;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.MPermissionUtils;
import com.sysafen.anywher.utils.OpenFileUtil;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.ToastUt;
import com.sysafen.anywher.utils.Util;
import com.sysafen.anywher.utils.ValidateUtil;
import com.rennonix.common.ServerIConst;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the six action buttons registered in setDiffType, and dispatches
 * on the view id in onClick.
 */
public class DocumentPostDetailActivity extends NewBaseActivity implements View.OnClickListener {

    /**
     * Extra keys written by getIntent and read back in initViews; a caller must supply both
     * extras.
     */
    public static final String KEY_ID = "key_id";
    public static final String KEY_TYPE = "key_type";

    /**
     * Read-only urgency label, shown in place of the spinner in every mode except type "0".
     * loadData fills it through Util.getInstantLevelType.
     */
    TextView mTvUrgent;

    /**
     * Detail of the document, null until loadData accepts a response. postDistribute and the
     * reissue button refuse to proceed while it is null, and packageData dereferences it.
     */
    private DocRecDetial mDocRecDetial;

    /**
     * Document id. It is the key for every server call here and the processid of the upload URL.
     */
    private String mId;
    /**
     * Selects the screen mode in setDiffType: "0" is editable, "6" and every other value are
     * read-only with different buttons.
     */
    private String mType;
    /**
     * Single loading dialog, created once in initViews and reused by every network action. Each
     * action shows it and cancels it when finished.
     */
    AlertDialog mAlertDialog;

    /**
     * Form bean built by save and kept in a field, so the dispatch step sends the same data the
     * save step sent.
     */
    private DocumentPostSave mDocumentPostSave;


    /**
     * Spinner position, sent as the urgency level. A loaded level of "2" selects position 2, and
     * saving then sends "2" back.
     */
    private int mInstantLevel;

    @BindView(R.id.et_title)
    EditText etTitle;

    @BindView(R.id.et_sign_time)
    TextView etSignTime;

    @BindView(R.id.et_num)
    EditText etNum;

    @BindView(R.id.tvRegistrationTime)
    TextView tvRegistrationTime;

    @BindView(R.id.tvRegistrant)
    TextView tvRegistrant;

    @BindView(R.id.sp_emergency_level)
    Spinner spUrgent;

    @BindView(R.id.et_contact)
    EditText etContact;

    @BindView(R.id.et_signer)
    EditText etSigner;

    @BindView(R.id.etRegistrationTime)
    TextView etRegistrationTime;

    @BindView(R.id.btn_select_main_unit)
    TextView btnSelectMainUnit;

    @BindView(R.id.btn_select_copy_company)
    TextView btnSelectCopyCompany;

    @BindView(R.id.btn_select_issued_company)
    TextView btnSelectIssuedCompany;

    @BindView(R.id.et_main_unit)
    EditText etMainUnit;

    @BindView(R.id.etRegistrant)
    TextView etRegistrant;

    @BindView(R.id.et_closing_date)
    TextView etClosingDate;

    @BindView(R.id.et_copy_company)
    EditText etCopyCompany;

    @BindView(R.id.et_issued_company)
    EditText etIssuedCompany;

    @BindView(R.id.et_dispatch_organ)
    TextView etDispatchOrgan;

    @BindView(R.id.et_text_pages)
    EditText etTextPages;

    @BindView(R.id.et_attachment_page)
    EditText etAttachmentPage;

    @BindView(R.id.et_postingRemarks)
    EditText etPostingRemarks;

    @BindView(R.id.attachmentView)
    LinearLayout mAttachmentView;

    @BindView(R.id.btnSave)
    TextView btnSave;

    @BindView(R.id.btn_distribute)
    TextView btnDistribute;

    @BindView(R.id.btn_cancel)
    TextView btnCancel;

    @BindView(R.id.btn_reissue)
    TextView btnReissue;

    @BindView(R.id.btn_distribute_record)
    TextView btnDistributeRecord;

    @BindView(R.id.btn_delete)
    TextView btnDelete;

    @BindView(R.id.btn_copy)
    TextView btnCopy;

    @BindView(R.id.btn_back)
    TextView btnBack;

    @BindView(R.id.tv_upload_attachments)
    TextView tvUploadAttachments;

    @BindView(R.id.cb_sms_alert)
    CheckBox cbSmsAlert;

    //记录Editable的状态
    private boolean isEditAble;
    /**
     * Passed to AttachmentUtil when attachment rows are built. Only type "0" sets it true.
     */
    private boolean mIsShowDeleteBtn;


    /**
     * Builds the launch intent carrying the document id and the mode type read by initViews.
     */
    public static Intent getIntent(Context context, String id, String type) {
        Intent intent = new Intent(context, DocumentPostDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_TYPE, type);
        return intent;
    }

    @OnClick(R.id.btn_back)
    public void clickBack() {
        // Closes the screen without saving.
        finish();
    }

    @OnClick(R.id.btnSave)
    public void clickSave() {
        // A save runs the same check-save-upload chain as a distribution, with the distribute step
        // left out.
        if (validateNotEmpty()) {
            postDistribute(false);
        }
    }

    @OnClick(R.id.btn_select_issued_company)
    public void clickSelectIssued(View view) {
        // The chosen unit comes back through onMessageEvent(SelectSignleUninEvent), which applies
        // it only when isFromDetial is set.
        view.getContext().startActivity(SelectSingleUnitActivity.getIntent(view.getContext(), true));
    }

    //文号名是否重复
    private void postDistribute(final boolean isDistribute) {
        // Validates again because the distribute button reaches this method without passing
        // through clickSave.
        if (!validateNotEmpty()) {
            return;
        }
        // Whether the word number is repeated can only be checked against the loaded document's
        // id, so nothing proceeds until loadData has succeeded.
        if (mDocRecDetial == null) {
            ToastUt.showShort("公文详情未加载");
            return;
        }
        mAlertDialog.show();
        // The word number is read on the UI thread before the background task starts, and the task
        // uses only this copy.
        final String wordNum = etNum.getText().toString();
        new SafeAsyncTask<Void, Void, Boolean>(this) {
            @Override
            protected Boolean doInBackground(Void... params) {
                HttpClientService mc = new HttpClientService(DocumentPostDetailActivity.this,
                        "DocRegistrationFragment");
                return mc.postNameRepeatValidate(mDocRecDetial.id,
                        wordNum);
            }

            @Override
            protected void onSafePostExecute(Boolean baseApiBase) {
                // True means the number is already taken: the chain stops and the dialog closes.
                // Otherwise the dialog stays open while save runs.
                if (baseApiBase) {
                    mAlertDialog.cancel();
                    ToastUt.showShort("文号名重复");
                } else {
                    save(isDistribute);
                }
            }
        }.execute();
    }

    /**
     * Only the title and the main recipient unit are required; every other field may be blank. It
     * shows a toast for the first missing field and returns false.
     */
    private boolean validateNotEmpty() {
        if (ValidateUtil.isEmpty(etTitle.getText().toString())) {
            ToastUt.showShort("标题不能为空");
            return false;
        }
        if (ValidateUtil.isEmpty(etMainUnit.getText().toString())) {
            ToastUt.showShort("主送单位不能为空");
            return false;
        }
        return true;
    }


    //上传文件
    private void upFile(final boolean isDistribute) {
        // Last step of the chain. It uploads local attachments in the background, then reports
        // success, posts an event for listeners and closes the screen.
        new SafeAsyncTask<Void, Void, Void>(this) {

            @Override
            protected Void doInBackground(Void... voids) {
                upLoadFile();
                return null;
            }

            @Override
            protected void onSafePostExecute(Void i) {
                // The dialog shown by postDistribute is closed only here on the success path.
                mAlertDialog.cancel();
                if (isDistribute) {
                    ToastUt.showShort("分发成功");
                    EventBus.getDefault().post(new DispatchDocumentEvent());
                } else {
                    ToastUt.showShort("保存成功");
                    // This branch runs only when isDistribute is false, so the event always
                    // carries false here.
                    EventBus.getDefault().post(new SaveDocumentEvent(isDistribute));
                }
                finish();
            }
        }.execute();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_document_post_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Both extras are read before setDiffType, which needs mType to be non-null.
        mId = getIntent().getStringExtra(KEY_ID);
        mType = getIntent().getStringExtra(KEY_TYPE);

        // Created once here; postDistribute, the actions and the loaders all show and cancel this
        // same instance.
        mAlertDialog = DialogUtil.showLoadingDialog(this, null);
        spUrgent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored as the level and read later by packageData.
                mInstantLevel = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        setDiffType();
    }

    private void setDiffType() {
        btnDistribute.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnReissue.setOnClickListener(this);
        btnDistributeRecord.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnCopy.setOnClickListener(this);

        // A missing type extra makes this call throw, because mType would be null.
        if (mType.equals("0")) {

            // Type "0" enables the form fields, shows the save, back, distribute and void buttons,
            // and attaches the unit pickers and date pickers.
            setEditAbale(true);
            mIsShowDeleteBtn = true;

            btnSave.setVisibility(View.VISIBLE);
            btnBack.setVisibility(View.VISIBLE);
            btnDistribute.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.VISIBLE);

            spUrgent.setVisibility(View.VISIBLE);
            mTvUrgent.setVisibility(View.GONE);
            isEditAble = true;
            btnSelectMainUnit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Picks the main recipient units. The choice comes back as a SelectUninEvent
                    // with isMainUnin set, which fills etMainUnit and its id tag.
                    view.getContext().startActivity(SelectUnitActivity.getIntent(view.getContext(), 1, 1));
                }
            });
            btnSelectCopyCompany.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Picks the copy-to units. The choice comes back as a SelectUninEvent without
                    // isMainUnin, which fills etCopyCompany and its id tag.
                    view.getContext().startActivity(SelectUnitActivity.getIntent(view.getContext(), 2, 1));
                }
            });


            // The date fields get pickers only in this mode, so in the other modes they cannot be
            // changed even though they stay enabled.
            setDatePick();

        } else if (mType.equals("6")) {
            // Type "6" is read-only and offers reissue, distribution record and delete; every
            // selection button and the upload entry are hidden.
            setEditAbale(false);
            mIsShowDeleteBtn = false;

            btnReissue.setVisibility(View.VISIBLE);
            btnDistributeRecord.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.VISIBLE);

            spUrgent.setVisibility(View.GONE);
            mTvUrgent.setVisibility(View.VISIBLE);
            tvUploadAttachments.setVisibility(View.GONE);
            btnSelectMainUnit.setVisibility(View.GONE);
            btnSelectCopyCompany.setVisibility(View.GONE);

            btnSelectIssuedCompany.setVisibility(View.GONE);

            isEditAble = false;

        } else {
            // Any other type is read-only and offers delete and copy to pending.
            setEditAbale(false);
            mIsShowDeleteBtn = false;

            btnDelete.setVisibility(View.VISIBLE);
            btnCopy.setVisibility(View.VISIBLE);

            spUrgent.setVisibility(View.GONE);
            btnSelectIssuedCompany.setVisibility(View.GONE);

            mTvUrgent.setVisibility(View.VISIBLE);
            tvUploadAttachments.setVisibility(View.GONE);
            btnSelectMainUnit.setVisibility(View.GONE);
            btnSelectCopyCompany.setVisibility(View.GONE);

            isEditAble = false;
        }
    }

    /**
     * Each tap opens a date dialog, and the picked string is written straight into the field that
     * was tapped.
     */
    private void setDatePick() {

        etClosingDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateUtil.showDataPickDialog(view.getContext(), new DateUtil.SelectDataListener() {
                    @Override
                    public void pickData(String month) {
                        etClosingDate.setText(month);
                    }
                });
            }
        });

        etSignTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateUtil.showDataPickDialog(view.getContext(), new DateUtil.SelectDataListener() {
                    @Override
                    public void pickData(String month) {
                        etSignTime.setText(month);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Distribute, void, delete and copy ask for confirmation first; reissue and distribution
        // record open another screen directly.
        switch (v.getId()) {
            case R.id.btn_distribute://分发
                DialogUtil.showConfirmationDialog(v.getContext(), "确定", "确定分发公文?", new DialogUtil.OnConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        postDistribute(true);
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
                break;
            case R.id.btn_cancel://作废
                DialogUtil.showConfirmationDialog(v.getContext(), "确定", "确定废除公文?", new DialogUtil.OnConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        edocCancel();
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });

                break;
            case R.id.btn_reissue://重发
                // Reissue passes the loaded detail, so it needs loadData to have succeeded.
                if (mDocRecDetial == null) {
                    ToastUt.showShort("公文详情未加载");
                    break;
                }
                v.getContext().startActivity(DocumentReissueActivity.getIntent(v.getContext(), mDocRecDetial));
                break;
            case R.id.btn_distribute_record://分发记录
                // The distribution record needs only the id, so it works before the detail has
                // loaded.
                v.getContext().startActivity(DistributionRecordActivity.getIntent(v.getContext(), mId, true));
                break;
            case R.id.btn_delete://删除
                DialogUtil.showConfirmationDialog(v.getContext(), "确定", "确定删除公文?", new DialogUtil.OnConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        edocDelete();
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
                break;
            case R.id.btn_copy://复制到待发送
                DialogUtil.showConfirmationDialog(v.getContext(), "确定", "确定复制到待发送?", new DialogUtil.OnConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        copyCanceledEdoc();
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
                break;
        }
    }

    /**
     * On success it posts SaveDocumentEvent(false), the same event a save posts, and closes the
     * screen; on failure the screen stays open.
     */
    private void copyCanceledEdoc() {
        mAlertDialog.show();
        new SafeAsyncTask<Void, Void, Boolean>(this) {
            @Override
            protected Boolean doInBackground(Void... params) {
                HttpClientService mc = new HttpClientService(DocumentPostDetailActivity.this,
                        DocumentPostDetailActivity.this.getClass().getName());
                return mc.copyCanceledEdoc(mId);
            }

            @Override
            protected void onSafePostExecute(Boolean baseApiBase) {
                mAlertDialog.cancel();
                if (baseApiBase) {
                    ToastUt.showShort("复制到待发送成功");
                    EventBus.getDefault().post(new SaveDocumentEvent(false));
                    finish();
                } else {
                    ToastUt.showShort("复制到待发送失败");

                }
            }
        }.execute();
    }

    /**
     * Marks the document as finished on the server. On success it posts EdocCancelEvent and closes
     * the screen.
     */
    private void edocDoEnd() {
        mAlertDialog.show();
        new SafeAsyncTask<Void, Void, Boolean>(this) {
            @Override
            protected Boolean doInBackground(Void... params) {
                HttpClientService mc = new HttpClientService(DocumentPostDetailActivity.this,
                        DocumentPostDetailActivity.this.getClass().getName());
                return mc.postEdocDoEnd(mId);
            }

            @Override
            protected void onSafePostExecute(Boolean baseApiBase) {
                mAlertDialog.cancel();
                if (baseApiBase) {
                    ToastUt.showShort("办结成功");
                    EventBus.getDefault().post(new EdocCancelEvent());
                    finish();
                } else {
                    ToastUt.showShort("办结失败");

                }
            }
        }.execute();
    }

    /**
     * Deletes the document by id. On success it posts EdocCancelEvent, as the void action does,
     * and closes the screen.
     */
    private void edocDelete() {
        mAlertDialog.show();
        new SafeAsyncTask<Void, Void, Boolean>(this) {
            @Override
            protected Boolean doInBackground(Void... params) {
                HttpClientService mc = new HttpClientService(DocumentPostDetailActivity.this,
                        DocumentPostDetailActivity.this.getClass().getName());
                return mc.postEdocDelete(mId);
            }

            @Override
            protected void onSafePostExecute(Boolean baseApiBase) {
                mAlertDialog.cancel();
                if (baseApiBase) {
                    ToastUt.showShort("删除成功");
                    EventBus.getDefault().post(new EdocCancelEvent());
                    finish();
                } else {
                    ToastUt.showShort("删除失败");
                }
            }
        }.execute();
    }

    //作废
    private void edocCancel() {
        // Sends the void request with a fixed reason string. On success it posts EdocCancelEvent
        // and closes the screen; on failure it only shows a toast.
        mAlertDialog.show();
        final String reason = "11111";
        new SafeAsyncTask<Void, Void, Boolean>(this) {
            @Override
            protected Boolean doInBackground(Void... params) {
                HttpClientService mc = new HttpClientService(DocumentPostDetailActivity.this,
                        DocumentPostDetailActivity.this.getClass().getName());
                return mc.postEdocCancel(mId, reason);
            }

            @Override
            protected void onSafePostExecute(Boolean baseApiBase) {
                mAlertDialog.cancel();
                if (baseApiBase) {
                    ToastUt.showShort("作废成功");
                    EventBus.getDefault().post(new EdocCancelEvent());
                    finish();
                } else {
                    ToastUt.showShort("作废失败");

                }
            }
        }.execute();
    }

    @Override
    protected void initData() {
        // The detail and the attachment list load in separate tasks that do not wait for each
        // other.
        loadData();
        loadAttachment();
    }

    /**
     * Reads the current form into a request bean. Precondition: mDocRecDetial is non-null, because
     * the sender and registrant ids come from it rather than from the form.
     */
    public DocumentPostSave packageData() {

        DocumentPostSave requestBean = new DocumentPostSave();
        requestBean.mainSendOrganName = etMainUnit.getText().toString();
        requestBean.subject = etTitle.getText().toString();
        requestBean.sendOrgan = mDocRecDetial.sendOrgan;
        requestBean.sendOrganName = etDispatchOrgan.getText().toString();
        requestBean.registePerson = mDocRecDetial.registePerson;
        requestBean.registePersonName = etRegistrant.getText().toString();
        requestBean.copySendOrganName = etCopyCompany.getText().toString();
        requestBean.printOrganName = etIssuedCompany.getText().toString();
        requestBean.edocNum = etTextPages.getText().toString();
        requestBean.pageNum = etTextPages.getText().toString();
        requestBean.defaultNum = etAttachmentPage.getText().toString();
        requestBean.approvedOrganName = etSigner.getText().toString();
        requestBean.approvedDate = etSignTime.getText().toString();
        // Fixed state, stamp, registration type, attribute and cancel flags are sent on every
        // save.
        requestBean.edocState = "0";
        requestBean.stampSeq = "0";
        requestBean.deadline = etClosingDate.getText().toString();
        requestBean.wordNumber = etNum.getText().toString();
        requestBean.mobileLink = etContact.getText().toString();
        requestBean.remark = etPostingRemarks.getText().toString();
        requestBean.registetType = "0";
        requestBean.attachPageNum = etAttachmentPage.getText().toString();
        // Sent as the spinner position in text form, e.g. position 1 gives "1".
        requestBean.instantLevel = String.valueOf(mInstantLevel);
        requestBean.edocAttr = "1";
        requestBean.isCancel = "0";

        // Encoded as "1" when checked and "0" when unchecked, matching how loadData reads smsTips.
        requestBean.smsTips = cbSmsAlert.isChecked() ? "1" : "0";

        requestBean.id = mId;

        // The unit ids live in view tags set by loadData or by the picker events. An empty tag
        // leaves the bean's id field at its default and sends only the name.
        if (ValidateUtil.isNotEmpty(etMainUnit.getTag())) {
            requestBean.mainSendOrgan = etMainUnit.getTag().toString();
        }
        if (ValidateUtil.isNotEmpty(etCopyCompany.getTag())) {
            requestBean.copySendOrgan = etCopyCompany.getTag().toString();
        }
        if (ValidateUtil.isNotEmpty(etIssuedCompany.getTag())) {
            requestBean.printOrgan = etIssuedCompany.getTag().toString();
        }
        return requestBean;
    }

    private void loadData() {
        // The dialog is shown here and cancelled when the response arrives, whatever it contains.
        mAlertDialog.show();
        new SafeAsyncTask<Void, Void, DocApiBase<DocRecDetial>>(this) {
            @Override
            protected DocApiBase<DocRecDetial> doInBackground(Void... params) {
                HttpClientService mc = new HttpClientService(DocumentPostDetailActivity.this,
                        DocumentPostDetailActivity.this.getClass().getName());
                return mc.getDocSignDetial(mId);
            }

            @Override
            protected void onSafePostExecute(DocApiBase<DocRecDetial> baseApiBase) {
                mAlertDialog.cancel();
                // Only the first row is used. If any check fails, the fields keep their layout
                // values and mDocRecDetial stays null.
                if (ValidateUtil.isNotEmpty(baseApiBase) && ValidateUtil.isNotEmpty(baseApiBase.rows) && ValidateUtil.isNotEmpty(baseApiBase.rows.get(0))) {
                    mDocRecDetial = baseApiBase.rows.get(0);
                    etTitle.setText(mDocRecDetial.subject);
                    etSignTime.setText(mDocRecDetial.approvedDate);
                    etNum.setText(mDocRecDetial.wordNumber);
                    etContact.setText(mDocRecDetial.mobileLink);
                    etSigner.setText(mDocRecDetial.approvedOrganName);
                    etRegistrationTime.setText(mDocRecDetial.registeTime);
                    etMainUnit.setText(mDocRecDetial.mainSendOrganName);
                    // Each unit's ids are kept in the tag of its text field so that packageData
                    // can send them back with the names.
                    etMainUnit.setTag(mDocRecDetial.mainSendOrgan);
                    etClosingDate.setText(mDocRecDetial.deadline);
                    etCopyCompany.setText(mDocRecDetial.copySendOrganName);
                    etCopyCompany.setTag(mDocRecDetial.copySendOrgan);
                    etIssuedCompany.setText(mDocRecDetial.printOrganName);
                    etIssuedCompany.setTag(mDocRecDetial.printOrgan);
                    etTextPages.setText(mDocRecDetial.pageNum);
                    etAttachmentPage.setText(mDocRecDetial.attachPageNum);
                    etPostingRemarks.setText(mDocRecDetial.remark);
                    etRegistrant.setText(mDocRecDetial.registePersonName);
                    etDispatchOrgan.setText(mDocRecDetial.sendOrganName);
                    mTvUrgent.setText(Util.getInstantLevelType(mDocRecDetial.instantLevel));

                    //设置短信提醒复选框的值,0:否,1:是
                    if ("1".equals(mDocRecDetial.smsTips)) {
                        cbSmsAlert.setChecked(true);
                    } else {
                        cbSmsAlert.setChecked(false);
                    }

                    //先判断是否为null
                    if (ValidateUtil.isNotEmpty(mDocRecDetial.instantLevel)) {
                        // The stored level must be a numeric string, because it is used directly
                        // as the spinner position.
                        spUrgent.setSelection(Integer.parseInt(mDocRecDetial.instantLevel));
                    }
                }

            }
        }.execute();
    }

    //修改
    private void save(final boolean isDistribute) {
        // The bean is built on the UI thread before the task starts, since packageData reads
        // views.
        mDocumentPostSave = packageData();
        new SafeAsyncTask<Void, Void, Boolean>(this) {
            @Override
            protected Boolean doInBackground(Void... params) {
                HttpClientService mc = new HttpClientService(DocumentPostDetailActivity.this,
                        DocumentPostDetailActivity.this.getClass().getName());
                // On success the dialog stays open and the next step runs: dispatch when
                // distributing, otherwise the upload.
                return mc.postDocPostDetialSave(mDocumentPostSave, 3);
            }

            @Override
            protected void onSafePostExecute(Boolean baseApiBase) {
                // When the server returns false, the loading dialog is closed and a failure
                // message is shown.
                if (baseApiBase) {
                    if (isDistribute) {
                        edocDispatch(mDocumentPostSave);//分发
                    } else {
                        upFile(false);//上传文件
                    }
                } else {
                    mAlertDialog.cancel();
                    ToastUt.showShort(isDistribute ? "分发失败" : "保存失败");
                }
            }
        }.execute();
    }

    ///分发
    private void edocDispatch(final DocumentPostSave requestBean) {
        // Updates the document state on the server using the bean that save has just sent. On
        // success it continues to the upload; on failure it closes the dialog.
        new SafeAsyncTask<Void, Void, Boolean>(this) {
            @Override
            protected Boolean doInBackground(Void... voids) {

                HttpClientService mc = new HttpClientService(DocumentPostDetailActivity.this,
                        "DocRegistrationFragment");

                return mc.updateEdocStateById(requestBean);
            }

            @Override
            protected void onSafePostExecute(Boolean b) {
                if (b) {
                    upFile(true);//上传文件
                } else {
                    mAlertDialog.cancel();
                    ToastUt.showShort("分发失败");
                }
            }
        }.execute();
    }

    /**
     * Runs on a background thread from upFile. With no attachment rows it does nothing.
     */
    private void upLoadFile() {
        if (mAttachmentView == null || mAttachmentView.getChildCount() <= 0) {
            return;
        }
        HttpClientService httpClientService = new HttpClientService(this.getApplicationContext(), getClass().getName());

        for (int i = 0; i < mAttachmentView.getChildCount(); i++) {
            View rootView = mAttachmentView.getChildAt(i);
            // Each attachment row carries its AttachmentBean as its tag, set when the row was
            // added.
            AttachmentBean attachmentBean = (AttachmentBean) rootView.getTag();

            // Only rows that carry a local URI are uploaded; rows without one are skipped.
            if (ValidateUtil.isEmpty(attachmentBean.localUri)) {
                continue;
            }
            Uri uri = attachmentBean.localUri;
            InputStream input = null;
            try {
                // When the URI can no longer be opened, the file is skipped.
                input = getContentResolver().openInputStream(uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                continue;
            }
            String fileName = attachmentBean.fileName;
            // Attachments are tied to this document through processid=mId.
            String url = ServerIConst.getConnectUrlWithEx() + "/UploadServlet?processid=" + mId + "&biz=ex&bizclass=exdefault&encryption=null&maxuploadsize=209715200&maxtotaluploadsize=209715200";
            httpClientService.upLoadLocalAttachment(url, fileName, input);
        }
    }

    /**
     * Fetches the document's attachments and adds one row per attachment; when the list fails the
     * isNotEmpty check, no rows are added.
     */
    private void loadAttachment() {
        new SafeAsyncTask<Void, Void, List<AttachmentBean>>(this) {
            @Override
            protected List<AttachmentBean> doInBackground(Void... voids) {
                HttpClientService mHttpClientService = new HttpClientService(DocumentPostDetailActivity.this, DocumentPostDetailActivity.this.getClass().getSimpleName());
                return mHttpClientService.getAttachmentList(mId);
            }

            @Override
            protected void onSafePostExecute(List<AttachmentBean> attachments) {
                if (ValidateUtil.isNotEmpty(attachments)) {
                    AttachmentUtil.addDocumentAttachment(DocumentPostDetailActivity.this, mAttachmentView, attachments, mIsShowDeleteBtn, new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            // A tap on an attachment asks for read/write permission first and
                            // downloads only once it is granted; a denial does nothing.
                            requestRWPermissionsCallback(new MPermissionUtils.MPermissionsCallBack() {
                                @Override
                                public void onGranted() {
                                    // The tapped view's tag holds the attachment, whose fileID is
                                    // the download uuid.
                                    AttachmentBean attachment = (AttachmentBean) view.getTag();
                                    downloadFile(attachment.fileID, attachment.fileName);

                                }

                                @Override
                                public void onDenied() {
                                }
                            });
                        }
                    });
                }
            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 15: file chooser started from upload()
        if (requestCode == 15) {
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            AttachmentUtil.addLocalAttachment(this, uri, mAttachmentView);
        }
    }

    //上传文件
    @OnClick(R.id.tv_upload_attachments)
    void upload(View view) {
        // Opens a chooser for any openable file type, and its result returns to onActivityResult
        // under request code 15.
        Intent target = new Intent(Intent.ACTION_GET_CONTENT);
        target.setType("*/*");
        target.addCategory(Intent.CATEGORY_OPENABLE);
        Intent intent = Intent.createChooser(target, "选择文件");
        try {
            startActivityForResult(intent, 15);
        } catch (ActivityNotFoundException e) {
            // Shown when no activity can handle the chooser, instead of letting the exception
            // escape.
            Toast.makeText(this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Delivered on the main thread because it writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectUninEvent event) {
        // The first and last characters of the set's text are dropped; for a collection that
        // prints as "[A, B]", this leaves "A, B". Events whose type is not 1 are ignored.
        String a = event.nameSet.toString();
        if (event.type == 1) {
            if (event.isMainUnin) {
                etMainUnit.setText(a.substring(1, a.length() - 1));
                etMainUnit.setTag(Util.getUninIds(event.idSet));
            } else {
                etCopyCompany.setText(a.substring(1, a.length() - 1));
                etCopyCompany.setTag(Util.getUninIds(event.idSet));
            }
        }


    }

    /**
     * Applies a single chosen unit to the issuing-unit field only when the event says it came from
     * this detail screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectSignleUninEvent event) {
        if (event.isFromDetial) {
            etIssuedCompany.setText(event.uninName);
            etIssuedCompany.setTag(event.uninId);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must happen before any picker screen is opened, or its result event would
        // not reach this activity; onDestroy removes it again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);


    }

    //下载文件
    public void downloadFile(String uid, final String fileName) {
        // Builds the local path from the work directory and the file name, downloads the file only
        // if it is not already present, then opens it.
        final String WORD_PATH = FileUtil.getWorkPath(this, false);
        final String url = ServerIConst.getConnectUrlWithEx() + "/UploadServlet?method=download&uuid=" + uid;
        final String path = WORD_PATH + File.separator + fileName;

        File file = new File(path);
        // A file name whose resolved path leaves the work directory, e.g. one containing "..", is
        // logged and ignored before anything is shown.
        if (!isInsideDir(new File(WORD_PATH), file)) {
            LogUtil.d("DocumentSignDetailActivity", "invalid file name");
            return;
        }
        final AlertDialog loadingDialog = DialogUtil.showLoadingDialog(this, null);
        loadingDialog.show();
        // A file already on disk is opened directly with no network request.
        if (!file.exists()) {

            new SafeAsyncTask<Void, Void, Void>(this) {

                @Override
                protected Void doInBackground(Void... params) {

                    try {
                        new HttpDownloadFile().downloadUpgradePackage(url, WORD_PATH, fileName, new HttpDownloadFile.DownloadFileListener() {

                            @Override
                            public void downloadSuccess() {
                                loadingDialog.cancel();
                                // The download callback can run off the main thread, so opening
                                // the file is posted to the UI thread.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        OpenFileUtil.open(DocumentPostDetailActivity.this, fileName, false);
                                    }
                                });

                                LogUtil.d("DocumentSignDetailActivity", "success");
                            }

                            @Override
                            public void update(int pre) {
                            }
                        }, DocumentPostDetailActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onSafePostExecute(Void o) {
                    // Cancels the dialog after the task ends, covering a failed download that
                    // never reached downloadSuccess.
                    loadingDialog.cancel();
                }
            }.execute();
        } else {
            LogUtil.d("DocumentSignDetailActivity", "ready download");
            loadingDialog.cancel();
            OpenFileUtil.open(this, fileName, false);
        }
    }

    /**
     * Resolves both paths canonically and tests the prefix with a trailing separator. With base
     * /w, /w/a.doc passes, while /wx/a.doc fails because the prefix is "/w/". An IOException
     * counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Enables or disables the text fields and the SMS checkbox together. The spinner and the date
     * fields are controlled separately in setDiffType and setDatePick.
     */
    private void setEditAbale(boolean isEnable) {
        etTitle.setEnabled(isEnable);
        etNum.setEnabled(isEnable);
        etContact.setEnabled(isEnable);
        etSigner.setEnabled(isEnable);
        etRegistrant.setEnabled(isEnable);
        etMainUnit.setEnabled(isEnable);
        etCopyCompany.setEnabled(isEnable);
        etIssuedCompany.setEnabled(isEnable);
        etTextPages.setEnabled(isEnable);
        etPostingRemarks.setEnabled(isEnable);
        etAttachmentPage.setEnabled(isEnable);
        etClosingDate.setEnabled(isEnable);
        cbSmsAlert.setEnabled(isEnable);
    }
}
