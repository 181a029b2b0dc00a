/*
 * Runs one document-approval screen: the user writes or picks an opinion, chooses the next
 * workflow step and its handlers, and confirms, and the decision is posted to the server. Network
 * calls run as BackGroundThread jobs that report to mHandler, and each success starts the next
 * stage: opinion templates, then the assignment-type query, then, unless that type is "1", the
 * step list; picking a step fetches its handlers. Confirming uploads any local document, revision
 * and attachment files through SubmitFileRunnable, and then submitBanli posts the decision. A
 * successful submit clears the stored document records and finishes with RESULT_OK; a failed job
 * shows a network toast and finishes.
 */
package com.sysafen.anywher.offcial;

import com.sysafen.anywher.utils.WriteLogUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sysafen.anywher.MainActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.beans.AssignmentInfo;
import com.sysafen.anywher.beans.Doc;
import com.sysafen.anywher.beans.LoginInfoBean;
import com.sysafen.anywher.beans.Params;
import com.sysafen.anywher.db.DocDao;
import com.sysafen.anywher.db.LoginDao;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.threads.BackGroundThread;
import com.sysafen.anywher.threads.IJob;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.FileUtils;
import com.sysafen.anywher.utils.JsonUtils;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.ModuleConfig;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.ToastUt;
import com.sysafen.anywher.utils.ToastUtil;
import com.sysafen.anywher.utils.ValidateUtil;
import com.sysafen.anywher.utils.ViewMesureUtils;
import com.rennonix.common.Constants;
import com.rennonix.common.MyMap;
import com.rennonix.common.ServerIConst;
import com.rennonix.common.WhatConstants;
import com.rennonix.httpclient.network.NetWorkImpl;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements IJob through doBackGround, which handles every job type this activity builds, and
 * View.OnClickListener for the logo and submit buttons.
 */
public class ApproveActivity extends MainActivity implements IJob,View.OnClickListener
{
	
	/**
	 * Fetches the next steps (job type index 0) with mSubmitType as its argument; it starts only
	 * after the assignment-type query succeeds with a type other than "1".
	 */
	private BackGroundThread mHjBackJob;
	/**
	 * Queries the assignment type (index 4); it is started from the opinion-success branch of
	 * mHandler.
	 */
	private BackGroundThread mHqStatusJob;
	/**
	 * Recreated each time a step is picked, to fetch that step's handlers (index 1).
	 */
	private BackGroundThread mClrBackJob;
	/**
	 * Posts the decision (index 2); it is built in submitBanli.
	 */
	private BackGroundThread mSubmitJob;
	/**
	 * Loads the opinion templates (index 3); it is the first job started, from onCreate.
	 */
	private BackGroundThread mOpinionJob;
	/**
	 * Message view of the confirm dialog. It is kept so later clicks can rewrite the text of the
	 * cached dialog, and stays null until that dialog is first created.
	 */
	private TextView textView;

	/**
	 * These fields are static, so their values outlive the activity; onCreate clears the chosen
	 * step and users for each new handling. mAssignmentId and mSubmitType are only overwritten
	 * when the intent has the key.
	 */
	private static String mSbNextActors;
	private static String mOrganNames;
	private static String mOpinion;
	private static String mAssignmentId;
	private static String mSubmitType;
	private static String mActDefUniqueId;
	private static String mActDefName;
	/**
	 * Holds the handler check boxes of the picked step; it is cleared when a step is picked and
	 * rebuilt when the handlers arrive.
	 */
	private LinearLayout mContainerClr;
	/**
	 * Step choices from the last step query, one slot per server entry.
	 */
	private HJ[] mHj;
	private RadioGroup mRaidoGroupHj;
	private static final String SUGGEST_SAVE = "suggest_save";
	private SharedPreferences mSharedPreferences;
	private EditText mSuggestText;
	private Button mSuggestChooseBtn;
	/**
	 * Default template texts, replaced by the server's templates when the opinion job succeeds.
	 */
	private static String[] opinions = {"同意拟办意见","同意","已阅","已核"};
	/**
	 * One radio button per template; null until the opinion job succeeds.
	 */
	private OPION [] opionRadio ;
	/**
	 * Current progress indicator. mHandler hides it on every message, and several steps replace it
	 * with a new one that carries a different text.
	 */
	DefaultProgress mDefaultProgress;
	private RadioGroup mRaidoGroupSuggest;
	private ScrollView mScrollOfHj;
	/**
	 * Checked handlers shown in the reorder dialog; it is created on the first submit press and
	 * refilled on each press.
	 */
	private ActorsAdapter mActorAdapter;
	/**
	 * Local revision-record files to upload; entries are removed one by one as their uploads
	 * succeed.
	 */
	ArrayList<String> hisSavePaths;
	ArrayList<String> attachSavePaths;
	/**
	 * Local body-document path; a value shorter than five characters counts as missing.
	 */
	String docSavePath;
	private ArrayList<String> mFileIdPaths;
	private ArrayList<String> mAttachFileIdPaths;
	/**
	 * Set by the assignment-type job. "1" skips the step and handler choice, and any other value
	 * requires both.
	 */
	private String mAssignmentType = "0";
	private LinearLayout mLLAggust;
	/**
	 * Set only by getOpinionData when the server enables the opinion area; when it is non-empty it
	 * is sent in place of imgId.
	 */
	private String mOpinionHtmlField;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before content is set, so this call comes before
		// super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		WriteLogUtil.writeBydate("---------  进入办理页面   ----------", getClass().getName());
		
		LayoutInflater inflater = LayoutInflater.from(this);
		int vId = R.layout.approve_activity;
        // Tablets get their own layout, and both layouts must provide every view id looked up
        // below.
        if (ModuleConfig.isPadSystem()) {
            vId = R.layout.approve_activity_pad;
        }
		LinearLayout view = (LinearLayout) inflater.inflate(vId, null);
		
		// aCenterContainer, aSingOut, aWellcome and mLogView are inherited; the approval layout
		// replaces whatever the centre container held.
		aCenterContainer.removeAllViews();
		aCenterContainer.addView(view);
		
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		mDefaultProgress = new DefaultProgress(this, "获取会签处理环节");
		// The inherited sign-out button is reused as the submit button and routed to onClick.
		aSingOut.setText("确定");
		aSingOut.setOnClickListener(this);
		mLogView.setOnClickListener(this);
		
		mScrollOfHj = (ScrollView)findViewById(R.id.scroll_of_hj);
		
		mLLAggust = (LinearLayout)findViewById(R.id.ll_aggust);
		mContainerClr = (LinearLayout)findViewById(R.id.container_of_clr);
		mRaidoGroupSuggest = (RadioGroup) findViewById(R.id.radio_group_suggest);
		mRaidoGroupSuggest.setOnCheckedChangeListener(mChangeSuggest);
		
