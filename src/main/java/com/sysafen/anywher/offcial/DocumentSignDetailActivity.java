/*
 * Shows one received document's details read-only and lets the user sign or refuse it. On start it
 * reads two ids and a mode from the launching intent, hides the sign and refuse buttons in modes 1
 * and 2, and loads the detail and the attachment list on separate background tasks keyed by the
 * base id. Tapping an attachment asks for storage permission, downloads the file into the work
 * folder unless it is already there, and opens it. A confirmed sign posts the other id to the
 * server and broadcasts a SignEvent over EventBus. Each instance registers in onCreate and
 * unregisters in onDestroy, so every open instance finishes when that event arrives.
 */
package com.sysafen.anywher.offcial;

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
import com.sysafen.anywher.base.model.DocApiBase;
import com.sysafen.anywher.beans.AttachmentBean;
import com.sysafen.anywher.beans.DocRecDetial;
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

public class DocumentSignDetailActivity extends NewBaseActivity {

    /**
     * Intent extra keys written by getIntent and read back in initViews. KEY_TYPE picks the mode,
     * KEY_ID is the id sent when signing or refusing, and KEY_EDOC_BASE_ID is the id used to load
     * the detail, the attachments and the distribution record.
     */
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_ID = "key_id";
    public static final String KEY_EDOC_BASE_ID = "key_edoc_base_id";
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
     * Mode 0 keeps the sign and refuse buttons. Modes 1 and 2 hide them. Any other value has no
     * branch, so it keeps them as well.
     */
    private int mType;
    /**
     * Shown in initData and cancelled only when the detail result arrives.
     */
    private AlertDialog mLoadingDialog;
    /**
     * First row of the detail response; it stays null if that response was empty.
     */
    private DocRecDetial mDocRecDetial;
    private String mEdocBaseId;
    private String mId;


    /**
     * Wired by the view binding to the distribution record item. It passes the base id, not mId,
     * with a false flag.
     */
    public void distributionRecord(View view) {
        view.getContext().startActivity(DistributionRecordActivity.getIntent(view.getContext(), mEdocBaseId, false));
    }

    /**
     * Builds the only intent shape initViews expects; a caller that omits type gets mode 0 through
     * the default in initViews.
     */
    public static Intent getIntent(Context context, String id, String edocBaseId, int type) {
        Intent intent = new Intent(context, DocumentSignDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_EDOC_BASE_ID, edocBaseId);
        intent.putExtra(KEY_TYPE, type);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_document_sign_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Shows the same work folder that downloadFile saves into, so the user can find the
        // downloaded files.
        mTvDownloadFileLocation.setText("下载位置：" + FileUtil.getWorkPath(this, true));
        mEdocBaseId = getIntent().getStringExtra(KEY_EDOC_BASE_ID);
        mId = getIntent().getStringExtra(KEY_ID);
        // A missing extra falls back to 0, which leaves the sign buttons visible.
        mType = getIntent().getIntExtra(KEY_TYPE, 0);
        LogUtil.d("DocumentSignDetailActivity", "mType" + mType);
        if (mType == 0) {
            // sign buttons stay visible
        } else if (mType == 1) {
            btnSign.setVisibility(View.GONE);
            btnNotSign.setVisibility(View.GONE);
        } else if (mType == 2) {
            btnSign.setVisibility(View.GONE);
            btnNotSign.setVisibility(View.GONE);
        }
        // Urgency is shown as plain text instead of the spinner, which matches the disabled
        // fields.
        mSpUrgent.setVisibility(View.GONE);
        mTvUrgent.setVisibility(View.VISIBLE);
        setEditAbale(false);
    }

