/*
 * Reads the record ids and the tab type from the launching intent and locks every form field.
 * initData then starts two independent background requests keyed by mEdocBaseId: one fills the
 * form from HdDocRecDetial, and the other builds attachment rows whose clicks download and open
 * files once read/write permission is granted. Signing asks for confirmation, posts the sign
 * request and, on success, broadcasts SignEvent; refusing hands mId and mSignOrgan to
 * HdRefuseReasonActivity. The activity is registered on EventBus for its whole life, so any
 * SignEvent, its own or the refusal screen's, finishes it.
 */
package com.sysafen.anywher.docexchange;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.activity.NewBaseActivity;
import com.sysafen.anywher.base.model.ApiResponseBase;
import com.sysafen.anywher.docexchange.bean.HdAttachment;
import com.sysafen.anywher.docexchange.bean.HdDocRecDetial;
import com.sysafen.anywher.event.SignEvent;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.https.HttpDownloadFile;
import com.sysafen.anywher.utils.AttachmentUtil;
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
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 环电收文详情: read-only detail of one received document on the exchange server, with sign and
 * refuse actions. The same screen as offcial.DocumentSignDetailActivity (same layout and ids),
 * but its detail, attachments, signing, refusing and distribution record all go to the exchange
 * server, whose records are HdDocRecDetial and HdAttachment. Views are assigned by
 * HdDocumentSignDetailActivity_ViewBinding.
 */
public class HdDocumentSignDetailActivity extends NewBaseActivity {

    /**
     * Extra keys that getIntent writes and initViews reads back.
     */
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_ID = "key_id";
    public static final String KEY_EDOC_BASE_ID = "key_edoc_base_id";
    public static final String KEY_SIGN_ORGAN = "key_sign_organ";
    /**
     * Left package-private so HdDocumentSignDetailActivity_ViewBinding, in the same package, can
     * assign them directly; initViews uses several of them, so they must be set by then.
     */
    EditText etTitle;
    TextView btnSign;
    TextView btnNotSign;
    EditText etNum;
    EditText etContact;
    EditText etSigner;
    EditText etSignTime;
    TextView tvRegistrant;
    EditText etRegistrant;
    TextView tvRegistrationTime;
    EditText etRegistrationTime;
    EditText etDispatchOrgan;
    EditText etMainUnit;
    EditText etCopyCompany;
    EditText etIssuedCompany;
    EditText etTextPages;
    EditText etPostingRemarks;
    EditText etAttachmentPage;
    EditText etClosingDate;
    CheckBox cbSmsAlert;
    LinearLayout mAttachmentView;
    Spinner mSpUrgent;
    TextView mTvUrgent;
    TextView mTvDownloadFileLocation;
    /**
     * The receive tab passed in; only 0 keeps the sign and refuse buttons visible.
     */
    private int mType;
    /**
     * Shown for the detail request and cancelled when that request returns; the attachment request
     * has no dialog of its own.
     */
    private AlertDialog mLoadingDialog;
    private String mEdocBaseId;
    private String mId;
    private String mSignOrgan;

