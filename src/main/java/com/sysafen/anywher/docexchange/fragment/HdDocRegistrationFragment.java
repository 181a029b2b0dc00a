/*
 * A form that registers one document. Its fields are packed into a DocumentPostSave and saved on
 * the server. Distributing also updates the document's state, and then the attached files are
 * uploaded under the same id. Both clickSave and clickDistribute run the chain save, then
 * optionally edocDispatch, then upFile; the form is then cleared, a new id is taken, and a
 * SaveDocumentEvent is posted. mUUid ties these steps to one document, and mUserId, loaded by
 * getLoginUser, goes with each upload. Unit choices arrive as EventBus events, which put the names
 * in the fields' text and the ids in their view tags.
 */
package com.sysafen.anywher.docexchange.fragment;

import android.content.ActivityNotFoundException;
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
import com.sysafen.anywher.base.fragment.NewBaseFragment;
import com.sysafen.anywher.base.model.ApiResponseBase;
import com.sysafen.anywher.beans.AttachmentBean;
import com.sysafen.anywher.beans.DocumentPostSave;
import com.sysafen.anywher.docexchange.HdSelectSingleUnitActivity;
import com.sysafen.anywher.docexchange.HdSelectUnitActivity;
import com.sysafen.anywher.docexchange.bean.HdLoginUser;
import com.sysafen.anywher.event.SaveDocumentEvent;
import com.sysafen.anywher.event.SelectSignleUninEvent;
import com.sysafen.anywher.event.SelectUninEvent;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.AttachmentUtil;
import com.sysafen.anywher.utils.DateUtil;
import com.sysafen.anywher.utils.DialogUtil;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.ToastUt;
import com.sysafen.anywher.utils.Util;
import com.sysafen.anywher.utils.UuidUtil;
import com.sysafen.anywher.utils.ValidateUtil;
import com.rennonix.common.ServerIConst;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HdDocRegistrationFragment extends NewBaseFragment {
    /**
     * Request code for the file chooser that upload starts; onActivityResult matches it to add the
     * chosen file.
     */
    public static final int ACTIVITY_SELECT_ATTACHMENT = 15;
    Spinner spUrgent;
    EditText etMainUnit;
    EditText etTitle;
    EditText etDispatchOrgan;
    EditText etRegistrant;
    TextView tvRegistrationTime;
    TextView etRegistrationTime;
    TextView tvRegistrant;
    EditText etCopyCompany;
    EditText etIssuedCompany;
    EditText etTextPages;
    EditText etAttachmentPage;
    EditText etSigner;
    TextView etSignTime;
    TextView etClosingDate;
    EditText etNum;
    EditText etContact;
    CheckBox cbSmsAlert;
    EditText etPostingRemarks;

    /**
     * Holds one child view per chosen attachment. upLoadFile expects each child's tag to be an
     * AttachmentBean, and cleanEtData removes them all.
     */
    LinearLayout mAttachmentView;

    /**
     * A single loading dialog, reused throughout: clickSave shows it, and every end of the save
     * chain cancels it.
     */
    AlertDialog mAlertDialog;
    /**
     * Document id, sent as save.id and then used as the owner of the uploaded files; getUuId
     * replaces it.
     */
    private String mUUid;
    /**
     * Spinner position, 0 until one is picked, sent as instantLevel in string form.
     */
    private int mInstantLevel;
    /**
     * Null until getLoginUser gets a user; it is passed with every attachment upload.
     */
    private String mUserId;
    /**
     * Written on upFile's background thread and read afterwards in onSafePostExecute.
     */
    private boolean mUploadFailed;

    /**
     * Unlike clickSave, this runs neither validateNotEmpty nor mAlertDialog.show() before saving
     * with isDistribute true.
     */
    public void clickDistribute() {
        DocumentPostSave save = packageData(mUUid);
        save(save, true);
    }

    public void clickSave() {
        // The dialog is shown only when validation passes, and it stays up until the end of the
        // save chain cancels it.
        if (validateNotEmpty()) {
            mAlertDialog.show();
            DocumentPostSave save = packageData(mUUid);
            save(save, false);
        }
    }

    public void clickBack() {
        getActivity().finish();
    }

    public void clickSelectCopyCompany(View v) {
        v.getContext().startActivity(HdSelectUnitActivity.getIntent(v.getContext(),
                2, 0));
    }

    public void clickSelectMainUnit(View v) {
        v.getContext().startActivity(HdSelectUnitActivity.getIntent(v.getContext(),
                1, 0));
    }

    public void clickIssuedCompany(View v) {
        v.getContext().startActivity(HdSelectSingleUnitActivity.getIntent(v.getContext(),
                false));
    }


    public static HdDocRegistrationFragment newInstance() {
        Bundle b = new Bundle();
        HdDocRegistrationFragment fragment = new HdDocRegistrationFragment();
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Stops at the first empty field and shows one toast. If both the title and the main unit are
     * empty, only the title message appears.
     */
    private boolean validateNotEmpty() {
        boolean res = true;
        if (ValidateUtil.isEmpty(etTitle.getText().toString())) {
            ToastUt.showShort("标题不能为空");
            res = false;
            return res;
        }
        if (ValidateUtil.isEmpty(etMainUnit.getText().toString())) {
            ToastUt.showShort("主送单位不能为空");
            res = false;
            return res;
        }
            return res;

    }

    /**
     * Text fields are copied as typed, and the state fields get fixed values. Each page count is
     * written to two fields. The unit ids are taken from the view tags, so a unit name typed
     * without being picked leaves its id unset.
     */
    public DocumentPostSave packageData(String uid) {
        DocumentPostSave save = new DocumentPostSave();
        save.mainSendOrganName = etMainUnit.getText().toString();
        save.subject = etTitle.getText().toString();
        save.sendOrgan = "";
        save.publishRangeName = "";
        save.sendOrganName = etDispatchOrgan.getText().toString();
        save.copySendOrganName = etCopyCompany.getText().toString();
        save.printOrganName = etIssuedCompany.getText().toString();
        save.edocNum = etTextPages.getText().toString();
        save.defaultNum = etAttachmentPage.getText().toString();
        save.approvedOrganName = etSigner.getText().toString();
        save.approvedDate = etSignTime.getText().toString();
        save.registePerson = "";
        save.registePersonName = etRegistrant.getText().toString();
        save.edocState = "0";
        save.stampSeq = "0";
        save.deadline = etClosingDate.getText().toString();
        save.wordNumber = etNum.getText().toString();
        save.mobileLink = etContact.getText().toString();
        save.remark = etPostingRemarks.getText().toString();
        save.registetType = "0";
        save.attachPageNum = etAttachmentPage.getText().toString();
        save.pageNum = etTextPages.getText().toString();
        // For example, spinner position 2 is sent as "2".
        save.instantLevel = String.valueOf(mInstantLevel);
        save.edocAttr = "1";
        save.isCancel = "0";
        save.smsTips = cbSmsAlert.isChecked() ? "1" : "0";
        save.id = uid;
        // These tags are set by the unit-selection event handlers and cleared by cleanEtData, so a
        // stale id is not carried into the next document.
        if (ValidateUtil.isNotEmpty(etMainUnit.getTag())) {
            save.mainSendOrgan = etMainUnit.getTag().toString();
        }
        if (ValidateUtil.isNotEmpty(etCopyCompany.getTag())) {
            save.copySendOrgan = etCopyCompany.getTag().toString();
        }
        if (ValidateUtil.isNotEmpty(etIssuedCompany.getTag())) {
            save.printOrgan = etIssuedCompany.getTag().toString();
        }
        return save;
    }

    /**
     * Dispatching and uploading run only after this save returns true, because both refer to the
     * saved record through save.id.
     */
    private void save(final DocumentPostSave save, final boolean isDistribute) {
        new SafeAsyncTask<Void, Void, Boolean>(getActivity()) {
            @Override
            protected Boolean doInBackground(Void... voids) {
                return new HttpClientService(getActivity(), "DocRegistrationFragment")
                        .postHdDocPostDetialSave(save, 1);
            }

            @Override
            protected void onSafePostExecute(Boolean aBoolean) {
                // On a false result the loading dialog is closed and an error is shown.
                if (aBoolean) {
                    if (isDistribute) {
                        // The distribute path goes through edocDispatch, which later calls upFile
                        // with isDis true.
                        edocDispatch(save);
                    } else {
                        upFile(save.id, false);
                    }
                } else {
                    // On failure the form is not cleared and mUUid stays the same, so a retry
                    // sends the same id again.
                    mAlertDialog.cancel();
                    ToastUt.showShort("保存失败");
                }
            }
        }.execute();
    }

    /**
     * Runs only after a successful save, and updates the saved document's state on the server.
     */
    private void edocDispatch(final DocumentPostSave save) {
        new SafeAsyncTask<Void, Void, Boolean>(getActivity()) {
            @Override
            protected Boolean doInBackground(Void... voids) {
                return new HttpClientService(getActivity(), "DocRegistrationFragment").updateHdEdocStateById(save);
            }

            @Override
            protected void onSafePostExecute(Boolean aBoolean) {
                if (aBoolean) {
                    upFile(save.id, true);
                } else {
                    mAlertDialog.cancel();
                    // Here the save itself has already succeeded, but the form is kept and no
                    // SaveDocumentEvent is posted.
                    ToastUt.showShort("分发失败");
                }

            }
        }.execute();
    }


    /**
     * The last step of both paths; it runs the uploads off the main thread, then resets the form
     * on the main thread.
     */
    private void upFile(final String uid, final boolean isDis) {
        new SafeAsyncTask<Void, Void, Void>(getActivity()) {

            @Override
            protected Void doInBackground(Void... voids) {
                // An attachment that cannot be opened is skipped and reported instead of the
                // success toast.
                mUploadFailed = false;
                upLoadFile(uid);
                return null;
            }

            @Override
            protected void onSafePostExecute(Void aVoid) {
                mAlertDialog.cancel();
                // Clearing removes the attachment views too, so uploads must finish before this
                // runs, which the task order ensures. The document is saved either way.
                cleanEtData();
                if (mUploadFailed) {
                    ToastUt.showShort("附件上传失败");
                } else if (isDis) {
                    ToastUt.showShort("分发成功");
                } else {
                    ToastUt.showShort("保存成功");
                }

                // Posted whether or not an attachment failed, with isDis telling a distribute from
                // a plain save.
                EventBus.getDefault().post(new SaveDocumentEvent(isDis));
            }
        }.execute();
    }

    /**
     * Runs on upFile's background thread and reads the attachment views from there. One client
     * serves every file, and a new stream is opened for each attachment.
     */
    private void upLoadFile(String uid) {
        if (mAttachmentView != null && mAttachmentView.getChildCount() > 0) {
            HttpClientService client = new HttpClientService(getActivity(), this.getClass().getName());
            for (int i = 0; i < mAttachmentView.getChildCount(); i++) {
                AttachmentBean bean = (AttachmentBean) mAttachmentView.getChildAt(i).getTag();
                Uri uri = bean.localUri;
                InputStream inputStream = null;
                try {
                    // If the file cannot be opened, it is skipped and the failure is recorded.
                    inputStream = getActivity().getContentResolver().openInputStream(uri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    mUploadFailed = true;
                    continue;
                }
                String filename = bean.fileName;
                // Each upload sends the file name, the open stream, the document id and mUserId.
                client.upLoadHdLocalAttachment(ServerIConst.getConnectUrlWithHd() + "/exedoc/mvc/attach/upload",
                        filename, inputStream, uid, mUserId);
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hd_doc_registration;
    }

    @Override
    protected void initViews(View root) {
        // Called from initViews, so a document id exists before any save can use it.
        getUuId();

        spUrgent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mInstantLevel = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        etSignTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked date is stored only as the view's text, which packageData reads back
                // as approvedDate.
                DateUtil.showDataPickDialog(v.getContext(), new DateUtil.SelectDataListener() {
                    @Override
                    public void pickData(String date) {
                        etSignTime.setText(date);
                    }
                });
            }
        });

        etClosingDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateUtil.showDataPickDialog(v.getContext(), new DateUtil.SelectDataListener() {
                    @Override
                    public void pickData(String date) {
                        etClosingDate.setText(date);
                    }
                });
            }
        });


    }

    /**
     * A new id is set at once, so mUUid is never empty while the server check runs. If the
     * response is null or not successful, another fresh id takes its place without being checked
     * again.
     */
    private void getUuId() {
        mUUid = UuidUtil.getUuid();
        new SafeAsyncTask<Void, Void, ApiResponseBase<String>>(getActivity()) {
            @Override
            protected ApiResponseBase<String> doInBackground(Void... voids) {
                return new HttpClientService(getActivity(), "DocRegistrationFragment").getHdById(mUUid);
            }

            @Override
            protected void onSafePostExecute(ApiResponseBase<String> response) {
                if (!ValidateUtil.isNotEmpty(response) || !response.success) {
                    mUUid = UuidUtil.getUuid();
                    return;
                }
            }
        }.execute();
    }

    /**
     * Fills the registrant name, the dispatch organ and mUserId. If the response is null, those
     * fields stay as they were and mUserId stays null.
     */
    private void getLoginUser() {
        new SafeAsyncTask<Void, Void, HdLoginUser>(getActivity()) {
            @Override
            protected HdLoginUser doInBackground(Void... voids) {
                return new HttpClientService(getActivity(), "DocRegistrationFragment").getHdLoginUser();
            }

            @Override
            protected void onSafePostExecute(HdLoginUser response) {
                mAlertDialog.cancel();
                if (ValidateUtil.isNotEmpty(response)) {
                    mUserId = response.userId;
                    etRegistrant.setText(response.userName);
                    etDispatchOrgan.setText(response.corporationName);
                }
            }
        }.execute();
    }

    @Override
    protected void initData() {
        // The dialog is created and hidden at once, so later code can simply show() or cancel()
        // it.
        mAlertDialog = DialogUtil.showLoadingDialog(getActivity(), null);
        mAlertDialog.cancel();
        getLoginUser();

        // Set once here; cleanEtData leaves it alone, so later entries keep the time the fragment
        // was opened.
        etRegistrationTime.setText(DateUtil.getNowDate());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("DocRegistrationFragment", "onActivityResult");
        switch (requestCode) {
            case ACTIVITY_SELECT_ATTACHMENT:
                // A cancelled chooser returns null data, and nothing is added.
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                AttachmentUtil.addLocalAttachment(getActivity(), uri, mAttachmentView);
                break;
        }
    }

    private void cleanEtData() {
        mAttachmentView.removeAllViews();
        // The registrant, dispatch organ and registration time are kept, so the next entry reuses
        // the logged-in user's values. The next entry is a new document: it takes a new mUUid.
        getUuId();
        spUrgent.setSelection(0);
        etMainUnit.setText("");
        etTitle.setText("");
        etCopyCompany.setText("");
        etIssuedCompany.setText("");
        // With the tags cleared, packageData sends no unit ids until new units are chosen.
        etMainUnit.setTag(null);
        etCopyCompany.setTag(null);
        etIssuedCompany.setTag(null);
        etTextPages.setText("");
        etAttachmentPage.setText("");
        etSigner.setText("");
        etSignTime.setText("");
        etClosingDate.setText("");
        etNum.setText("");
        etContact.setText("");
        etPostingRemarks.setText("");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectUninEvent event) {
        // The name comes from the set's toString: for example a set holding A and B prints as "[A,
        // B]", and the field shows "A, B".
        String name = event.nameSet.toString();

        // Only type 0 events apply here. isMainUnin chooses between the main-unit field and the
        // copy field, and the joined ids go into that field's tag.
        if (event.type == 0) {
            // strip the surrounding brackets of the set's string form
            if (event.isMainUnin) {
                etMainUnit.setText(name.substring(1, name.length() - 1));
                etMainUnit.setTag(Util.getUninIds(event.idSet));
            } else {
                etCopyCompany.setText(name.substring(1, name.length() - 1));
                etCopyCompany.setTag(Util.getUninIds(event.idSet));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectSignleUninEvent event) {
        // Events flagged isFromDetial are ignored, so only selections meant for this form fill the
        // issued-company field.
        if (!event.isFromDetial) {
            etIssuedCompany.setText(event.uninName);
            etIssuedCompany.setTag(event.uninId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscribers above receive events only between this registration and the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Opens a chooser for any openable file type. The pick comes back to onActivityResult under
     * ACTIVITY_SELECT_ATTACHMENT. If no app can handle the request, a toast is shown instead.
     */
    void upload(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(Intent.createChooser(intent, "选择文件"), ACTIVITY_SELECT_ATTACHMENT);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        }
    }
}