    /**
     * Toggles every input field and the SMS checkbox. The tv* label views are left untouched.
     */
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
        // One dialog covers both loads, but only the detail task cancels it; the attachment task
        // does not touch it.
        mLoadingDialog = DialogUtil.showLoadingDialog(this, null);
        loadData();
        loadAttachment();
    }

    private void loadData() {
        new SafeAsyncTask<Void, Void, DocApiBase<DocRecDetial>>(this) {
            @Override
            protected DocApiBase<DocRecDetial> doInBackground(Void... params) {
                return new HttpClientService(DocumentSignDetailActivity.this, DocumentSignDetailActivity.this.getClass().getName()).getDocSignDetial(mEdocBaseId);
            }

            @Override
            protected void onSafePostExecute(DocApiBase<DocRecDetial> docApiBase) {
                // Cancelled before the checks, so an empty or failed response still closes the
                // dialog.
                mLoadingDialog.cancel();
                // A null response, empty rows, a null first row or a destroyed activity all leave
                // the fields blank and mDocRecDetial null.
                if (ValidateUtil.isNotEmpty(docApiBase) && ValidateUtil.isNotEmpty(docApiBase.rows) && ValidateUtil.isNotEmpty(docApiBase.rows.get(0)) && !isDestroyed()) {
                    mDocRecDetial = docApiBase.rows.get(0);
                    etTitle.setText(mDocRecDetial.subject);
                    etNum.setText(mDocRecDetial.wordNumber);
                    etContact.setText(mDocRecDetial.mobileLink);
                    etSigner.setText(mDocRecDetial.approvedOrganName);
                    etSignTime.setText(mDocRecDetial.approvedDate);
                    etRegistrant.setText(mDocRecDetial.registePersonName);
                    etRegistrationTime.setText(mDocRecDetial.registeTime);
                    etDispatchOrgan.setText(mDocRecDetial.sendOrganName);
                    etMainUnit.setText(mDocRecDetial.mainSendOrganName);
                    etClosingDate.setText(mDocRecDetial.deadline);
                    etCopyCompany.setText(mDocRecDetial.copySendOrganName);
                    etIssuedCompany.setText(mDocRecDetial.printOrganName);
                    etTextPages.setText(mDocRecDetial.pageNum);
                    etAttachmentPage.setText(mDocRecDetial.attachPageNum);
                    etPostingRemarks.setText(mDocRecDetial.remark);
                    // Only the exact string "1" checks the box; null or any other value leaves it
                    // unchecked.
                    cbSmsAlert.setChecked("1".equals(mDocRecDetial.smsTips));
                    mTvUrgent.setText(Util.getInstantLevelType(mDocRecDetial.instantLevel));
                }
            }
        }.execute();
    }

    private void loadAttachment() {
        new SafeAsyncTask<Void, Void, List<AttachmentBean>>(this) {
            @Override
            protected List<AttachmentBean> doInBackground(Void... voids) {
                return new HttpClientService(DocumentSignDetailActivity.this, DocumentSignDetailActivity.this.getClass().getSimpleName()).getAttachmentList(mEdocBaseId);
            }

            @Override
            protected void onSafePostExecute(List<AttachmentBean> attachmentBeans) {
                // A null or empty list adds no attachment rows.
                if (ValidateUtil.isNotEmpty(attachmentBeans))
                    AttachmentUtil.addDocumentAttachment(DocumentSignDetailActivity.this, mAttachmentView, attachmentBeans, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The clicked view must carry an AttachmentBean as its tag, or this
                            // cast throws.
                            final AttachmentBean tag = (AttachmentBean)v.getTag();
                            LogUtil.d("DocumentSignDetailActivity", tag.toString());
                            // The download starts only once read/write permission is granted; on
                            // denial the click does nothing.
                            requestRWPermissionsCallback(new MPermissionUtils.MPermissionsCallBack() {
                                @Override
                                public void onGranted() {
                                    downloadFile(tag.fileID, tag.fileName);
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

    public void downloadFile(final String uid, final String fileName) {
        final String WORD_PATH = FileUtil.getWorkPath(this, true);
        // The server base URL plus the file's uuid form the download address; fileName only
        // decides where the file is stored locally.
        final String url = ServerIConst.getConnectUrlWithEx() + "/UploadServlet?method=download&uuid=" + uid;
        String filePath = WORD_PATH + File.separator + fileName;
        File file = new File(filePath);
        // Rejects names that resolve outside the work folder. For example, "../x.doc" becomes the
        // folder's parent path, fails isInsideFolder, and nothing is downloaded.
        if (fileName == null || !isInsideFolder(WORD_PATH, file)) {
            LogUtil.d("DocumentSignDetailActivity", "invalid file name");
            return;
        }
        final AlertDialog loadingDialog = DialogUtil.showLoadingDialog(this, null);
        loadingDialog.show();
        // A file that already exists under the same name is opened directly and never downloaded
        // again.
        if (!file.exists()) {
            new SafeAsyncTask<Void, Void, Void>(this) {
                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        new HttpDownloadFile().downloadUpgradePackage(url, WORD_PATH, fileName, new HttpDownloadFile.DownloadFileListener() {
                            @Override
                            public void downloadSuccess() {
                                loadingDialog.cancel();
                                // The listener can run on the background thread that executes
                                // doInBackground, so opening the file is posted to the UI thread.
                                DocumentSignDetailActivity.this.runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            OpenFileUtil.open(DocumentSignDetailActivity.this, fileName, true);
                                        }
                                    }
                                );
                                LogUtil.d("DocumentSignDetailActivity", "success");
                            }

                            @Override
                            public void update(int position) {

                            }
                        }, DocumentSignDetailActivity.this);
                    } catch (Exception e) {
                        // Download errors are only printed. onSafePostExecute still cancels the
                        // dialog, so the user simply sees no file open.
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onSafePostExecute(Void aVoid) {
                    loadingDialog.cancel();
                }
            }.execute();
        } else {
            LogUtil.d("DocumentSignDetailActivity", "ready download");
            loadingDialog.cancel();
            OpenFileUtil.open(this, fileName, true);
        }
    }

    /**
     * Compares canonical paths, which resolves ".." and symlinks. Any IOException counts as
     * outside.
     */
    private static boolean isInsideFolder(String folder, File file) {
        try {
            String base = new File(folder + File.separator).getCanonicalPath();
            // The trailing separator stops sibling folders from matching. With base "/data/work",
            // the path "/data/work2/a" fails the prefix "/data/work/".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 15 is the request code that upload passes to the chooser.
        if (requestCode == 15) {
            // Data is null when the user backs out of the chooser without picking a file.
            if (data == null) {
                return;
            }
            AttachmentUtil.addLocalAttachment(this, data.getData(), mAttachmentView);
        }
    }

    public void clickBack() {
        finish();
    }

    /**
     * Opens a chooser for any openable content type. The picked Uri comes back through
     * onActivityResult with code 15.
     */
    void upload(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(
                Intent.createChooser(intent, "选择文件"),
                15);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Please install a File Manager.",
                Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and paired with the unregister in onDestroy, so a
        // destroyed screen stops receiving events.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SignEvent signEvent) {
        finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Signing happens only after confirmation; cancel does nothing.
     */
    public void signBtn(View view) {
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

    /**
     * After confirmation the refusal screen opens with mId. This screen stays open underneath.
     */
    public void notSign(final View view) {
        DialogUtil.showConfirmationDialog(view.getContext(), "提示", "您确认要拒签此公文？", new DialogUtil.OnConfirmCallback() {
            @Override
            public void onConfirm() {
                view.getContext().startActivity(RefuseReasonActivity.getIntent(view.getContext(), mId));
            }

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    /**
     * Posts mId to the server. True shows a success toast, broadcasts SignEvent and finishes;
     * false shows a failure toast and leaves the screen open.
     */
    public void postSign() {
        new SafeAsyncTask<Void, Void, Boolean>(this) {
            @Override
            protected Boolean doInBackground(Void... voids) {
                return new HttpClientService(DocumentSignDetailActivity.this, DocumentSignDetailActivity.this.getClass().getName()).postSignDoc(mId);
            }

            @Override
            protected void onSafePostExecute(Boolean aBoolean) {
                if (aBoolean) {
                    ToastUt.showShort("签收成功");
                    EventBus.getDefault().post(new SignEvent());
                    finish();
                } else {
                    ToastUt.showShort("签收失败");
                }
            }
        }.execute();
    }
}
