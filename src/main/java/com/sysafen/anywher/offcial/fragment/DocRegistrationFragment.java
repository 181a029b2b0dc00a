/*
 * Provides the form for registering an outgoing document: it collects title, units, dates, page
 * counts and attachments and sends them to the server in a chain of background calls. Save and
 * distribute share one chain. The word number is checked for duplicates, then a record id and the
 * login user's organ ids are fetched, packageData builds the payload and the record is saved.
 * Distribute alone then updates the document state, and both paths end by uploading the attachment
 * rows under that id. Each step is a SafeAsyncTask that starts the next one from its post-execute
 * callback, and a failed duplicate check, id fetch, save or dispatch cancels the shared loading
 * dialog and shows a toast. Unit selections arrive from other screens as EventBus events that fill
 * text fields and store ids in view tags.
 */
package com.sysafen.anywher.offcial.fragment;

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
import com.sysafen.anywher.beans.AttachmentBean;
import com.sysafen.anywher.beans.DocumentPostSave;
import com.sysafen.anywher.beans.UnionSendUid;
import com.sysafen.anywher.event.SaveDocumentEvent;
import com.sysafen.anywher.event.SelectSignleUninEvent;
import com.sysafen.anywher.event.SelectUninEvent;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.offcial.SelectSingleUnitActivity;
import com.sysafen.anywher.offcial.SelectUnitActivity;
import com.sysafen.anywher.utils.AttachmentUtil;
import com.sysafen.anywher.utils.DateUtil;
import com.sysafen.anywher.utils.DialogUtil;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.ToastUt;
import com.sysafen.anywher.utils.Util;
import com.sysafen.anywher.utils.ValidateUtil;
import com.rennonix.common.ServerIConst;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发文登记
 */

public class DocRegistrationFragment extends NewBaseFragment {
	/**
	 * Request code passed with the file chooser in upload and matched in onActivityResult, so both
	 * sides use this one constant.
	 */
	public static final int ACTIVITY_SELECT_ATTACHMENT = 15;
	/**
	 * These view fields are package-private so the binding class can assign them; they are null
	 * again after unbind, which is why getUnionIdInfo checks before writing to them.
	 */
	EditText etTitle;
	Spinner spUrgent;//紧急程度
	CheckBox cbSmsAlert;
	EditText etNum;
	EditText etContact;
	EditText etSigner;
	TextView etSignTime;
	TextView tvRegistrant;
	/**
	 * Prefilled from the server's login organ name in getUnionIdInfo and left untouched by
	 * cleanEtData, so it carries over to the next record.
	 */
	EditText etRegistrant;
	TextView tvRegistrationTime;
	TextView etRegistrationTime;//登记时间
	EditText etDispatchOrgan;//发文科室
	/**
	 * The text shows the selected names while the tag holds the ids that packageData sends; the
	 * copy and issuing units below use the same split.
	 */
	EditText etMainUnit;//主送单位
	EditText etCopyCompany;//抄送单位
	EditText etIssuedCompany;//印发单位
	EditText etTextPages;
	EditText etPostingRemarks;
	EditText etAttachmentPage;
	TextView etClosingDate;
	LinearLayout mAttachmentView;
	/**
	 * One loading dialog shared by the whole save/distribute chain: built in initData, shown at
	 * the start, and cancelled by whichever step ends the chain.
	 */
	AlertDialog mAlertDialog;
	/**
	 * Zero-based spinner position, sent as a string; it stays 0 until the spinner listener fires.
	 */
	private int mInstantLevel;
	
	
	/**
	 * Starts the chain with distribution; validation happens inside postDistribute.
	 */
	public void clickDistribute() {
		postDistribute(true);
	}
	
	public void clickBack() {
		getActivity().finish();
	}
	
	/**
	 * Arguments 2 and 0 are passed as given to SelectUnitActivity; the main-unit button passes 1
	 * instead of 2.
	 */
	public void clickSelectCopyCompany(View view) {
		 view.getContext()
				.startActivity( SelectUnitActivity.getIntent(view.getContext(), 2, 0));
	}
	