		mSuggestChooseBtn = (Button) findViewById(R.id.suggest_choose_btn);
		mSuggestChooseBtn.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				showDialog(Constants.SUGGEST_CHOOSE_DIALOG);
			}
		});
		
		mRaidoGroupHj = (RadioGroup) findViewById(R.id.radio_group_hj);
		mRaidoGroupHj.setOnCheckedChangeListener(mChangeHj);
		
		
		Intent intent = getIntent();
		// bundle is used without a null check, so the activity has to be started with extras.
		Bundle bundle = intent.getExtras();
		docSavePath = bundle.getString("docSavePath");
		imgId = bundle.getString("IMG_ID");
		hisSavePaths = bundle.getStringArrayList("hisSavePaths");
		attachSavePaths = bundle.getStringArrayList("attachSavePaths");
		mFileIdPaths = bundle.getStringArrayList("fileIdPaths");
		mAttachFileIdPaths = bundle.getStringArrayList("attachfileIdPaths");
		
		LogUtil.d("ApproveActivity", "hisSavePaths"+hisSavePaths);
		LogUtil.d("ApproveActivity", "attachSavePaths"+attachSavePaths);
		LogUtil.d("ApproveActivity", "docSavePath"+docSavePath);
		LogUtil.d("ApproveActivity", "mFileIdPaths"+mFileIdPaths);
		LogUtil.d("ApproveActivity", "mAttachFileIdPaths"+mAttachFileIdPaths);
		
		if (bundle.containsKey("ASSIGNMENT_ID"))
		{
			mAssignmentId = bundle.getString("ASSIGNMENT_ID");
		}
		if (bundle.containsKey("SUBMIT_TYPE"))
		{
			mSubmitType = bundle.getString("SUBMIT_TYPE");
		}
		// A new handling starts without the step and users chosen in the last one.
		mActDefUniqueId = mActDefName = mSbNextActors = mOrganNames = null;
		
		// Only warns; loading goes on with the null value.
		if (mAssignmentId == null || mSubmitType == null)
		{
			Toast.makeText(this, "数据异常(公文ID为空或者提交类型为空),请刷新重试.", Toast.LENGTH_LONG).show();
		}
		
		//如果从intent取出来的值不正确,则从db取正文附件
		DocDao dao = new DocDao(this.getApplicationContext());
		// The first DOC record's path is used, and only when it is not null.
		if(docSavePath==null||docSavePath.trim().length()<5){
			List<Doc> list = dao.getDocs(mAssignmentId,"DOC");
			if(list.size()>0){
				String path = list.get(0).getPath();
				if(path!=null){
					docSavePath = path;
				}
			}
		}
		// History and attachment paths from the database skip null and duplicate entries.
		if(hisSavePaths==null||hisSavePaths.size()==0){
			hisSavePaths = new ArrayList<String>();
			List<Doc> hisList = dao.getDocs(mAssignmentId,"HISTORY");
			if(hisList.size()>0){
				for(int i=0;i<hisList.size();i++){
					String path = hisList.get(i).getPath();
					if(path!=null&&!hisSavePaths.contains(path)){
						hisSavePaths.add(path);
					}
				}
			}
		}
		if(attachSavePaths==null||attachSavePaths.size()==0){
			attachSavePaths = new ArrayList<String>();
			List<Doc> attachList = dao.getDocs(mAssignmentId,"ATTACH");
			if(attachList.size()>0){
				for(int i=0;i<attachList.size();i++){
					String path = attachList.get(i).getPath();
					if(path!=null&&!attachSavePaths.contains(path)){
						attachSavePaths.add(path);
					}
				}
			}
		}
		dao.close();
		mSuggestText = (EditText)findViewById(R.id.edit_aggust);
		// 恢复上次退出时保存的意见草稿
		mSuggestText.setText(mSharedPreferences.getString(SUGGEST_SAVE+"_"+mAssignmentId, ""));
        
        ebenImageShouldSubmit = intent.getBooleanExtra("has_eben_image", false);
		
		// The progress stays up through the opinion and assignment-type queries: mHandler hides it
		// on each result and shows it again before the next query.
		mDefaultProgress.show();

		// Built now but started only from the opinion-success branch of mHandler, so the
		// assignment type is fetched after the templates load.
		mHqStatusJob = new BackGroundThread(new Object[]{
				ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/issign/iscountersign.jsp", 0, Constants.mBackGroundJobType[4]},
				this, mHandler);
		
		
		// mSubmitType is captured here, after the intent has been read.
		mHjBackJob = new BackGroundThread(new Object[]{
				ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/queryEdocNextActs.jsp", mSubmitType,
				Constants.mBackGroundJobType[0]}, this, mHandler);
		
		mOpinionJob = new BackGroundThread(new Object[]{
				ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/queryFormopinion.jsp", 0,
				Constants.mBackGroundJobType[3]}, this, mHandler);
		// Only the opinion job starts here; mHandler drives the rest of the chain.
		mOpinionJob.start();
		aWellcome.setText("公文审批");
		LoginDao loginDao = new LoginDao(this.getApplicationContext());
		LoginInfoBean bean = loginDao.getLoginInfo();
		if (bean != null&&bean.getmUserInfo() != null) {
			// username is later sent with each attachment upload; replace strips the given word
			// wherever it appears.
			username = bean.getmUserInfo().getUserShowName().replace("同志","");
		}else{
			username = "";
		}
		loginDao.close();
	}

	/**
	 * Fetches assignment info off the main thread. When its hasOptionArea is "1", it shows the
	 * opinion area and keeps opinionHtmlField for submitBanli.
	 */
	private void getOpinionData() {
		new SafeAsyncTask<Void, Void, AssignmentInfo.ExtPropStr>(this) {
			@Override protected void onSafePostExecute(AssignmentInfo.ExtPropStr extPropStr) {
				if (ValidateUtil.isNotEmpty(extPropStr) && "1".equals(extPropStr.hasOptionArea)) {
					mLLAggust.setVisibility(View.VISIBLE);
					mOpinionHtmlField = extPropStr.opinionHtmlField;
				}
			}

			@Override protected AssignmentInfo.ExtPropStr doInBackground(Void... params) {
				return mHttpClientService.queryEdocAssignmentInfo(mAssignmentId);
			}
		}.execute();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		String content = mSuggestText.getText().toString();
        mSharedPreferences.edit().putString
        		(SUGGEST_SAVE+"_"+mAssignmentId, content).commit();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		if (mHjBackJob != null)
		{
			mHjBackJob.stop();
		}
		
		if (mClrBackJob != null)
		{
			mClrBackJob.stop();
		}
		
		if (mSubmitJob != null)
		{
			mSubmitJob.stop();
		}
		
		if (mOpinionJob != null) {
			mOpinionJob.stop();
		}
	}
	
	@Override
	public void doBackGround(Object[] objs)
	{
		
		Bundle data = null;
		Message msg = null;
		int jobType = -1;
		try
		{
			msg = new Message();
			data = new Bundle();
			
			HttpClientService httpClientService = new HttpClientService(this.getApplicationContext(),getClass().getName());
			
			jobType = Integer.parseInt(objs[2].toString());
			
			Params params = new Params();
			params.mAssignmentId = mAssignmentId;
			
			if (jobType == Constants.mBackGroundJobType[0])
			{
				
				params.mSubmitType = objs[1].toString();
				JSONObject result = httpClientService.getWaitingDocumentNextStep(objs[0].toString(),
						params.mAssignmentId, params.mSubmitType);
				
				// status must be present and true; otherwise the step query counts as failed.
				if (result.has("status") && result.getBoolean("status"))
				{
					JSONArray jsonArray = result.getJSONArray("result");
					
					// An empty list means the document has no further step. The confirm dialog
					// then asks to finish the document, and the step and handler checks in onClick
					// are skipped.
					if (jsonArray == null || jsonArray.length() == 0) {
						mNoNextStep = true;
					} else {
						mNoNextStep = false;
					
					
					
					// Entries with a blank actDefName are skipped and their slots stay null. Code
					// that loops over mHj skips those null entries.
					mHj = new HJ[jsonArray.length()];
					for (int i = 0; i < jsonArray.length(); i++)
					{
						
						JSONObject obj = jsonArray.getJSONObject(i);
						if (JsonUtils.isBlank(obj, "actDefName"))
						{
							continue;
						}
						
						mHj[i] = new HJ();
						if (!JsonUtils.isBlank(obj, "actDefName"))
						{
							mHj[i].actDefName = obj.getString("actDefName");
						}
						
						if (!JsonUtils.isBlank(obj, "actDefId"))
						{
							mHj[i].actDefId = obj.getString("actDefId");
						}
						
						if (!JsonUtils.isBlank(obj, "actDefUniqueId"))
						{
							mHj[i].actDefUniqueId = obj.getString("actDefUniqueId");
						}
						
						if (!JsonUtils.isBlank(obj, "actType"))
						{
							mHj[i].actType = obj.getString("actType");
						}
						
						if (!JsonUtils.isBlank(obj, "isCounterSignature"))
						{
							mHj[i].isCounterSignature = obj.getString("isCounterSignature");
						}
						
						RadioButton rb = new RadioButton(ApproveActivity.this);
						// The ids 100 + i link each radio button back to its HJ in mChangeHj.
						rb.setId(100 + i);
						// A single step is pre-checked. When mHandler adds it to the group, the
						// group reports the check to mChangeHj, so that step's handlers load
						// without a tap.
						if (i == 0&&mHj.length==1)
						{
							rb.setChecked(true);
						}
						else
						{
							rb.setChecked(false);
						}
						if(ModuleConfig.isPadSystem()) {
						    rb.setTextSize(20);
						}
						rb.setText(mHj[i].actDefName);
						mHj[i].radioButton = rb;
					}
				}
				
					msg.what = Constants.JOB_HJ_SUC;
				}
				else
				{
					msg.what = Constants.JOB_HJ_WRONG;
				}
			}
			else if (jobType == Constants.mBackGroundJobType[1])
			{
				
				// objs[1] is the picked step's actDefUniqueId, passed in by mChangeHj.
				params.mActDefUniqueId = objs[1].toString();
				JSONObject result = httpClientService.getWaitingDocumentNextStepParticipants(objs[0].toString(),
						params.mAssignmentId, params.mActDefUniqueId);
				
				if (result.has("status") && result.getBoolean("status"))
				{
					JSONArray jsonArray = result.getJSONArray("result");
					
					// A fresh map per query drops the handlers of any earlier step.
					map = new MyMap();
					
					for (int i = 0; i < jsonArray.length(); i++)
					{
						JSONObject obj = jsonArray.getJSONObject(i);
						if (JsonUtils.isBlank(obj, "organName"))
						{
							continue;
						}
						
						CLR clr = new CLR();
						if (!JsonUtils.isBlank(obj, "organCode"))
						{
							clr.organCode = obj.getString("organCode");
						}
						
						if (!JsonUtils.isBlank(obj, "organId"))
						{
							clr.organId = obj.getString("organId");
						}
						
						if (!JsonUtils.isBlank(obj, "organName"))
						{
							clr.organName = obj.getString("organName");
						}
						
						if (!JsonUtils.isBlank(obj, "porganName"))
						{
							clr.proganName = obj.getString("porganName");
						}
						
						CheckBox box = new CheckBox(ApproveActivity.this);
						box.setId(1000 + i);
						if(ModuleConfig.isPadSystem()) {
		                    box.setTextSize(20);
		                }
						// Only a lone entry in the reply is pre-checked; the count includes
						// entries skipped for a blank organName.
						if (i == 0&&jsonArray.length()==1)
						{
							box.setChecked(true);
							
						}
						else
						{
							box.setChecked(false);
							
						}
						box.setText(clr.organName);
						
						clr.checkBox = box;
						// The group key is the parent organ name, and map.get(key) later returns
						// every CLR put under it.
						map.put(clr.proganName, clr);
					}
					
					msg.what = Constants.JOB_CLR_SUC;
				}
				else
				{
					msg.what = Constants.JOB_CLR_WRONG;
				}
			}
			else if (jobType == Constants.mBackGroundJobType[2])
			{
				// objs[1] is the Params built in submitBanli; a null SMS flag is sent as "0".
				Params mparams = (Params) objs[1];
				JSONObject result = httpClientService.getWaitingDocumentSubmit(objs[0].toString(),
						mparams.mAssignmentType, 
						mparams.mAssignmentId, mparams.mActDefUniqueId,
						mparams.mNextActorId, mparams.mOpinion,mparams.ishide,
						mparams.mSms!=null?mparams.mSms:"0",mparams.imgId);
				
				if (result.has("status") && result.getBoolean("status"))
				{
					WriteLogUtil.writeBydate("办理结果:"+result, getClass().getName());
					msg.what = Constants.JOB_SUBMIT_SUC;
				}
				else
				{
					msg.what = Constants.JOB_SUBMIT_WRONG;
					WriteLogUtil.writer(new Date().toLocaleString() + getClass().getName() + "    " + "办理失败");
				}
			}
			else if (jobType == Constants.mBackGroundJobType[3])
			{
				JSONObject result = null;
				try
				{
					
					// Exceptions from this call are caught here. They leave result null, so the
					// failure code is sent without reaching the outer catch.
					result = httpClientService.getOpinion(objs[0].toString(), params.mAssignmentId);
					
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				if (result != null && result.has("status") && result.getBoolean("status"))
				{
					JSONArray jsonArray = result.getJSONArray("result");
					// Server templates replace the static defaults; an entry without
					// OPTION_TEMPLATE leaves its slot null.
					opinions = new String[jsonArray.length()];
					opionRadio = new ApproveActivity.OPION[jsonArray.length()];
					for (int i = 0; i < jsonArray.length(); i++)
					{
						JSONObject obj = jsonArray.getJSONObject(i);
						if (obj.has("OPTION_TEMPLATE"))
						{
							opinions[i] = obj.getString("OPTION_TEMPLATE");
						}
					}
					
					for (int i = 0; i < opinions.length; i++)
					{
						
						opionRadio[i] = new ApproveActivity.OPION();
						RadioButton rb = new RadioButton(ApproveActivity.this);
						// The ids 1000 + i are matched by mChangeSuggest only against opionRadio.
						rb.setId(1000 + i);
						if (i == 0&&opinions.length==1)
						{
							
							rb.setChecked(true);
						}
						else
						{
							rb.setChecked(false);
						}
						rb.setText(opinions[i]);
						if(ModuleConfig.isPadSystem()) {
		                    rb.setTextSize(20);
		                }
						
						opionRadio[i].radioButton = rb;
					}
					
					msg.what = Constants.JOB_OPINION_SUC;
				}
				else
				{
					msg.what = Constants.JOB_OPINION_WRONG;
				}
			}else if (jobType == Constants.mBackGroundJobType[4]){
				Params mparams1 = new Params();
				mparams1.mAssignmentId = mAssignmentId;
				JSONObject result = httpClientService.getHuiqian(objs[0].toString(), mparams1.mAssignmentId);
				if (result.has("status") && result.getBoolean("status"))
				{
					JSONObject obj = result.getJSONObject("result");
					if (obj != null) {
						// getString throws JSONException for a missing key, so that case ends as
						// JOB_HUIQIAN_WRONG through the catch.
						mAssignmentType = obj.getString("assignmentType");
						if (mAssignmentType == null) {
							mAssignmentType = "0";
						}
					
					}
					msg.what = Constants.JOB_HUIQIAN_SUC;
					
				}
				else
				{
					msg.what = Constants.JOB_HUIQIAN_WRONG;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
			// The prefixed text is stored under JOB_ERROR_MSG; a null message becomes a generic
			// retry text.
			String errorInfo = e.getMessage();
			if (jobType == Constants.mBackGroundJobType[0])
			{
				msg.what = Constants.JOB_HJ_WRONG;
				WriteLogUtil.writer(new Date().toLocaleString() + getClass().getName() + "    " + "获取环节异常:"
						+ errorInfo);
				errorInfo = "获取环节异常:" + errorInfo;
				
			}
			else if (jobType == Constants.mBackGroundJobType[1])
			{
				WriteLogUtil.writer(new Date().toLocaleString() + getClass().getName() + "    " + "获取处理人异常:"
						+ errorInfo);
				msg.what = Constants.JOB_CLR_WRONG;
				errorInfo = "获取处理人异常:" + errorInfo;
			}
			else if (jobType == Constants.mBackGroundJobType[2])
			{
				msg.what = Constants.JOB_SUBMIT_WRONG;
				WriteLogUtil.writer(new Date().toLocaleString() + getClass().getName() + "    " + "服务异常:" + errorInfo);
				errorInfo = "服务异常:" + errorInfo;
			}
			else if (jobType == Constants.mBackGroundJobType[3])
			{
				WriteLogUtil.writer(new Date().toLocaleString() + getClass().getName() + "    " + "服务异常:" + errorInfo);
				msg.what = Constants.JOB_OPINION_WRONG;
				errorInfo = "服务异常:" + errorInfo;
			}
			else if (jobType == Constants.mBackGroundJobType[4]){
				msg.what = Constants.JOB_HUIQIAN_WRONG;
				errorInfo = "服务异常:" + errorInfo;
			}
			
			data.putString("JOB_ERROR_MSG", errorInfo != null ? errorInfo : "系统未知,请重试.");
			msg.setData(data);
		}
		finally
		{
			// Sent from finally, so every job ends with exactly one message, either success or
			// failure.
			mHandler.sendMessage(msg);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle args)
	{
		switch (id)
		{
		
			case Constants.SURE_DIALOG :
				LogUtil.d("ApproveActivity3333", "in commit");
				LayoutInflater mInflater = LayoutInflater.from(this);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				View view = mInflater.inflate(R.layout.info_sure_layout, null);
				textView = (TextView) view.findViewById(R.id.info_sure_textview);
				
				// With no further step, the text asks to finish the document instead of naming a
				// step and its handlers.
				if (mNoNextStep) {
					textView.setText("确认办结公文吗？");
				} else {
					String opinion = mSuggestText.getText().toString();
					String message;
					// For type "1", no step or handler is named in the text.
					if (!mAssignmentType.equals("1")) {
						message = "确认提交"+"【" + mActDefName + "】环节下的成员【" + mOrganNames + "】处理吗?";
					} else {
						message = "确认提交处理吗?";
					}
					textView.setText(message);
				}
				return builder.setTitle("确认提交吗？")
					.setView(view)
					.setPositiveButton("确认", new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
                            // The confirm button submits with the SMS flag "1".
                            sms = "1";
                            
				            LogUtil.d("ApproveActivity", "docSavePath"+docSavePath);
				            LogUtil.d("ApproveActivity", "hisSavePaths"+hisSavePaths);
				            LogUtil.d("ApproveActivity", "attachSavePaths"+attachSavePaths);
				            
				            // With no document path and both lists empty, the decision is posted
				            // at once. Otherwise the files go up first, and SubmitFileRunnable's
				            // success message (what 1) calls submitBanli. An empty but non-null
				            // docSavePath still takes the upload branch, where it is then skipped.
				            if(docSavePath==null&&hisSavePaths.size()<=0&&attachSavePaths.size()<=0){
				            	submitBanli();
				            }
				            else{
				            	mDefaultProgress = new DefaultProgress(ApproveActivity.this,"正在上传文件,请稍候...");
				            	mDefaultProgress.show();
				            	new Thread(new SubmitFileRunnable()).start();
				            }
						}
					}).setNeutralButton("取消", new DialogInterface.OnClickListener()
					{
						
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							
						}
					}).create();
			// Not returned as a managed dialog: it is built and shown here and null is returned,
			// so each open rebuilds the list from opionRadio.
			case Constants.SUGGEST_CHOOSE_DIALOG :
				AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
				builder1.setTitle("选择意见");
				View overView = LayoutInflater.from(this).inflate(R.layout.suggest_view, null);
				LinearLayout slay = (LinearLayout) overView.findViewById(R.id.slay);
				((TextView)overView.findViewById(R.id.title)).setText("选择意见");
				LinearLayout.LayoutParams overlontainerlp = new LinearLayout.LayoutParams
						(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				lp2.leftMargin = 20;
				slay.removeAllViews();
				
				// Nothing is shown when no templates were loaded.
				if (opionRadio != null && opionRadio.length > 0)
				{
					for (int i = 0; i < opionRadio.length; i++)
					{
						LinearLayout l = new LinearLayout(this);
						l.setOrientation(LinearLayout.HORIZONTAL);
						l.setBackgroundResource(R.drawable.radio_bottom);
						TextView tv1 = new TextView(this);
						tv1.setTextSize(22f);
						tv1.setGravity(Gravity.CENTER_VERTICAL);
						// Each row holds a number and the template text, and MyOnClickListener
						// reads child 1, the text. i + 1 + "." is evaluated left to right, so i =
						// 0 gives "1.".
						tv1.setText(i + 1 + ".");
						tv1.setPadding(0, ViewMesureUtils.dip2px(this, 12), 0, ViewMesureUtils.dip2px(this, 12));
						l.addView(tv1, lp2);
						
						TextView tv2 = new TextView(this);
						tv2.setText(opionRadio[i].radioButton.getText().toString());
						tv2.setTextSize(22f);
						tv2.setGravity(Gravity.CENTER_VERTICAL);
						tv2.setSingleLine();
						tv2.setMaxEms(20);
						tv2.setEllipsize(TextUtils.TruncateAt.END);
						
						tv2.setPadding(0, ViewMesureUtils.dip2px(this, 12), 0, ViewMesureUtils.dip2px(this, 12));
						l.addView(tv2, lp);
						
						slay.addView(l, overlontainerlp);
						
					}
					
					AlertDialog dialog = builder1.create();
					
					for (int i = 0; i < slay.getChildCount(); i++)
					{
						((LinearLayout) slay.getChildAt(i)).setOnClickListener(new MyOnClickListener(dialog));
					}
					
					Display display = getWindowManager().getDefaultDisplay();
					dialog.show();
					// Content is set after show, so the inflated layout with its own title
					// replaces the builder's standard layout.
					dialog.setContentView(overView);
					WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
					// The dialog takes 65% of the screen each way: a 1080 × 1920 display gives a
					// 702 × 1248 dialog.
					p.width = (int) (display.getWidth() * 0.65);
					p.height = (int) (display.getHeight() * 0.65);
					dialog.getWindow().setAttributes(p);
				}
				
				break;
			case Constants.ACTOR_LIST_DIALOG :
				
				LayoutInflater mil = LayoutInflater.from(this);
				
				AlertDialog.Builder fbuilder = new AlertDialog.Builder(this);
				View fview = mil.inflate(R.layout.actors_sort_layout, null);
				ListView alist = (ListView) fview.findViewById(R.id.actor_list);
				// The list shows mActorAdapter, which onClick fills with the checked handlers in
				// submission order.
				alist.setAdapter(mActorAdapter);
				alist.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
					{
						// Position 0 is already first, so tapping it changes nothing.
						if (arg2 == 0)
						{
							return;
						}
						
						// The tapped handler moves to the front and the rest keep their order: [A,
						// B, C] with C tapped becomes [C, A, B].
						CLR current = mActorAdapter.actorsList.get(arg2);
						mActorAdapter.actorsList.remove(arg2);
						ArrayList<CLR> actorsTemp = new ArrayList<ApproveActivity.CLR>();
						actorsTemp.add(current);
						actorsTemp.addAll(mActorAdapter.actorsList);
						mActorAdapter.actorsList = actorsTemp;
						
						mActorAdapter.notifyDataSetChanged();
					}
				});
				
				return fbuilder.setTitle("调整处理人顺序\n点击处理人置顶").setView(fview)
						
						.setPositiveButton("确定", new DialogInterface.OnClickListener()
						{
							
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								
								
								StringBuilder nOrganIds = new StringBuilder();
								StringBuilder nOrganNames = new StringBuilder();
								// Ids and names are rebuilt from the reordered list, so this order
								// is what submitBanli sends.
								for (CLR clr : mActorAdapter.actorsList)
								{
									nOrganIds.append(clr.organId);
									nOrganIds.append(",");
									
									nOrganNames.append(clr.organName);
									nOrganNames.append(",");
								}
								
								try
								{
									// Trims the trailing comma, so "11,12," becomes "11,12". An
									// empty list makes substring(0, -1) throw, which leaves null.
									mSbNextActors = nOrganIds.toString().substring(0, nOrganIds.toString().length() - 1);
									
								}
								catch (Exception e)
								{
									mSbNextActors = null;
									e.printStackTrace();
								}
								
								try
								{
									mOrganNames = nOrganNames.toString().substring(0, nOrganNames.toString().length() - 1);
									
								}
								catch (Exception e)
								{
									mOrganNames = null;
									e.printStackTrace();
								}
								
								// The cached confirm dialog is updated before it is shown again;
								// the first time, onCreateDialog sets the text itself.
								if (textView != null)
								{
									String opinion = mSuggestText.getText().toString();
									String message;
									if (!mAssignmentType.equals("1")) {
										message = "确认提交"+"【" + mActDefName + "】环节下的成员【" + mOrganNames + "】处理吗?\n处理意见为:"
												+ mOpinion + ".";
									} else {
										message = "确认提交处理吗?\n处理意见为:"
												+ mOpinion + ".";
									}
									textView.setText(message);
								}
								
								showDialog(Constants.SURE_DIALOG);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener()
					{
						
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							
						}
					}).create();
		}
		return null;
	}
	
	/**
	 * Matches checkedId against each step's radio id and skips null slots in mHj. For the picked
	 * step it clears the old handler list, starts a fresh handler query, and records the step's id
	 * and name for submission.
	 */
	private RadioGroup.OnCheckedChangeListener mChangeHj = new RadioGroup.OnCheckedChangeListener()
	{
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			
			if (mHj == null || mHj.length == 0)
			{
				return;
			}
			
			for (HJ hj : mHj)
			{
				if (hj != null && checkedId == hj.radioButton.getId())
				{
					
					hj.radioButton.setChecked(true);
					mContainerClr.removeAllViews();
					
					mClrBackJob = new BackGroundThread(new Object[]{
							ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/queryEdocNextActors.jsp",
							hj.actDefUniqueId, Constants.mBackGroundJobType[1]}, ApproveActivity.this, mHandler);
					
					mClrBackJob.start();
					
					mActDefUniqueId = hj.actDefUniqueId;
					mActDefName = hj.actDefName;
					// The old progress is hidden before a new one naming the step replaces it.
					if (mDefaultProgress != null) {
						mDefaultProgress.hidden();
					}
					mDefaultProgress = new DefaultProgress(ApproveActivity.this, "获取环节【" + mActDefName + "】处理人");
					mDefaultProgress.show();
					return;
				}
			}
		}
	};
	
	/**
	 * Copies the picked template into the opinion box, replacing any typed text, and moves the
	 * cursor to the end.
	 */
	private RadioGroup.OnCheckedChangeListener mChangeSuggest = new RadioGroup.OnCheckedChangeListener()
	{
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			
			if (opionRadio == null || opionRadio.length == 0)
			{
				return;
			}
			
			for (ApproveActivity.OPION opion : opionRadio)
			{
				
				if (checkedId == opion.radioButton.getId())
				{
					
					opion.radioButton.setChecked(true);
					mSuggestText.setText(opion.radioButton.getText().toString());
					mSuggestText.setSelection(mSuggestText.getText().length());
				return;
				}
			}
		}
	};
	
	/**
	 * Created on the main thread, so results from the job and upload threads are handled there.
	 * Each message first hides the current progress.
	 */
	Handler mHandler = new Handler()
	{
		
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			if (mDefaultProgress != null)
			{
				mDefaultProgress.hidden();
			}
			
			switch (msg.what)
			{
				// 文件全部上传完成后提交办理
				case 1 :
					submitBanli();
					break;
				case 2 :
					Toast.makeText(ApproveActivity.this, "正文信息上传失败，请重试", Toast.LENGTH_LONG).show();
					break;
				case 3 :
					Toast.makeText(ApproveActivity.this, "正文修订记录上传失败，请重试", Toast.LENGTH_LONG).show();
					break;
				
				// Step radio buttons made in doBackGround are added now, leaving out the null
				// slots.
				case Constants.JOB_HJ_SUC :
					
					if (mHjBackJob != null)
					{
						mHjBackJob.stop();
					}
					mRaidoGroupHj.removeAllViews();
					if (mHj != null && mHj.length > 0)
					{
						for (HJ hj : mHj)
						{
							if (hj != null)
							{
								mRaidoGroupHj.addView(hj.radioButton);
							}
						}
					}
					
					break;
				
				case Constants.JOB_CLR_SUC :
					
					LogUtil.e("ApproveActivity", "in JOB_CLR_SUC ");
					if (mClrBackJob != null)
					{
						mClrBackJob.stop();
					}
					
					LinearLayout.LayoutParams containerlp = new LinearLayout.LayoutParams
					(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					containerlp.gravity = Gravity.CENTER_VERTICAL;
					
					LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(
							0, LinearLayout.LayoutParams.WRAP_CONTENT);
					clp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
					clp.weight = 1;
					
					LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					dlp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
					dlp.rightMargin = 10;
					
					mContainerClr.removeAllViews();
					Iterator it = map.getMap().keySet().iterator();
					// With several parent groups, each group gets a header check box that ticks or
					// clears all its members and an arrow that shows or hides them. Groups start
					// collapsed.
					if (map != null && map.getMap().size() > 1)
					{	
						LogUtil.e("ApproveActivity", " in map.getMap().size() > 1 ");
						
						while (it.hasNext())
						{
							
							String key = (String) it.next();
							LinearLayout container = new LinearLayout(ApproveActivity.this);
							container.setBackgroundResource(R.drawable.checkbox_line);
							container.setOrientation(LinearLayout.HORIZONTAL);
							
							CheckBox top = new CheckBox(ApproveActivity.this);
							top.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
							top.setText(key);
	                        top.setTextColor(Color.rgb(255, 255, 255));
							container.addView(top, clp);
							
							ImageView arror = new ImageView(ApproveActivity.this);
							arror.setImageResource(R.drawable.down_log);
							container.addView(arror, dlp);
							
							mContainerClr.addView(container, containerlp);
							
							List<Object> list = map.get(key);
							
	                        final LinearLayout checklist = 
	                                new LinearLayout(ApproveActivity.this);
	                        checklist.setBackgroundColor(Color.rgb(255, 255, 255));
	                        checklist.setOrientation(LinearLayout.VERTICAL);
							for (int i = 0; i < list.size(); i++)
							{
								CLR clr = (CLR) list.get(i);
	                            checklist.addView(clr.checkBox);
							}
	                        checklist.setVisibility(View.GONE);
	                        mContainerClr.addView(checklist, containerlp);
	                        
	                        top.setOnClickListener(new View.OnClickListener()
	                        {
	                            
	                            @Override
	                            public void onClick(View v)
	                            {
	                                
	                                LogUtil.e("ApproveActivity", "click ");
	                                CheckBox cbx = (CheckBox) v;
	                                // The header text is the group key, so this fetches that
	                                // group's members.
	                                List<Object> list = map.get(cbx.getText().toString());
	                                if (cbx.isChecked())
	                                {
	                                    for (int x = 0; x < list.size(); x++)
	                                    {
	                                        
	                                        CLR clr = (CLR) list.get(x);
	                                        clr.checkBox.setChecked(true);
	                                    }
	                                }
	                                else
	                                {
	                                    for (int x = 0; x < list.size(); x++)
	                                    {
	                                        
	                                        CLR clr = (CLR) list.get(x);
	                                        clr.checkBox.setChecked(false);
	                                    }
	                                    
	                                }
	                            }
	                        });
	                        
							arror.setOnClickListener(new View.OnClickListener()
							{
								
								@Override
								public void onClick(View v)
								{
									
									ImageView arror = (ImageView) v;
									// The arrow toggles the group's list and swaps its icon to
									// match.
									if (checklist.getVisibility() == View.GONE)
									{
										checklist.setVisibility(View.VISIBLE);
										arror.setImageResource(R.drawable.up_log);
									}
									else
									{
										checklist.setVisibility(View.GONE);
										arror.setImageResource(R.drawable.down_log);
										
									}
								}
							});
						}
					}
					else if (map != null && map.getMap().size() == 1)
					{
						LogUtil.e("ApproveActivity", " in map.getMap().size() == 1 ");
						if (it.hasNext())
						{
							
							String key = (String) it.next();
							List<Object> list = map.get(key);
							for (int i = 0; i < list.size(); i++)
							{
								final CLR aclr = (CLR) list.get(i);
								aclr.checkBox.setText(aclr.organName + "[" + aclr.proganName + "]");
								aclr.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
								{
									
									@Override
									public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
									{
										
										if (isChecked)
										{
											// mIndex counts ticks: ticking C then A gives C.sort =
											// 1 and A.sort = 2, so the sort in onClick puts C
											// before A. A box pre-checked in doBackGround keeps
											// sort 0, because the listener is attached afterwards.
											mIndex++;
										}
										else
										{
											mIndex--;
										}
										
										aclr.sort = mIndex;
									}
								});
								mContainerClr.addView(aclr.checkBox);
								
							}
						}
					}
					
					break;
				
				case Constants.JOB_OPINION_SUC :
					if (mOpinionJob != null) {
						mOpinionJob.stop();
					}
					
					mRaidoGroupSuggest.removeAllViews();
					mSuggestChooseBtn.setVisibility(View.GONE);
					if (opionRadio != null && opionRadio.length > 0)
					{
						mSuggestChooseBtn.setVisibility(View.VISIBLE);
						// A lone template comes checked; adding it must not replace the restored draft.
						mRaidoGroupSuggest.setOnCheckedChangeListener(null);
						for (ApproveActivity.OPION option : opionRadio)
						{
							mRaidoGroupSuggest.addView(option.radioButton);
						}
						mRaidoGroupSuggest.setOnCheckedChangeListener(mChangeSuggest);
					}
					
					// The progress is shown again for the assignment-type query that starts next.
					mDefaultProgress.show();
					mHqStatusJob.start();
					break;
				
				case Constants.JOB_SUBMIT_SUC :
					
					if (mSubmitJob != null)
					{
						mSubmitJob.stop();
					}
					
					Toast.makeText(ApproveActivity.this, "办理成功!", Toast.LENGTH_LONG).show();
					
					// The submission succeeded, so the locally stored document records for this
					// assignment are removed.
					DocDao dao = new DocDao(getApplicationContext());
                    dao.delete(mAssignmentId);
                    dao.close();
					
					// The caller receives RESULT_OK with the action APPROVE_SUCCESS.
					Intent intent = new Intent();
					intent.setAction("APPROVE_SUCCESS");
					ApproveActivity.this.setResult(Activity.RESULT_OK, intent);
					
					ApproveActivity.this.finish();
					
					break;
				
					case Constants.JOB_HUIQIAN_SUC:
						// For type "1" nothing more is loaded, since no steps or handlers are
						// needed.
						if (!mAssignmentType.equals("1")) {
							mDefaultProgress = new DefaultProgress(ApproveActivity.this, "获取流程处理环节");
						
							mDefaultProgress.show();
							mHjBackJob.start();
						}
					
					break;
					
				// Any failed job ends the screen; the toast depends only on whether a network is
				// active, not on which job failed.
				case Constants.JOB_HJ_WRONG :
				case Constants.JOB_CLR_WRONG :
				case Constants.JOB_SUBMIT_WRONG :
				case Constants.JOB_OPINION_WRONG :
				case Constants.JOB_HUIQIAN_WRONG :
					
					if (!new NetWorkImpl(ApproveActivity.this).hasNetWorkActivite())
					{
						ToastUtil.showToast(ApproveActivity.this, "目前网络不可用,请检查网络或稍后重试！");
					}
					else
					{
						ToastUtil.showToast(ApproveActivity.this, "网络连接异常，请检查网络或稍后重试！");
					}
					
					ApproveActivity.this.finish();
					
					break;
				// Upload failures reported by SubmitFileRunnable only toast, which leaves the
				// screen open to try again.
				case WhatConstants.DocumentProcess_SUBMIT_INFO_ERROR:
					Toast.makeText(ApproveActivity.this, "正文信息上传失败，请重试", Toast.LENGTH_LONG).show();
					break;
				case WhatConstants.DocumentProcess_SUBMIT_HISTORY_ERROR:
					Toast.makeText(ApproveActivity.this, "正文修订记录上传失败，请重试", Toast.LENGTH_LONG).show();
					break;
				case WhatConstants.DocumentProcess_SUBMIT_ATTACH_ERROR:
					Toast.makeText(ApproveActivity.this, "附件上传失败，请重试", Toast.LENGTH_LONG).show();
					break;
				case WhatConstants.DocumentProcess_INFO_REMOVE_ERROR:
					Toast.makeText(ApproveActivity.this, "正文信息文档丢失,请重新下载修改保存!", Toast.LENGTH_LONG).show();					
					break;
				case WhatConstants.DocumentProcess_ATTACH_REMOVE_ERROR:
					Toast.makeText(ApproveActivity.this, "附件文档丢失,请重新下载修改保存!", Toast.LENGTH_LONG).show();					
					break;
				case WhatConstants.DocumentProcess_HISTORY_REMOVE_ERROR:
					Toast.makeText(ApproveActivity.this, "正文修订记录丢失,请重新下载修改保存!", Toast.LENGTH_LONG).show();					
					break;
				case WhatConstants.DocumentProcess_SUBMIT_ATTACH_SUCCESS:
					Toast.makeText(ApproveActivity.this, "附件上传成功", Toast.LENGTH_LONG).show();
					break;
			}
		}
	};
	
	/**
	 * Handlers of the current step, grouped by parent organ name; null until the first handler
	 * query succeeds.
	 */
	private MyMap map;
	
	/**
	 * One candidate handler with its check box; sort orders the handlers within a group before
	 * submission.
	 */
	public class CLR implements Comparable<CLR>
	{
		public String organCode;
		public String organId;
		public String organName;
		public String proganName;
		
		public CheckBox checkBox;
		
		public int position;
		
		public int sort;
		
		@Override
		public int compareTo(CLR another)
		{
			
			// Orders ascending by sort. The values are small tick counts, so the subtraction stays
			// in range.
			return this.sort - another.sort;
		}
	}
	
	/**
	 * One next step from the server, with the radio button that selects it.
	 */
	class HJ
	{
		public String actDefId;
		public String actDefUniqueId;
		public String actType;
		
		public String actDefName;
		
		public String isCounterSignature;
		
		public RadioButton radioButton;
		
	}
	
	/**
	 * Handles a tap on a row of the template dialog: it copies the row's text view (child 1) into
	 * the opinion box, puts the cursor at its end and closes the dialog.
	 */
	public class MyOnClickListener implements View.OnClickListener
	{
		private AlertDialog dialog;
		
		public MyOnClickListener(AlertDialog dialog)
		{
			
			this.dialog = dialog;
		}
		
		@Override
		public void onClick(View v)
		{
			
			LinearLayout l = (LinearLayout) v;
			mSuggestText.setText(((TextView) l.getChildAt(1)).getText().toString());
			mSuggestText.setSelection(((TextView) l.getChildAt(1)).getText().toString().length());
			
			dialog.dismiss();
		}
	}
	
	class OPION
	{
		public RadioButton radioButton;
	}
	
	/**
	 * Backs the reorder list. Tapping an item replaces actorsList with a new list, and its order
	 * is the submission order.
	 */
	class ActorsAdapter extends BaseAdapter
	{
		
		ArrayList<CLR> actorsList = new ArrayList<ApproveActivity.CLR>();
		
		@Override
		public int getCount()
		{
			return actorsList.size();
		}
		
		@Override
		public Object getItem(int position)
		{
			return actorsList.get(position);
		}
		
		@Override
		public long getItemId(int position)
		{
			// Ids are not used; every row reports 0.
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			
			// Rows are recycled: an existing convertView is reused, and only its name text is
			// updated.
			if (convertView == null)
			{
				
				convertView = LayoutInflater.from(ApproveActivity.this).inflate(R.layout.actors_sort_list_item, null);
				
			}
			
			TextView tv = (TextView) convertView.findViewById(R.id.actor_name);
			tv.setText(actorsList.get(position).organName);
			return convertView;
		}
	}
	
	/**
	 * True when the step query returns no steps; the screen then allows finishing without a step
	 * or handlers.
	 */
	private boolean mNoNextStep = false;
    /**
     * SMS flag sent with the submission; it is set by the confirm button and by commitHandle.
     */
    String sms = "1";
    boolean ebenImageShouldSubmit = false;
    /**
     * Running tick count that orders handlers in the single-group layout.
     */
    private int mIndex = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.log_image:
			String content = mSuggestText.getText().toString();
			// Unlike onBackPressed, an empty box here does not overwrite a saved draft.
			if (content != null && !content.equals("")) {
				mSharedPreferences.edit().putString
						(SUGGEST_SAVE+"_"+mAssignmentId, content).commit();
			}
			finish();
			break;
		case R.id.sing_out:
			try {
				mOpinion = mSuggestText.getText().toString();
			} catch (Exception e) {
				mOpinion = null;
				e.printStackTrace();
			}
			// For type "1" the step and handler checks are skipped.
			if (!mAssignmentType.equals("1")) {
				if ((map == null || map.getMap().size() == 0) && !mNoNextStep) {
					Toast.makeText(ApproveActivity.this, "请选择处理环节.", Toast.LENGTH_LONG).show();
					return;
				}
			}
			
			if (mActorAdapter == null) {
				mActorAdapter = new ActorsAdapter();
			}
			
			// The list is rebuilt on every press from the current check boxes.
			mActorAdapter.actorsList.clear();
			mActorAdapter.notifyDataSetChanged();
			StringBuilder nOrganIds = new StringBuilder();
			StringBuilder nOrganNames = new StringBuilder();
			if (map != null && map.getMap().size() > 0) {
				Iterator it = map.getMap().keySet().iterator();
				while (it.hasNext()) {
					String key = (String) it.next();
					List list = map.getCLR(key);
					// Sorting by sort puts each group in tick order. When every sort is still 0,
					// the stable sort keeps the original order.
					Collections.sort(list);
					
					for (int i = 0; i < list.size(); i++) {
						CLR clr = (CLR) list.get(i);
						if (clr.checkBox.isChecked()) {
							mActorAdapter.actorsList.add(clr);
							nOrganIds.append(clr.organId);
							nOrganIds.append(",");
							nOrganNames.append(clr.organName);
							nOrganNames.append(",");
						}
					}
				}
				
				try {
					// Same comma trimming as in the reorder dialog; when no handler is checked,
					// the result is null.
					mSbNextActors = nOrganIds.toString().substring(0, nOrganIds.toString().length() - 1);
				} catch (Exception e) {
					mSbNextActors = null;
				}
				
				try {
					mOrganNames = nOrganNames.toString().substring(0, nOrganNames.toString().length() - 1);
				} catch (Exception e) {
					mOrganNames = null;
					e.printStackTrace();
				}
			}
			if (!mAssignmentType.equals("1")) {
				// Unless there is no next step, a step and at least one handler are both required.
				if ((mActDefUniqueId == null || mActDefUniqueId.toString().trim().length() == 0) && !mNoNextStep) {
					Toast.makeText(ApproveActivity.this, "请选择处理环节.", Toast.LENGTH_LONG).show();
					return;
				}
				if (nOrganIds.toString().trim().length() == 0) {
					if (!mNoNextStep) {
						Toast.makeText(ApproveActivity.this, "请选择处理人.", Toast.LENGTH_LONG).show();
						return;
					}
				}
			}
			// Order only matters with two or more handlers, so only then does the reorder dialog
			// open first.
			if (mActorAdapter != null && mActorAdapter.actorsList.size() > 1) {
				showDialog(Constants.ACTOR_LIST_DIALOG);
			} else {
				if (textView != null) {
					String opinion = mSuggestText.getText().toString();
					String message;
					if (!mAssignmentType.equals("1")) {
						message = "确认提交" + "【" + mActDefName + "】环节下的成员【" + mOrganNames + "】处理吗?\n处理意见为:" + mOpinion
							+ ".";
					} else {
						message = "确认提交处理吗?\n处理意见为:" + mOpinion + ".";
					}
					textView.setText(message);
				}
				showDialog(Constants.SURE_DIALOG);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Entry point for ApproveSmsCallback. It stores the SMS flag, then posts at once when there
	 * are no files, or uploads them first, using the same branch as the confirm button.
	 */
	final void commitHandle(String sms) {
		this.sms = sms;
		if (docSavePath == null && hisSavePaths.size() <= 0 && attachSavePaths.size() <= 0) {
			submitBanli();
		} else {
			mDefaultProgress = new DefaultProgress(ApproveActivity.this, "正在上传文件,请稍候...");
			mDefaultProgress.show();
			new Thread(new SubmitFileRunnable()).start();
		}
	}

	/**
	 * Gathers the step, handlers, opinion and SMS flag into Params and starts the submit job. Its
	 * reply arrives in mHandler as JOB_SUBMIT_SUC or JOB_SUBMIT_WRONG.
	 */
	public void submitBanli() {
		// The saved draft is dropped once the opinion is submitted.
		mSharedPreferences.edit().remove(SUGGEST_SAVE+"_"+mAssignmentId).commit();
		Params mparams = new Params();
		mparams.mAssignmentType = mAssignmentType;
		mparams.mActDefUniqueId = mActDefUniqueId;
		mparams.mAssignmentId = mAssignmentId;
		mparams.mNextActorId = mSbNextActors;
		// A non-empty opinion field from getOpinionData takes the place of the IMG_ID extra.
		if (ValidateUtil.isNotEmpty(mOpinionHtmlField)) {
			mparams.imgId = mOpinionHtmlField;
		} else {
			mparams.imgId = imgId;
		}
		mparams.mSms = sms;
		
		try {
			// The opinion is URL-encoded as UTF-8, so "ok then" is sent as "ok+then"; the raw text
			// is used only if UTF-8 is unsupported.
			mparams.mOpinion = URLEncoder.encode(mOpinion, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			mparams.mOpinion = mOpinion;
		}
		
		mSubmitJob = new BackGroundThread(new Object[]{
				ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/submitDaibanTask.jsp", mparams,
				Constants.mBackGroundJobType[2]}, ApproveActivity.this, mHandler);
		
		mDefaultProgress = new DefaultProgress(ApproveActivity.this, "正在提交,请稍候...");
		
		if (mSubmitJob != null) {
			
			mSubmitJob.start();
		}
		if (mDefaultProgress != null) {
			mDefaultProgress.show();
		}
	}
	public String username;
	private String imgId;

	// 如果有上传附件 ： 先上传附件 再提交列表
	public class SubmitFileRunnable implements Runnable{

		/**
		 * Runs on its own thread and uploads in order: the body document, each revision record,
		 * then each attachment. The first failure sends one error code to mHandler and stops. When
		 * all succeed it sends what 1, which calls submitBanli on the main thread.
		 */
		@Override
		public void run() {
			Message msg = new Message();
			String pathDoc = ServerIConst.getConnectUrlUpload() + "/signpic/returnUrl2.jsp";
			String pathHis = ServerIConst.getConnectUrlUpload() + "/signpic/returnUrl3.jsp";
			String pathAttach = ServerIConst.getConnectUrlUpload() + "/signpic/returnUrl5.jsp";
			LogUtil.d("ApproveActivity", "in upload attach");
			try {
				// Paths of five characters or fewer are skipped rather than treated as failures.
				if(docSavePath!=null&&docSavePath.trim().length()>5) {
					File file = new File(docSavePath);
					if (file.exists()) {
						String docResult = FileUtils.uploadImage(false, pathDoc, docSavePath,mAssignmentId);
						LogUtil.d("SubmitFileRunnable", "result"+docResult);
						JSONObject jsonObject = new JSONObject(docResult);
						// A reply whose status is false is logged and stops the chain. A reply
						// that is not JSON lands in the catch with the same code.
						if (!jsonObject.getBoolean("status")){
							WriteLogUtil.writeBydate("上传正文信息失败,文件路径为:"+docSavePath+",接口返回结果为:"+docResult, 
									getClass().getName());
							msg.what = WhatConstants.DocumentProcess_SUBMIT_INFO_ERROR;
							mHandler.sendMessage(msg);
							return;
						}else{
							WriteLogUtil.writeBydate("上传正文信息成功,文件路径为:"+docSavePath+",接口返回结果为:"+docResult, 
									getClass().getName());
						}
						
					}else{
						// A missing body file drops the stored records for the assignment and
						// clears docSavePath, so the next confirm no longer includes the body.
						DocDao dao = new DocDao(getApplicationContext());
						dao.delete(mAssignmentId);
						dao.close();
						docSavePath = null;
						msg.what = WhatConstants.DocumentProcess_INFO_REMOVE_ERROR;
						mHandler.sendMessage(msg);
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg.what = WhatConstants.DocumentProcess_SUBMIT_INFO_ERROR;
				mHandler.sendMessage(msg);
				return ;
			}
			
			// Each revision file is uploaded with the assignment id; a missing file stops
			// everything with the history-missing code.
			for (int i = 0; i < hisSavePaths.size(); i++) {
				String hisPath = hisSavePaths.get(i);
				if(hisPath!=null&&hisPath.trim().length()>5) {
					File file = new File(hisPath);
					try {
						if (file.exists()) {
							String hisResult = FileUtils.uploadWordEditRecord(false, pathHis, hisPath,mAssignmentId);
							JSONObject jsonObject = new JSONObject(hisResult);
							if (!jsonObject.getBoolean("status")){
								WriteLogUtil.writeBydate("上传正文修订记录失败,文件路径为:"+hisPath+",接口返回结果为:"+hisResult, 
										getClass().getName());
								msg.what = WhatConstants.DocumentProcess_SUBMIT_HISTORY_ERROR;
								mHandler.sendMessage(msg);
								return;
							}else{
								WriteLogUtil.writeBydate("上传正文修订记录成功,文件路径为:"+hisPath+",接口返回结果为:"+hisResult, 
										getClass().getName());
								file.delete();
								// Uploaded revision files are deleted and removed from the list.
								// i-- keeps the next entry from being skipped: in [a, b], removing
								// a at 0 moves b to 0, which is read next.
								hisSavePaths.remove(i);
								i--;
							}
						}else{
							msg.what = WhatConstants.DocumentProcess_HISTORY_REMOVE_ERROR;
							mHandler.sendMessage(msg);
							return;
						}
					}
					catch (Exception e) {
						msg.what = WhatConstants.DocumentProcess_SUBMIT_HISTORY_ERROR;
						mHandler.sendMessage(msg);
						return;
					}
				}
			}
			for (int i = 0; i < attachSavePaths.size(); i++) {
				LogUtil.d("SubmitFileRunnable", "attachSavePaths"+attachSavePaths);
				LogUtil.d("SubmitFileRunnable", "mAttachFileIdPaths"+mAttachFileIdPaths);
				String attachPath = attachSavePaths.get(i);
				if(attachPath!=null&&attachPath.trim().length()>5) {
					File file = new File(attachPath);
					try {
						if (file.exists()) {
							// Attachments are uploaded with username instead of the assignment id.
							// Unlike revision files, they stay in the list and on disk after
							// success.
							String attachResult = FileUtils.uploadAttachRecord(false,pathAttach,attachPath,username);
							JSONObject jsonObject = new JSONObject(attachResult);
							if (!jsonObject.getBoolean("status")){
								msg.what = WhatConstants.DocumentProcess_SUBMIT_ATTACH_ERROR;
								mHandler.sendMessage(msg);
								return;
							}else{
								// The toast has to run on the main thread, so it is posted there.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ToastUt.showShort("附件上传成功");
									}
								});
								WriteLogUtil.writeBydate("上传附件成功,文件路径为:"+attachPath+",接口返回结果为:"+attachResult, 
										getClass().getName());
							}
						}else{
							msg.what = WhatConstants.DocumentProcess_ATTACH_REMOVE_ERROR;
							mHandler.sendMessage(msg);
							return;
						}						
					} catch (Exception e) {
						msg.what = WhatConstants.DocumentProcess_SUBMIT_ATTACH_ERROR;
						mHandler.sendMessage(msg);
						return;
					}
				}
			}
			// Reaching this point means every upload succeeded, and handler case 1 then submits.
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}
	
}
