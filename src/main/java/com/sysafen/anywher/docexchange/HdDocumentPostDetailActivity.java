/*
 * Displays one outgoing document held on the Hd exchange service and lets the user act on it
 * according to the type extra: type "5" is an editable draft that can be saved, distributed or
 * voided, type "6" offers reissue, distribution record and delete, and any other type offers
 * delete and copy back to drafts. Background SafeAsyncTasks load the detail, the attachment list
 * and the logged-in user, and fill the form when each one finishes. Saving builds a
 * DocumentPostSave from the form with packageData and posts it. Distributing also updates the
 * document state, then both paths upload newly picked attachments, post EdocCancelEvent and close
 * the screen. The unit pickers report back through EventBus, so the activity registers in onCreate
 * and unregisters in onDestroy, and the shared dialog mAlertDialog is shown and cancelled around
 * most network calls.
 */
package com.sysafen.anywher.docexchange;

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
import com.sysafen.anywher.base.model.ApiResponseBase;
import com.sysafen.anywher.beans.DocumentPostSave;
import com.sysafen.anywher.docexchange.bean.HdAttachment;
import com.sysafen.anywher.docexchange.bean.HdDocRecDetial;
import com.sysafen.anywher.docexchange.bean.HdLoginUser;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HdDocumentPostDetailActivity extends NewBaseActivity implements View.OnClickListener {
    TextView btnCopy;
    TextView btnDelete;
    TextView btnCancel;
    TextView btnReissue;
    TextView btnDistribute;
    TextView btnSave;
    TextView btnBack;
    TextView btnDistributeRecord;
    TextView btnSelectMainUnit;
    TextView btnSelectCopyCompany;
    TextView btnSelectIssuedCompany;
    EditText etTitle;
    EditText etNum;
    EditText etContact;
    EditText etSigner;
    TextView etRegistrant;
    EditText etMainUnit;
    EditText etCopyCompany;
    EditText etIssuedCompany;
    EditText etTextPages;
    EditText etPostingRemarks;
    EditText etAttachmentPage;
    TextView etClosingDate;
    TextView etDispatchOrgan;
    TextView etSignTime;
    TextView etRegistrationTime;
    TextView tvRegistrationTime;
    Spinner spUrgent;
    TextView mTvUrgent;
    TextView tvUploadAttachments;
    LinearLayout mAttachmentView;
    TextView tvRegistrant;
    CheckBox cbSmsAlert;

    /**
     * Mode selector read from KEY_TYPE in initViews; setDiffType compares it with "5" and "6", and
     * any other value falls into the read-only voided branch.
     */
    private String mType;
    /**
     * Server id of the document; each load, save, delete, void, copy and attachment call is keyed
     * by it.
     */
    private String mId;
    /**
     * Whether attachment rows get delete buttons; setDiffType sets it true only for type "5", and
     * loadAttachment reads it when its result arrives.
     */
    private boolean mIsShowDeleteBtn;
    /**
     * Spinner position of the urgency level; packageData sends it as a string, so position 2
     * becomes instantLevel "2". It stays 0 until the spinner reports a selection or loadData
     * applies a parsed level.
     */
    private int mInstantLevel;
    public static final String KEY_ID = "key_id";
    public static final String KEY_TYPE = "key_type";
    /**
     * Detail returned by loadData; null until that call succeeds. packageData reads sendOrgan and
     * registePerson from it, which is why save, distribute and reissue first check it for null.
     */
    private HdDocRecDetial.Data mDocRecDetial;
    /**
     * True only in the draft branch of setDiffType.
     */
    private boolean isEditAble;
    /**
     * Id of the logged-in user, set by getLoginUser and sent with every attachment upload; it is
     * null if that lookup has not finished or returned nothing.
     */
    String mUserId;
    /**
     * Shared loading dialog created in initViews; loadData, copy, delete, void and end requests
     * show it, and their completion handlers, getLoginUser and upFile cancel it.
     */
    AlertDialog mAlertDialog;


    /**
     * Builds the launch Intent; the id and type become mId and mType, so the caller decides which
     * mode setDiffType applies.
     */
    public static Intent getIntent(Context context, String id, String type) {
        Intent intent = new Intent(context, HdDocumentPostDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_TYPE, type);
        return intent;
    }

    public void clickBack() {
        finish();
    }

    /**
     * Refuses to save before loadData has filled mDocRecDetial, because packageData dereferences
     * it. Passing false makes the chain end in upFile with the save toast instead of calling
     * edocDispatch.
     */
    public void clickSave() {
        if (mDocRecDetial == null) {
            ToastUt.showShort("数据未加载");
            return;
        }
        if (validateNotEmpty()) {
            save(packageData(), false);
        }
    }

    /**
     * Opens the single-unit picker; its answer arrives as a SelectSignleUninEvent, which fills the
     * issued-company field only when isFromDetial is set.
     */
    public void clickSelectIssued(View view) {
        view.getContext().startActivity(HdSelectSingleUnitActivity.getIntent(view.getContext(), true));
    }

    /**
     * Checks the title first and then the main units, and stops at the first empty one with a
     * toast; no other field is checked. Only clickSave calls it, and the distribute confirmation
     * goes straight to packageData.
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

    /**
     * Last step of both save and distribute: uploads attachments off the main thread, then cancels
     * the dialog, shows a toast chosen by isDistribute, posts EdocCancelEvent and finishes. The
     * toast does not depend on how the uploads went, since upLoadFile returns nothing.
     */
    private void upFile(final String uid, final boolean isDistribute) {
        new SafeAsyncTask<Void, Void, Void>(this) {

            @Override
            protected Void doInBackground(Void... params) {
                upLoadFile(uid);
                return null;
            }

            @Override
            protected void onSafePostExecute(Void aVoid) {
                mAlertDialog.cancel();
                if (isDistribute) {
                    ToastUt.showShort("分发成功");
                } else {
                    ToastUt.showShort("保存成功");
                }
                EventBus.getDefault().post(new EdocCancelEvent());
                finish();
            }
        }.execute();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The extras must be read before setDiffType, which calls equals on mType and so needs it
        // to be non-null.
        mId = getIntent().getStringExtra(KEY_ID);
        mType = getIntent().getStringExtra(KEY_TYPE);
        // The dialog is created here, so later calls to show and cancel reuse this one instance.
        mAlertDialog = DialogUtil.showLoadingDialog(this, null);
        getLoginUser();

        spUrgent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Saves the chosen position so packageData can send it; onNothingSelected leaves
                // the last value in place.
                mInstantLevel = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        setDiffType();

    }

    /**
     * Sends six action buttons to onClick in every mode, then shows the buttons and sets the
     * editable state for the current type. Only the draft branch wires the two multi-unit pickers
     * and the date pickers; the other branches hide the picker buttons and the upload entry, and
     * show the urgency as text instead of the spinner.
     */
    private void setDiffType() {

        btnDistribute.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnReissue.setOnClickListener(this);
        btnDistributeRecord.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnCopy.setOnClickListener(this);


        if (mType.equals("5")) {//待发送

            setEditAbale(true);
            mIsShowDeleteBtn = true;
            btnSave.setVisibility(View.VISIBLE);
            btnBack.setVisibility(View.VISIBLE);
            btnDistribute.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.VISIBLE);
            spUrgent.setVisibility(View.VISIBLE);
            mTvUrgent.setVisibility(View.GONE);
            isEditAble = true;
            // Opens the multi-unit picker; the chosen units come back as a SelectUninEvent,
            // handled by onMessageEvent, which writes names into the field text and ids into its
            // tag.
            btnSelectMainUnit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.getContext().startActivity(HdSelectUnitActivity.getIntent(view.getContext(), 1, 1));

                }
            });

            // Same picker with different arguments, for the copy-to units; the returned event's
            // isMainUnin flag decides which field it fills.
            btnSelectCopyCompany.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            view.getContext().startActivity(HdSelectUnitActivity.getIntent(view.getContext(), 2, 1));

                                                        }
                                                    }
            );

            // Date pickers are attached only in this editable branch, so in the other modes
            // tapping the date fields does nothing.
            setDatePick();

        } else if (mType.equals("6")) {//已发送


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
        } else {//已作废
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
     * Each date field opens the shared date picker and puts the picked string straight back into
     * itself; packageData later sends these strings unchanged as deadline and approvedDate.
     */
    private void setDatePick() {
        etClosingDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateUtil.showDataPickDialog(view.getContext(), new DateUtil.SelectDataListener() {
                    @Override
                    public void pickData(String data) {
                        etClosingDate.setText(data);
                    }
                });
            }
        });

        etSignTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                DateUtil.showDataPickDialog(view.getContext(), new DateUtil.SelectDataListener() {
                    @Override
                    public void pickData(String data) {
                        etSignTime.setText(data);
                    }
                });

            }
        });
    }

    @Override
    public void onClick(final View v) {
        // Routes the six buttons registered in setDiffType by view id. Every destructive or
        // state-changing action waits for a confirmation dialog, and the rest open another screen
        // at once.
        switch (v.getId()) {
            case R.id.btn_reissue:
                // Reissue passes the whole loaded detail to the next screen, so it needs loadData
                // to have succeeded.
                if (mDocRecDetial == null) {
                    ToastUt.showShort("数据未加载");
                    break;
                }
                v.getContext().startActivity(HdDocumentReissueActivity.getIntent(v.getContext(), mDocRecDetial));

                break;
            case R.id.btn_distribute:

                DialogUtil.showConfirmationDialog(v.getContext(), "确定", "确定分发公文?", new DialogUtil.OnConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // The null check sits inside onConfirm because the detail may still be
                        // loading when the dialog was opened; checking at confirm time covers that
                        // case.
                        if (mDocRecDetial == null) {
                            ToastUt.showShort("数据未加载");
                            return;
                        }
                        DocumentPostSave save = packageData();
                        // Passing true makes save continue into edocDispatch, and only if that
                        // also succeeds do the attachments upload.
                        save(save, true);
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });

                break;
            case R.id.btn_cancel:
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
            case R.id.btn_copy:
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

            case R.id.btn_delete:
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


            case R.id.btn_distribute_record:

                // Needs only mId, not the loaded detail, so it works even if loadData failed.
                v.getContext().startActivity(HdDistributionRecordActivity.getIntent(v.getContext(), mId, true));


                break;
        }
    }

    //复制已作废文档
    private void copyCanceledEdoc() {
        // Asks the server to copy a voided document into drafts. Success needs both a non-null
        // response and its success flag; on success it posts SaveDocumentEvent(false) rather than
        // EdocCancelEvent, then finishes.
        mAlertDialog.show();
        new SafeAsyncTask<Void, Void, ApiResponseBase<String>>(this) {
            @Override
            protected ApiResponseBase<String> doInBackground(Void... params) {
                HttpClientService httpService = new HttpClientService(HdDocumentPostDetailActivity.this, HdDocumentPostDetailActivity.this.getClass().getName());
                return httpService.copyHdCanceledEdoc(mId);
            }

            @Override
            protected void onSafePostExecute(ApiResponseBase<String> apiBase) {
                mAlertDialog.cancel();
                if (ValidateUtil.isNotEmpty(apiBase) && apiBase.success) {
                    ToastUt.showShort("复制到待发送成功");
                    EventBus.getDefault().post(new SaveDocumentEvent(false));
                    finish();
                } else {
                    ToastUt.showShort("复制到待发送失败");
                }
            }
        }.execute();
    }

    //办结
    private void edocDoEnd() {
        // Sends the end request for mId; on true it shows a toast, posts EdocCancelEvent and
        // closes, and otherwise only reports failure.
        mAlertDialog.show();
        new SafeAsyncTask<Void, Void, Boolean>(this) {
            @Override
            protected Boolean doInBackground(Void... params) {
                HttpClientService httpService = new HttpClientService(HdDocumentPostDetailActivity.this, HdDocumentPostDetailActivity.this.getClass().getName());
                return httpService.postEdocDoEnd(mId);
            }

            @Override
            protected void onSafePostExecute(Boolean success) {
                mAlertDialog.cancel();
                if (success) {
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
     * Deletes the document on the server; on success other listeners are told through
     * EdocCancelEvent and the screen closes, and otherwise it only shows a toast and stays open.
     */
    private void edocDelete() {
        mAlertDialog.show();
        new SafeAsyncTask<Void, Void, ApiResponseBase<String>>(this) {
            @Override
            protected ApiResponseBase<String> doInBackground(Void... params) {
                HttpClientService httpService = new HttpClientService(HdDocumentPostDetailActivity.this, HdDocumentPostDetailActivity.this.getClass().getName());
                return httpService.postHdEdocDelete(mId);
            }

            @Override
            protected void onSafePostExecute(ApiResponseBase<String> apiBase) {
                mAlertDialog.cancel();
                if (ValidateUtil.isNotEmpty(apiBase) && apiBase.success) {
                    ToastUt.showShort("删除成功");
                    EventBus.getDefault().post(new EdocCancelEvent());
                    finish();
                } else {
                    ToastUt.showShort("删除失败");
                }
            }
        }.execute();
    }

    //发文作废
    private void edocCancel() {
        // Voids the document; success is judged the same way as delete, needing a non-null
        // response with success set.
        mAlertDialog.show();
        new SafeAsyncTask<Void, Void, ApiResponseBase<String>>(this) {

            @Override
            protected ApiResponseBase<String> doInBackground(Void... params) {
                HttpClientService httpService = new HttpClientService(HdDocumentPostDetailActivity.this, HdDocumentPostDetailActivity.this.getClass().getName());
                return httpService.postHdEdocCancel(mId, "11111");
            }

            @Override
            protected void onSafePostExecute(ApiResponseBase<String> apiBase) {
                mAlertDialog.cancel();
                if (ValidateUtil.isNotEmpty(apiBase) && apiBase.success) {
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
        loadData();
        loadAttachment();
    }

    /**
     * Copies the form into a new DocumentPostSave; it assumes mDocRecDetial is non-null. The
     * text-pages field fills both edocNum and pageNum, and the attachment-page field fills both
     * defaultNum and attachPageNum. edocState, stampSeq, registetType and isCancel are always "0"
     * and edocAttr is always "1". A checked SMS box gives smsTips "1" and an unchecked one gives
     * "0".
     */
    public DocumentPostSave packageData() {
        DocumentPostSave save = new DocumentPostSave();
        // 主送机关
        save.mainSendOrganName = etMainUnit.getText().toString();
        // 主题
        save.subject = etTitle.getText().toString();
        // 拟文部门
        save.sendOrgan = mDocRecDetial.sendOrgan;
        //发起交换单位
        save.sendOrganName = etDispatchOrgan.getText().toString();
        // 拟稿人
        save.registePerson = mDocRecDetial.registePerson;
        //登记人姓名
        save.registePersonName = etRegistrant.getText().toString();
        //抄送机关
        save.copySendOrganName = etCopyCompany.getText().toString();
        //交换单位
        save.printOrganName = etIssuedCompany.getText().toString();
        //份数
        save.edocNum = etTextPages.getText().toString();
        //发文份数
        save.pageNum = etTextPages.getText().toString();
        //公文页数
        save.defaultNum = etAttachmentPage.getText().toString();
        //签发人
        save.approvedOrganName = etSigner.getText().toString();
        //签发日期
        save.approvedDate = etSignTime.getText().toString();
        //状态
        save.edocState = "0";
        // 批次号
        save.stampSeq = "0";
        //截止日
        save.deadline = etClosingDate.getText().toString();
        //文号
        save.wordNumber = etNum.getText().toString();
        //联系电话
        save.mobileLink = etContact.getText().toString();
        //交换备注
        save.remark = etPostingRemarks.getText().toString();
        //登记方式
        save.registetType = "0";
        //附件页数
        save.attachPageNum = etAttachmentPage.getText().toString();
        //紧急类型
        save.instantLevel = String.valueOf(mInstantLevel);
        //文档类型
        save.edocAttr = "1";
        //标识 登记已发公文为1，其他为0
        save.isCancel = "0";
        //是否短信提醒
        save.smsTips = cbSmsAlert.isChecked() ? "1" : "0";
        //文档ID
        save.id = mId;

        // The field text holds unit names while the tag holds their ids, set by loadData or a
        // picker event. An empty tag leaves the matching id field unset, even though the name is
        // still sent.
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
     * 加载文档详情数据
     */
    private void loadData() {
        // Fetches the detail for mId and fills the form only when the response, its data and the
        // inner data are all present; otherwise the form stays blank and mDocRecDetial stays null.
        mAlertDialog.show();
        new SafeAsyncTask<Void, Void, ApiResponseBase<HdDocRecDetial>>(this) {
            @Override
            protected ApiResponseBase<HdDocRecDetial> doInBackground(Void... params) {

                HttpClientService httpService = new HttpClientService(HdDocumentPostDetailActivity.this, HdDocumentPostDetailActivity.this.getClass().getName());
                return httpService.getHdDocSignDetial(mId);

            }

            @Override
            protected void onSafePostExecute(ApiResponseBase<HdDocRecDetial> apiBase) {
                mAlertDialog.cancel();
                if (ValidateUtil.isNotEmpty(apiBase) && ValidateUtil.isNotEmpty(apiBase.data) && ValidateUtil.isNotEmpty(apiBase.data.data)) {

                    HdDocRecDetial.Data data = apiBase.data.data;
                    mDocRecDetial = data;
                    etTitle.setText(data.subject);
                    etSignTime.setText(data.approvedDate);
                    etNum.setText(data.wordNumber);
                    etContact.setText(data.mobileLink);
                    etSigner.setText(data.approvedOrganName);
                    etRegistrationTime.setText(data.registeTime);
                    etMainUnit.setText(data.mainSendOrganName);
                    // The id is kept in the tag next to the visible name so packageData can send
                    // both without a second lookup.
                    etMainUnit.setTag(data.mainSendOrgan);
                    etClosingDate.setText(data.deadline);
                    etCopyCompany.setText(data.copySendOrganName);
                    etCopyCompany.setTag(data.copySendOrgan);
                    etIssuedCompany.setText(data.printOrganName);
                    etIssuedCompany.setTag(data.printOrgan);
                    etTextPages.setText(data.pageNum);
                    etAttachmentPage.setText(data.attachPageNum);
                    etPostingRemarks.setText(data.remark);
                    // These two lines overwrite what getLoginUser wrote into the same fields, so
                    // whichever task finishes last decides what they show.
                    etRegistrant.setText(data.registePersonName);
                    etDispatchOrgan.setText(data.sendOrganName);
                    mTvUrgent.setText(Util.getInstantLevelType(data.instantLevel));
                    try {
                        // String.valueOf makes the parse work whatever type instantLevel has. For
                        // example "2" selects spinner position 2 when the spinner has at least 3
                        // items. A non-numeric or out-of-range value leaves the spinner and
                        // mInstantLevel as they were, while mTvUrgent still shows the mapped text.
                        int level = Integer.parseInt(String.valueOf(data.instantLevel));
                        if (level >= 0 && level < spUrgent.getCount()) {
                            spUrgent.setSelection(level);
                            mInstantLevel = level;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Any value other than "1", including null, leaves the box unchecked.
                    if ("1".equals(data.smsTips)) {
                        cbSmsAlert.setChecked(true);
                    } else {
                        cbSmsAlert.setChecked(false);
                    }

                }
            }
        }.execute();
    }

    /**
     * 保存签发文档数据
     *
     * @param postSave
     */
    private void save(final DocumentPostSave postSave, final boolean isDistribute) {
        // Posts the packed form. On true the chain goes on to edocDispatch when distributing, or
        // straight to upFile when saving. On false it stops with a toast, and no attachments are
        // uploaded.
        new SafeAsyncTask<Void, Void, Boolean>(this) {
            @Override
            protected Boolean doInBackground(Void... params) {
                HttpClientService httpService = new HttpClientService(
                        HdDocumentPostDetailActivity.this, "DocRegistrationFragment");
                return httpService.postHdDocPostDetialSave(postSave, 3);
            }

            @Override
            protected void onSafePostExecute(Boolean result) {
                if (result) {
                    if (isDistribute) {
                        edocDispatch(postSave);
                    } else {
                        upFile(postSave.id, false);
                    }

                } else {
                    ToastUt.showShort(isDistribute ? "分发失败" : "保存失败");
                }
            }
        }.execute();
    }

    //待发送分发公文
    private void edocDispatch(final DocumentPostSave postSave) {
        // Second step of distribution, run only after the save succeeded. If this state update
        // fails, the saved edits stay on the server but the document is not distributed and the
        // screen stays open.
        new SafeAsyncTask<Void, Void, Boolean>(this) {
            @Override
            protected Boolean doInBackground(Void... params) {
                HttpClientService httpService = new HttpClientService(
                        HdDocumentPostDetailActivity.this, "DocRegistrationFragment");
                return httpService.updateHdEdocStateById(postSave);
            }

            @Override
            protected void onSafePostExecute(Boolean result) {
                if (result) {
                    upFile(postSave.id, true);
                } else {
                    ToastUt.showShort("分发失败");
                }
            }
        }.execute();
    }

    /**
     * Loads the current user to fill the registrant and dispatching-organ fields and to set
     * mUserId for uploads. It cancels the shared dialog when it finishes, as loadData does.
     */
    private void getLoginUser() {
        new SafeAsyncTask<Void, Void, HdLoginUser>(this) {
            @Override
            protected HdLoginUser doInBackground(Void... params) {
                return new HttpClientService(HdDocumentPostDetailActivity.this, "DocRegistrationFragment").getHdLoginUser();
            }

            @Override
            protected void onSafePostExecute(HdLoginUser loginUser) {
                mAlertDialog.cancel();
                if (ValidateUtil.isNotEmpty(loginUser)) {
                    mUserId = loginUser.userId;
                    etRegistrant.setText(loginUser.userName);
                    etDispatchOrgan.setText(loginUser.corporationName);
                }
            }
        }.execute();
    }

    /**
     * Runs inside upFile's background task. Each child of mAttachmentView carries an HdAttachment
     * in its tag, and only those with a localUri are uploaded. A URI that cannot be opened is
     * logged and skipped, so one bad file does not stop the others. Each file goes to the fixed
     * attach upload path under the Hd server URL, tagged with the document id and mUserId.
     */
    private void upLoadFile(String uid) {
        if (mAttachmentView == null || mAttachmentView.getChildCount() <= 0) {
            return;
        }
        HttpClientService httpService = new HttpClientService(this, getClass().getName());
        for (int i = 0; i < mAttachmentView.getChildCount(); i++) {
            HdAttachment hdAttachment = (HdAttachment) mAttachmentView.getChildAt(i).getTag();
            if (ValidateUtil.isEmpty(hdAttachment.data.localUri)) {
                continue;
            }
            Uri fileUri = hdAttachment.data.localUri;
            InputStream inputStream = null;
            try {
                inputStream = getContentResolver().openInputStream(fileUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                continue;
            }
            String fileName = hdAttachment.data.fileName;
            httpService.upLoadHdLocalAttachment(ServerIConst.getConnectUrlWithHd() + "/exedoc/mvc/attach/upload", fileName, inputStream, uid, mUserId);
        }

    }

    /**
     * 加载已签发文档附件数据
     */
    private void loadAttachment() {
        // Fetches the attachment list for mId and lets AttachmentUtil build the rows. Tapping a
        // row first asks for read and write permission, and only once it is granted downloads the
        // file using the FILE_ID and FILE_NAME fields of the row's tag; a denial does nothing.
        new SafeAsyncTask<Void, Void, ApiResponseBase<List<HdAttachment>>>(this) {

            @Override
            protected ApiResponseBase<List<HdAttachment>> doInBackground(Void... params) {
                HttpClientService httpService = new HttpClientService(HdDocumentPostDetailActivity.this, HdDocumentPostDetailActivity.this.getClass().getSimpleName());
                return httpService.getHdAttachmentList(mId);
            }

            @Override
            protected void onSafePostExecute(ApiResponseBase<List<HdAttachment>> attachmentBean) {
                if (ValidateUtil.isNotEmpty(attachmentBean)) {
                    AttachmentUtil.addHdDocumentAttachment(HdDocumentPostDetailActivity.this, mAttachmentView, attachmentBean.data
                            , mIsShowDeleteBtn, new View.OnClickListener() {

                                @Override
                                public void onClick(final View v) {

                                    requestRWPermissionsCallback(new MPermissionUtils.MPermissionsCallBack() {
                                        @Override
                                        public void onGranted() {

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
            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 15 is the request code used in upload. The result code is not checked, and an Intent
        // without data returns before anything is added.
        if (requestCode == 15) {
            if (data == null) {
                //no data present
                return;
            }

            Uri selectedFileUri = data.getData();
            AttachmentUtil.addHdLocalAttachment(HdDocumentPostDetailActivity.this, selectedFileUri, mAttachmentView);
        }
    }


    /**
     * Opens the system chooser for any openable file type; the picked Uri comes back through
     * onActivityResult. If no app can handle the request, a toast is shown instead.
     */
    void upload(View view) {
        Intent target = new Intent(Intent.ACTION_GET_CONTENT);
        target.setType("*/*");
        target.addCategory(Intent.CATEGORY_OPENABLE);
        Intent intent = Intent.createChooser(target, "选择文件");
        try {
            startActivityForResult(intent, 15);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectUninEvent event) {

        // The substring drops the first and last characters of the printed set, so a set printing
        // as [A, B] puts "A, B" in the field.
        String idName = event.nameSet.toString();

        // Events of any type other than 1 are ignored; isMainUnin decides whether the main-unit or
        // the copy-to field gets the names and the joined ids.
        if (event.type == 1) {

            if (event.isMainUnin) {
                etMainUnit.setText(idName.substring(1, idName.length() - 1));
                etMainUnit.setTag(Util.getUninIds(event.idSet));
            } else {
                etCopyCompany.setText(idName.substring(1, idName.length() - 1));
                etCopyCompany.setTag(Util.getUninIds(event.idSet));
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectSignleUninEvent event) {

        // Events without isFromDetial are meant for another screen and are ignored here.
        if (event.isFromDetial) {
            etIssuedCompany.setText(event.uninName);
            etIssuedCompany.setTag(event.uninId);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here, paired with unregistering in onDestroy, keeps the @Subscribe handlers
        // active for exactly the activity's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Downloads the attachment if it is not cached locally, then opens it.
     *
     * @param uid url ID
     */
    public void downloadFile(String uid, final String fileName) {
        // The target is the work directory plus the server-given file name. The canonical-path
        // check rejects names that resolve outside it, such as ../x.doc, before any dialog is
        // shown or any request is made.
        String WORD_PATH = FileUtil.getWorkPath(this, false);
        final String url = ServerIConst.getConnectUrlWithHd() + "/exedoc/UploadServlet?method=download&uuid=" + uid;
        final String filePath = WORD_PATH + File.separator + fileName;
        final File file = new File(filePath);
        if (!isInsideFolder(new File(WORD_PATH), file)) {
            LogUtil.d("DocumentSignDetailActivity", "invalid file name");
            return;
        }
        // This dialog is separate from mAlertDialog, so a download does not affect the shared one.
        final AlertDialog loadingDialog = DialogUtil.showLoadingDialog(this, null);
        loadingDialog.show();
        // An existing file of the same name is opened as is, without checking whether it matches
        // the server copy.
        if (!file.exists()) {
            new SafeAsyncTask<Void, Void, Void>(this) {
                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        // The success callback opens the file through runOnUiThread because it may
                        // be called off the main thread. Exceptions are only printed, and
                        // onSafePostExecute then cancels the dialog again, so it closes on failure
                        // as well.
                        new HttpDownloadFile().downloadUpgradePackage(url, WORD_PATH, fileName, new HttpDownloadFile.DownloadFileListener() {

                            @Override
                            public void downloadSuccess() {
                                loadingDialog.cancel();
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        OpenFileUtil.open(HdDocumentPostDetailActivity.this, fileName, false);
                                    }
                                });
                                LogUtil.d("DocumentSignDetailActivity", "success");
                            }

                            @Override
                            public void update(int total) {

                            }
                        }, HdDocumentPostDetailActivity.this);
                    } catch (Exception e) {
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
            OpenFileUtil.open(HdDocumentPostDetailActivity.this, fileName, false);
        }

    }

    /**
     * Canonical paths resolve .. and symbolic links before the comparison. The trailing separator
     * stops a sibling such as /work2/a from matching a base of /work. If either path cannot be
     * resolved, the file is treated as outside.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Turns input on or off for the form fields and the SMS box. The sign-time and dispatch-organ
     * fields are not toggled here; sign time can only change through the picker listener that
     * setDatePick adds in draft mode.
     */
    private void setEditAbale(boolean isAble) {

        etTitle.setEnabled(isAble);
        etNum.setEnabled(isAble);
        etContact.setEnabled(isAble);
        etSigner.setEnabled(isAble);
        etRegistrant.setEnabled(isAble);
        etMainUnit.setEnabled(isAble);
        etCopyCompany.setEnabled(isAble);
        etIssuedCompany.setEnabled(isAble);
        etTextPages.setEnabled(isAble);
        etPostingRemarks.setEnabled(isAble);
        etAttachmentPage.setEnabled(isAble);
        etClosingDate.setEnabled(isAble);
        cbSmsAlert.setEnabled(isAble);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_document_post_detail;
    }
}