	public void clickSelectMainUnit(View view) {
		 view.getContext()
				.startActivity( SelectUnitActivity.getIntent(view.getContext(), 1, 0));
	}
	
	public void clickIssuedCompany(View view) {
		 view.getContext()
				.startActivity( SelectSingleUnitActivity.getIntent(view.getContext(), false));
	}
	
	/**
	 * The arguments bundle is empty, so no state is passed in.
	 */
	public static DocRegistrationFragment newInstance() {
		Bundle bundle = new Bundle();
		DocRegistrationFragment instance = new DocRegistrationFragment();
		instance.setArguments(bundle);
		return instance;
	}
	
	/**
	 * First step of the chain for both save and distribute: validates, shows the dialog and asks
	 * the server whether the word number is already used. A duplicate stops the chain with a
	 * toast; otherwise getUnionId continues with the same flag.
	 */
	private void postDistribute(final boolean isDistribute) {
		if (!validateNotEmpty()) return;
		mAlertDialog.show();
		// Read here on the UI thread so the background call only receives a plain string.
		final String wordNum = etNum.getText().toString();
		new SafeAsyncTask<Void, Void, Boolean>(getActivity()) {
			@Override
			protected Boolean doInBackground(Void... params) {
				HttpClientService httpClientService = new HttpClientService(DocRegistrationFragment.this.getActivity(), "DocRegistrationFragment");
				return httpClientService.postNameRepeatValidate( null, wordNum);
			}
			
			@Override
			protected void onSafePostExecute(Boolean isRepeat) {
				if (isRepeat)
				{
					ToastUt.showShort("文号名重复");
					mAlertDialog.cancel();
				}else {
					getUnionId(isDistribute);
				}
			}
		}.execute();
	}
	
	/**
	 * Saves without distributing; on success the form is cleared and a SaveDocumentEvent with
	 * false is posted.
	 */
	public void clickSave() {
		if (validateNotEmpty())
		{
			postDistribute(false);
		}
	}
	
	/**
	 * Only title and main unit are required; checks stop at the first empty field, so at most one
	 * toast shows.
	 */
	private boolean validateNotEmpty() {
		if (ValidateUtil.isEmpty(etTitle.getText().toString()))
		{
			ToastUt.showShort("标题不能为空");
			return false;
		}
		if (ValidateUtil.isEmpty(etMainUnit.getText().toString()))
		{
			ToastUt.showShort("主送单位不能为空");
			return false;
		}
		return true;
	}
	