    /**
     * id is the sign record that gets signed or refused, edocBaseId keys the detail and the
     * attachments, signOrgan is the receiving organ sent with the sign or refusal. type is the
     * receive tab: HdDocReceiveFragment.TYPE_NOT_SIGN (0) shows the sign buttons, signed and
     * refused hide them.
     */
    public static Intent getIntent(Context context, String id, String edocBaseId, int type, String signOrgan) {
        Intent intent = new Intent(context, HdDocumentSignDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_EDOC_BASE_ID, edocBaseId);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_SIGN_ORGAN, signOrgan);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_document_sign_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Shows the same folder that downloadFile saves into and opens from.
        mTvDownloadFileLocation.setText("下载位置：" + FileUtil.getWorkPath(this, false));
        mEdocBaseId = getIntent().getStringExtra(KEY_EDOC_BASE_ID);
        mId = getIntent().getStringExtra(KEY_ID);
        mSignOrgan = getIntent().getStringExtra(KEY_SIGN_ORGAN);
        // A missing type defaults to 0, which is treated as not signed, so the buttons stay
        // visible.
        mType = getIntent().getIntExtra(KEY_TYPE, 0);
        LogUtil.d("HdDocumentSignDetailActivity", "mType" + mType);
        if (mType != 0) {
            btnSign.setVisibility(View.GONE);
            btnNotSign.setVisibility(View.GONE);
        }
        // The urgency appears as read-only text instead of the spinner; loadData fills it from
        // instantLevel.
        mSpUrgent.setVisibility(View.GONE);
        mTvUrgent.setVisibility(View.VISIBLE);
        // Every form field is disabled, so the document can only be read here.
        setEditAbale(false);
    }

    private void setEditAbale(boolean canEdit) {
        etTitle.setEnabled(canEdit);
        etNum.setEnabled(canEdit);
        etContact.setEnabled(canEdit);
        etSigner.setEnabled(canEdit);
        etSignTime.setEnabled(canEdit);
        etRegistrant.setEnabled(canEdit);
        etRegistrationTime.setEnabled(canEdit);
        etDispatchOrgan.setEnabled(canEdit);
        etMainUnit.setEnabled(canEdit);
        etCopyCompany.setEnabled(canEdit);
        etIssuedCompany.setEnabled(canEdit);
        etTextPages.setEnabled(canEdit);
        etPostingRemarks.setEnabled(canEdit);
        etAttachmentPage.setEnabled(canEdit);
        etClosingDate.setEnabled(canEdit);
        cbSmsAlert.setEnabled(canEdit);
    }

    @Override
    protected void initData() {
        // Both requests start while this dialog is up, but only loadData's result cancels it, so
        // it can close before the attachments arrive.
        mLoadingDialog = DialogUtil.showLoadingDialog(this, null);
        loadData();
        loadAttachment();
    }

    private void loadData() {
        new SafeAsyncTask<Void, Void, ApiResponseBase<HdDocRecDetial>>(this) {
            @Override
            protected ApiResponseBase<HdDocRecDetial> doInBackground(Void... params) {
                return new HttpClientService(HdDocumentSignDetailActivity.this, HdDocumentSignDetailActivity.this.getClass().getName()).getHdDocSignDetial(mEdocBaseId);
            }

            @Override
            protected void onSafePostExecute(ApiResponseBase<HdDocRecDetial> apiBase) {
                mLoadingDialog.cancel();
                // Each level is checked because the response, its data or the nested data may be
                // missing; in that case the dialog still closes and the form stays blank. The
                // isDestroyed check stops writes to the views of a screen that has already closed.
                if (ValidateUtil.isNotEmpty(apiBase) && ValidateUtil.isNotEmpty(apiBase.data) && ValidateUtil.isNotEmpty(apiBase.data.data) && !isDestroyed()) {
                    HdDocRecDetial.Data data = apiBase.data.data;
                    etTitle.setText(data.subject);
                    etNum.setText(data.wordNumber);
                    etContact.setText(data.mobileLink);
                    etSigner.setText(data.approvedOrganName);
                    etSignTime.setText(data.approvedDate);
                    etRegistrant.setText(data.registePersonName);
                    etRegistrationTime.setText(data.registeTime);
                    etDispatchOrgan.setText(data.sendOrganName);
                    etMainUnit.setText(data.mainSendOrganName);
                    etClosingDate.setText(data.deadline);
                    etCopyCompany.setText(data.copySendOrganName);
                    etIssuedCompany.setText(data.printOrganName);
                    etTextPages.setText(data.pageNum);
                    etAttachmentPage.setText(data.attachPageNum);
                    etPostingRemarks.setText(data.remark);
                    // Only the exact string "1" ticks the box; null or any other value leaves it
                    // unticked.
                    cbSmsAlert.setChecked("1".equals(data.smsTips));
                    mTvUrgent.setText(Util.getInstantLevelType(data.instantLevel));
                }
            }
        }.execute();
    }

    private void loadAttachment() {
        new SafeAsyncTask<Void, Void, ApiResponseBase<List<HdAttachment>>>(this) {
            @Override
            protected ApiResponseBase<List<HdAttachment>> doInBackground(Void... voids) {
                return new HttpClientService(HdDocumentSignDetailActivity.this, HdDocumentSignDetailActivity.this.getClass().getSimpleName()).getHdAttachmentList(mEdocBaseId);
            }

            @Override
            protected void onSafePostExecute(ApiResponseBase<List<HdAttachment>> attachments) {
                // When there is no response or no list, no rows are added and the attachment area
                // stays as the layout left it.
                if (ValidateUtil.isNotEmpty(attachments) && ValidateUtil.isNotEmpty(attachments.data))
                    AttachmentUtil.addHdDocumentAttachment(HdDocumentSignDetailActivity.this, mAttachmentView, attachments.data, false, new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // Permission is requested on every click; the download starts only in
                            // onGranted, and a denial does nothing.
                            requestRWPermissionsCallback(new MPermissionUtils.MPermissionsCallBack() {
                                @Override
                                public void onGranted() {
                                    // Each row's tag holds its HdAttachment, so the click reads
                                    // the file id and name from the view that was clicked.
                                    HdAttachment attach = (HdAttachment) v.getTag();
                                    downloadFile(attach.data.FILE_ID, attach.data.FILE_NAME);
                                }

                                @Override
                                public void onDenied() {

                                }
                            });
                        }
                    });
            }
        }.execute();
    }

    /**
     * Downloads an attachment from the exchange server into the work folder, then opens it; a
     * file already there under that name is opened without downloading.
     */
    public void downloadFile(String uid, final String fileName) {
        final String WORD_PATH = FileUtil.getWorkPath(this, false);
        // The file id goes in as the uuid query parameter of the download URL on the exchange
        // server.
        final String url = ServerIConst.getConnectUrlWithHd() + "/exedoc/UploadServlet?method=download&uuid=" + uid;
        // Concatenating a null name gives a path that ends in "null", so this line cannot throw;
        // the check below rejects that case before anything else happens.
        File file = new File(WORD_PATH + File.separator + fileName);
        // The name comes from the server: one that is null or leaves the work folder is refused.
        if (fileName == null || !isInsideFolder(WORD_PATH, file)) {
            LogUtil.d("HdDocumentSignDetailActivity", "invalid file name");
            return;
        }
        final AlertDialog loadingDialog = DialogUtil.showLoadingDialog(this, null);
        loadingDialog.show();
        // The file name alone decides the cache: any file already at that path is opened without
        // contacting the server.
        if (!file.exists()) {
            new SafeAsyncTask<Void, Void, Void>(this) {
                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        // The dialog is closed in downloadSuccess, and opening goes through
                        // runOnUiThread so it runs on the main thread whatever thread calls the
                        // listener.
                        new HttpDownloadFile().downloadUpgradePackage(url, WORD_PATH, fileName, new HttpDownloadFile.DownloadFileListener() {
                            @Override
                            public void downloadSuccess() {
                                loadingDialog.cancel();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        OpenFileUtil.open(HdDocumentSignDetailActivity.this, fileName, false);
                                    }
                                });
                            }

                            @Override
                            public void update(int position) {

                            }
                        }, HdDocumentSignDetailActivity.this);
                    } catch (Exception e) {
                        // A failed download is only printed; onSafePostExecute still cancels the
                        // dialog, and nothing opens.
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onSafePostExecute(Void aVoid) {
                    // Cancels the dialog in every outcome; after a success downloadSuccess has
                    // already cancelled it once.
                    loadingDialog.cancel();
                }
            }.execute();
        } else {
            loadingDialog.cancel();
            OpenFileUtil.open(this, fileName, false);
        }
    }

    /**
     * Both paths are made canonical, which resolves ".." and symbolic links, then compared as
     * strings. Example: folder /w with name "../x" gives /w and /x; "/x" does not start with
     * "/w/", so the result is false. The trailing separator on the prefix keeps /w2/a from
     * counting as inside /w, and an IOException counts as outside.
     */
    private static boolean isInsideFolder(String folder, File file) {
        try {
            String base = new File(folder + File.separator).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 15 is the request code that upload uses; a cancelled picker returns null data, and
        // nothing is added.
        if (requestCode == 15) {
            if (data == null) {
                return;
            }
            // The picked file's URI becomes a local attachment row in the same container that
            // holds the server attachments.
            AttachmentUtil.addHdLocalAttachment(this, data.getData(), mAttachmentView);
        }
    }

    public void clickBack() {
        finish();
    }

    void upload(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "选择文件"), 15);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        }
    }

    public void distributionRecord(View view) {
        // The distribution record is keyed by mEdocBaseId, the document, not by the sign record
        // mId.
        view.getContext().startActivity(HdDistributionRecordActivity.getIntent(view.getContext(), mEdocBaseId, false));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sign or a refusal (HdRefuseReasonActivity) posts SignEvent, which closes this screen.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SignEvent signEvent) {
        // Any SignEvent closes this screen, whoever posted it.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void signBtn(View view) {
        // Nothing is sent until the user confirms; cancelling only closes the dialog.
        DialogUtil.showConfirmationDialog(view.getContext(), "提示", "您确认要签收此公文吗？", new DialogUtil.OnConfirmCallback() {
            @Override
            public void onConfirm() {
                postSign();
            }

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    public void notSign(final View view) {
        DialogUtil.showConfirmationDialog(view.getContext(), "提示", "您确认要拒签此公文？", new DialogUtil.OnConfirmCallback() {
            @Override
            public void onConfirm() {
                // Confirming only opens the reason screen with the sign record and the receiving
                // organ; the refusal itself is not sent from here.
                view.getContext().startActivity(HdRefuseReasonActivity.getIntent(view.getContext(), mId, mSignOrgan));
            }

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    public void postSign() {
        new SafeAsyncTask<Void, Void, ApiResponseBase<String>>(this) {
            @Override
            protected ApiResponseBase<String> doInBackground(Void... voids) {
                return new HttpClientService(HdDocumentSignDetailActivity.this, HdDocumentSignDetailActivity.this.getClass().getName()).postHdSignDoc(mId, true, mSignOrgan);
            }

            @Override
            protected void onSafePostExecute(ApiResponseBase<String> result) {
                // Success requires a response whose success flag is true. Anything else, a null
                // response included, only shows the failure toast and leaves the screen open for
                // another try.
                if (ValidateUtil.isNotEmpty(result) && result.success) {
                    ToastUt.showShort("签收成功");
                    // Posted for other SignEvent subscribers; this activity is subscribed too, so
                    // the event alone would already finish it.
                    EventBus.getDefault().post(new SignEvent());
                    finish();
                } else {
                    ToastUt.showShort("签收失败");
                }
            }
        }.execute();
    }
}