	/**
	 * Maps the form and the server ids into a DocumentPostSave. Record id and both organ ids come
	 * from unionSendUid, names come from the text fields, and fixed codes fill state, order, type,
	 * attribute and cancel flag. Unit ids are copied from view tags only when a tag is set, so a
	 * unit typed by hand without using a picker leaves its id field unset.
	 */
	public DocumentPostSave packageData(UnionSendUid unionSendUid) {
		// 根据以上数据拼装给后端的数据
		DocumentPostSave documentPostSave = new DocumentPostSave();
		documentPostSave.mainSendOrganName = etMainUnit.getText().toString();//主送单位 文字
		documentPostSave.subject = etTitle.getText().toString();
		documentPostSave.sendOrgan = unionSendUid.loginUserCopOrganId;//发文科室 id
		documentPostSave.sendOrganName = etDispatchOrgan.getText().toString();//发文科室 文字
		documentPostSave.copySendOrganName = etCopyCompany.getText().toString();//抄送单位 文字
		documentPostSave.printOrganName = etIssuedCompany.getText().toString();//印发单位 文字
		// etTextPages feeds both edocNum and pageNum, and etAttachmentPage feeds both defaultNum
		// and attachPageNum.
		documentPostSave.edocNum = etTextPages.getText().toString();//文字页数
		documentPostSave.defaultNum = etAttachmentPage.getText().toString();//默认份数 附件页数
		documentPostSave.approvedOrganName = etSigner.getText().toString();//签发人 文字编辑
		documentPostSave.approvedDate = etSignTime.getText().toString();//签发日期 日期
		documentPostSave.registePerson = unionSendUid.loginUserOrganId;//登记人 id
		documentPostSave.registePersonName = etRegistrant.getText().toString();//登记人名称 文字
		documentPostSave.edocState = "0";//状态（默认保存）
		documentPostSave.stampSeq = "0";//顺序（默认档记）
		documentPostSave.deadline = etClosingDate.getText().toString();//截止日期 日期
		documentPostSave.wordNumber = etNum.getText().toString();//文号编辑
		documentPostSave.mobileLink = etContact.getText().toString();//联系方式  电话编辑
		documentPostSave.remark = etPostingRemarks.getText().toString();//批转批示 文本输入框
		documentPostSave.registetType = "0";//发文登记类型：0：发文；1：收文
		documentPostSave.attachPageNum = etAttachmentPage.getText().toString();//附件页数 文本编辑
		documentPostSave.pageNum = etTextPages.getText().toString();//文件页数  文本编辑
		// For example, picking the third spinner item gives position 2, sent as "2".
		documentPostSave.instantLevel = String.valueOf(mInstantLevel);//紧急程度下拉框
		documentPostSave.edocAttr = "1";//电子文件类型(默认内部文件)
		documentPostSave.isCancel = "0";//是否作废
		documentPostSave.smsTips = cbSmsAlert.isChecked()?"1":"0";//查看短信提醒
		documentPostSave.id = unionSendUid.id;
		// A tag exists only after a picker event; cleanEtData sets it back to null.
		if (ValidateUtil.isNotEmpty(etMainUnit.getTag()))
		{
			documentPostSave.mainSendOrgan = etMainUnit.getTag().toString();//主送单位ID
		}
		if (ValidateUtil.isNotEmpty(etCopyCompany.getTag()))
		{
			documentPostSave.copySendOrgan = etCopyCompany.getTag().toString();//抄送单位ID
		}
		
		if (ValidateUtil.isNotEmpty(etIssuedCompany.getTag()))
		{
			documentPostSave.printOrgan = etIssuedCompany.getTag().toString();//印发单位ID
		}
		return documentPostSave;
	}
	
	/**
	 * Fetches a fresh record id plus the login user's organ ids; on success it builds the payload
	 * and saves it, otherwise it ends the chain.
	 */
	private void getUnionId(final boolean isDistribute) {
		if(!isDistribute) mAlertDialog.show();
		new SafeAsyncTask<Void, Void, UnionSendUid>(getActivity()) {
			
			@Override
			protected UnionSendUid doInBackground(Void... aVoid) {
				HttpClientService httpClientService = new HttpClientService(DocRegistrationFragment.this.getActivity(), "DocRegistrationFragment");
				 UnionSendUid union = httpClientService.postDocPostGetSaveId();
				LogUtil.d("DocRegistrationFragment", "result" + union);
				return union;
			}
			
			@Override
			protected void onSafePostExecute(UnionSendUid union) {
				
				// An empty result ends the chain here with a save-failed toast.
				if (ValidateUtil.isNotEmpty(union)) {
					final DocumentPostSave postSave = packageData(union);
					save(postSave, isDistribute);
				}else {
					ToastUt.showShort("保存失败");
					mAlertDialog.cancel();
				}
			}
		}.execute();
	}
	
	/**
	 * Uses the same id request as getUnionId, but only to prefill the registrant and dispatch
	 * office names; the id it returns is discarded, and getUnionId fetches its own at save time.
	 */
	private void getUnionIdInfo() {
		new SafeAsyncTask<Void, Void, UnionSendUid>(getActivity()) {
			
			@Override
			protected UnionSendUid doInBackground(Void... aVoid) {
				HttpClientService httpClientService = new HttpClientService(DocRegistrationFragment.this.getActivity(), "DocRegistrationFragment");
				UnionSendUid union = httpClientService.postDocPostGetSaveId();
				return union;
			}
			
			@Override
			protected void onSafePostExecute(UnionSendUid union) {
				mAlertDialog.cancel();
				if (ValidateUtil.isNotEmpty(union)) {
					// The views are checked for null because the task can finish after unbind has
					// cleared the fields.
					if (ValidateUtil.isNotEmpty(union.loginUserOrganName)&&etRegistrant != null)
					{
						etRegistrant.setText(union.loginUserOrganName);
					}
					if (ValidateUtil.isNotEmpty(union.loginUserCopOrganName)&&etDispatchOrgan != null)
					{
						etDispatchOrgan.setText(union.loginUserCopOrganName);
					}
					
				}
				
			}
		}.execute();
	}
	
	/**
	 * Type 1 is the save mode sent to postDocPostDetialSave. When the save does not succeed the
	 * chain stops here, cancelling the dialog and telling the user.
	 */
	private void save(final DocumentPostSave postSave, final boolean isDistribute) {
		new SafeAsyncTask<Void, Void, Boolean>(getActivity()) {
			
			@Override
			protected Boolean doInBackground(Void... aVoid) {
				HttpClientService httpClientService = new HttpClientService(DocRegistrationFragment.this.getActivity(), "DocRegistrationFragment");
				Boolean result = httpClientService.postDocPostDetialSave(postSave, 1);
				return result;
			}
			
			@Override
			protected void onSafePostExecute(Boolean result) {
				
				// Boolean.TRUE.equals also counts a null result as failure.
				if (Boolean.TRUE.equals(result)) {
					if (isDistribute){
						edocDispatch(postSave);
					} else {
						upFile(postSave.id,false);
					}
				} else {
					ToastUt.showShort("保存失败");
					mAlertDialog.cancel();
				}
			}
		}.execute();
	}
	
	/**
	 * Distribute-only step after a successful save: updates the document state for this record,
	 * and only on success uploads the attachments with the distribute flag.
	 */
	private void edocDispatch(final DocumentPostSave postSave) {
		new SafeAsyncTask<Void, Void, Boolean>(getActivity()) {
			
			@Override
			protected Boolean doInBackground(Void... aVoid) {
				HttpClientService httpClientService = new HttpClientService(DocRegistrationFragment.this.getActivity(), "DocRegistrationFragment");
				Boolean b = httpClientService.updateEdocStateById( postSave);
				return b;
			}
			
			@Override
			protected void onSafePostExecute(Boolean aBoolean) {
				if (Boolean.TRUE.equals(aBoolean)) {
					upFile(postSave.id,true);
				} else {
					ToastUt.showShort("分发失败");
					mAlertDialog.cancel();
				}
			}
		}.execute();
	}
	
	/**
	 * Final step for both paths. upLoadFile returns nothing, so once it finishes this step shows
	 * the success toast, clears the form and posts SaveDocumentEvent carrying isDistribute.
	 */
	private void upFile(final String uid, final boolean isDistribute) {
		new SafeAsyncTask<Void, Void, Void>(getActivity()) {
			@Override
			protected Void doInBackground(Void... voids) {
				upLoadFile(uid);
				return null;
			}
			
			@Override
			protected void onSafePostExecute(Void aVoid) {
				mAlertDialog.cancel();
				cleanEtData();
				if(isDistribute){
					ToastUt.showShort("分发成功");
				}else {
					ToastUt.showShort("保存成功");
				}
				EventBus.getDefault().post(new SaveDocumentEvent(isDistribute));
			}
		}.execute();
	}
	
	/**
	 * Each attachment row holds its AttachmentBean in the view tag. Files go up one by one under
	 * the record id as processid; a file that cannot be opened is skipped.
	 */
	private void upLoadFile(String uid) {
		
		if (mAttachmentView != null && mAttachmentView.getChildCount() > 0) {
			// One client is reused for every file in the loop.
			HttpClientService clientService = new HttpClientService(getActivity(), getClass().getName());
			for (int i = 0; i < mAttachmentView.getChildCount(); i++) {
				AttachmentBean attachmentBean = (AttachmentBean) mAttachmentView.getChildAt(i).getTag();
				Uri localUri = attachmentBean.localUri;
				InputStream inputStream = null;
				try {
					inputStream = getActivity().getContentResolver().openInputStream(localUri);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					continue;
				}
				String fileName = attachmentBean.fileName;
				
				// Server base from ServerIConst plus the servlet path, with the record id as
				// processid; for example, uid abc gives a query starting processid=abc&biz=ex.
				clientService.upLoadLocalAttachment(ServerIConst.getConnectUrlWithEx() +
						"/UploadServlet?processid=" +
						uid +
						"&biz=ex&bizclass=exdefault&encryption=null", fileName, inputStream);
			}
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_doc_registration;
	}
	
	@Override
	protected void initViews(View view) {
		// The selected position is stored as mInstantLevel; onNothingSelected keeps the previous
		// value.
		spUrgent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				mInstantLevel = i;
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				
			}
		});
		// The date fields are filled from a picker, and the chosen date string is written as
		// given.
		etSignTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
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
			public void onClick(final View v) {
				DateUtil.showDataPickDialog(v.getContext(), new DateUtil.SelectDataListener() {
					@Override
					public void pickData(String date) {
						etClosingDate.setText(date);
					}
				});
			}
		});
	}
	
	@Override
	protected void initData() {
		// The dialog is built once and hidden right away, so later steps only need show and
		// cancel.
		mAlertDialog = DialogUtil.showLoadingDialog(getActivity(), null);
		mAlertDialog.cancel();
		// Prefills registrant and dispatch office asynchronously.
		getUnionIdInfo();
		// The registration time is only displayed; packageData does not read it.
		etRegistrationTime.setText(DateUtil.getNowDate());
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.d("DocRegistrationFragment", "onActivityResult");
		if (requestCode == ACTIVITY_SELECT_ATTACHMENT) {
			// Data is null when the chooser is dismissed; other request codes fall through after
			// the super call.
			if (data == null) {
				return;
			}
			Uri localUri = data.getData();
			// Adds a row whose tag upLoadFile later reads as an AttachmentBean.
			AttachmentUtil.addLocalAttachment(getActivity(), localUri, mAttachmentView);
			
		}
	}
	
	/**
	 * Resets the form after a successful save or distribute. Registrant, dispatch office,
	 * registration time and the SMS checkbox keep their values.
	 */
	private void cleanEtData() {
		mAttachmentView.removeAllViews();
		spUrgent.setSelection(0);
		etMainUnit.setText("");
		etTitle.setText("");
		etCopyCompany.setText("");
		etIssuedCompany.setText("");
		// Tags are cleared too, so packageData will not send unit ids left from the previous
		// record.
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
		// The first and last characters of the string form are dropped: "[A, B]" becomes "A, B".
		String name = event.nameSet.toString();
		// Only type 0 is handled; isMainUnin chooses between the main and copy units.
		if (event.type == 0) {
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
		// Events flagged isFromDetial are ignored here.
		if (!event.isFromDetial) {
			etIssuedCompany.setText(event.uninName);
			etIssuedCompany.setTag(event.uninId);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy; handlers run on the main thread as their
		// annotations request.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Opens the system chooser for any openable file; the pick comes back in onActivityResult
	 * under ACTIVITY_SELECT_ATTACHMENT.
	 */
	void upload(View view) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");//无类型限制
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		try {
			startActivityForResult(Intent.createChooser(intent, "选择文件"), ACTIVITY_SELECT_ATTACHMENT);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(getActivity(), "Please install a File Manager.", Toast.LENGTH_SHORT).show();
		}
	}
}
