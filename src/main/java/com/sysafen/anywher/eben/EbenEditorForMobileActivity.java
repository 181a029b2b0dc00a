/*
 * An Android screen where the user writes an approval opinion for one document, either by drawing
 * on a canvas or by typing text, and sends it to the server. onCreate reads the document id, image
 * path and opinion id from the intent, then starts a background job whose doBackGround fetches
 * opinion templates and posts message 2 or 3 to mHandler, which fills the radio group and shows
 * the choose button. Saving crops the drawing to its inked area, halves it and writes a PNG to
 * imgPath. Once read/write permission is granted, a worker thread passes that file to
 * FileUtils.uploadImage when in handwriting mode, then submits the text, posting 0 or 1 to
 * mHandler. The shared isPicOpinion flag decides which mode the save, clear and submit paths act
 * on.
 */
package com.sysafen.anywher.eben;

import com.sysafen.anywher.utils.WriteLogUtil;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sysafen.anywher.MainActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.beans.Params;
import com.sysafen.anywher.eben.view.PaintView;
import com.sysafen.anywher.threads.BackGroundThread;
import com.sysafen.anywher.threads.IJob;
import com.sysafen.anywher.utils.ComonUtil;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.FileUtils;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.MPermissionUtils;
import com.sysafen.anywher.utils.ModuleConfig;
import com.sysafen.anywher.utils.ViewMesureUtils;
import com.rennonix.common.ServerIConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class EbenEditorForMobileActivity extends MainActivity implements IJob {

	/**
	 * Taken from the "doc_id" extra; names the image directory in prepareEbenImagePath and is sent
	 * with both the upload and the sign request.
	 */
	private String mAssignmentId;
	/**
	 * Taken from the "IMG_PATH" extra; saveEbenBitmap deletes and rewrites this file, and whether
	 * it exists decides if an image upload happens.
	 */
	private String imgPath;
	Button mSave;
	Button mClear;
	Button mCancel;

	private PaintView mPaintView;
	private Button mSuggestChooseBtn;// 选择意见按钮
	private EditText mSuggestText;// 文本意见
	private LinearLayout textOpinionLay;	//文本意见布局
	private RadioGroup mRaidoGroupSuggest;
	// 意见
	private OPION[] opionRadio;
	class OPION {
		public RadioButton radioButton;

	}

	/**
	 * Static, so the array doBackGround assigns here is shared by later instances of this screen.
	 */
	private static String[] opinions = { "同意拟办意见", "同意", "已阅", "已核" };
	/**
	 * Id passed to showDialog and matched in onCreateDialog.
	 */
	private static final int SUGGEST_CHOOSE_DIALOG = 400;
	/**
	 * Taken from the "IMG_ID" extra and sent as the last argument of the sign request.
	 */
	private String opinionHtmlld = "";
	/**
	 * Started in onCreate and stopped by mHandler when the templates arrive (message 2).
	 */
	private BackGroundThread mOpinionJob;

	/**
	 * When true, onWindowFocusChanged loads the existing image file into the canvas; defaults to
	 * false.
	 */
	boolean mHasEbenIamge = false;

	/**
	 * True means handwriting mode and false means text mode; the title-bar button toggles it.
	 */
	private boolean isPicOpinion = true;	//标示显示的是手写还是文本意见

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d("haha", " in EbenEditorForMobileActivity");

		LayoutInflater inflater = LayoutInflater.from(this);
		LogUtil.d("haha", " in longmen");
		// The inflated layout replaces whatever the inherited center container held, and the
		// inherited logo view is hidden.
		LinearLayout inflater_view = (LinearLayout) inflater.inflate(R.layout.eben_editor_for_mobile_layout_longmen, null);
		aCenterContainer.removeAllViews();
		aCenterContainer.addView(inflater_view);
		mLogView.setVisibility(View.GONE);

		// Shown in getGrantedAndSubmit; mHandler hides it on every message it handles.
		mDefaultProgress=new DefaultProgress(this,"正在保存,请稍后....");

		mHasEbenIamge = this.getIntent().getBooleanExtra("has_eben_image",false);	//默认没有手写意见
		mAssignmentId = getIntent().getStringExtra("doc_id");
		imgPath = getIntent().getStringExtra("IMG_PATH");

		// 意见循环id
		opinionHtmlld = getIntent().getStringExtra("IMG_ID");
		aSingOut.setVisibility(View.VISIBLE);
		aSingOut.setText("文本意见");
		aWellcome.setText("填写意见");
		
		mRaidoGroupSuggest = (RadioGroup) findViewById(R.id.radio_group_suggest);
		mSuggestChooseBtn = (Button) findViewById(R.id.suggest_choose_btn);
		// Rebinds the inherited logo field to this layout's view. It stays hidden, but a click
		// would use the same exit prompt as Cancel.
		mLogView = (ImageView) findViewById(R.id.log_image);
		mLogView.setVisibility(View.GONE);
		mLogView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog();
			}
		});

		// 选择常用意见按钮
		mSuggestChooseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDialog(SUGGEST_CHOOSE_DIALOG);
			}
		});

		mRaidoGroupSuggest = (RadioGroup) findViewById(R.id.radio_group_suggest);
		mSuggestText=(EditText)findViewById(R.id.edit_aggust);
		mSuggestText.setHint("填写意见");
		textOpinionLay=(LinearLayout)inflater_view.findViewById(R.id.text_opinion);
		// The URL becomes params[0] in doBackGround, and results come back through mHandler.
		mOpinionJob = new BackGroundThread( new Object[]{ServerIConst.getConnectUrl()
							+ "/jsp/dcwork/mobile/edoc/queryFormopinion.jsp"},EbenEditorForMobileActivity.this,mHandler);
		mOpinionJob.start();
		
		// The text area starts hidden to match isPicOpinion starting as true.
		textOpinionLay.setVisibility(View.GONE);
		mSuggestText.setFocusable(true);
		mSuggestText.setFocusableInTouchMode(true);
		mSuggestText.requestFocus();
		mSuggestText.findFocus();
		showKeyboard(mSuggestText);
		mSuggestText.setSelection(mSuggestText.getText().toString().trim().length());
		aWellcome.setText("填写意见");
		
		// The toggle only runs after onCreate returns, so mPaintView, which is assigned below, is
		// set by the time it is used.
		aSingOut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isPicOpinion=!isPicOpinion;
				if( isPicOpinion ){//内容显示切换为手写
					aSingOut.setText("文本意见");
					mPaintView.setVisibility(View.VISIBLE);
					textOpinionLay.setVisibility(View.GONE);
				}else{//文字输入切换
					aSingOut.setText("手签意见");
					mPaintView.setVisibility(View.GONE);
					textOpinionLay.setVisibility(View.VISIBLE);
					
				}
			}
		});

		mPaintView = (PaintView) findViewById(R.id.ink);

		mPaintView.setVisibility(View.VISIBLE);
		
		mSave = (Button) findViewById(R.id.eben_save_bitmap);
		mSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The blank-canvas check applies only in handwriting mode when no image file
				// exists yet. If a file exists, a blank canvas is allowed, and saveEbenBitmap then
				// deletes the file so only the text is sent.
				if ((!new File(imgPath).exists()) && isPicOpinion) { // 如果没有手写笔记
					if (mPaintView.isWhite()) { // 空白， 不能提交
						Toast.makeText(EbenEditorForMobileActivity.this, "签批意见不能为空!", Toast.LENGTH_LONG).show();
						return;
					} 
				} 
				// The 1.0 scale gives a separate bitmap. It is recycled right after saving because
				// saveEbenBitmap draws into its own new bitmaps.
				Bitmap bm=ComonUtil.scaleBitmap(mPaintView.getCachebBitmap(),1.0f);
				boolean saved = saveEbenBitmap(bm); // save a image file；
				recycle(bm);
				// A blank canvas also counts as saved, so submit still runs and sends text only.
				if (saved) {
					submit();
				}
			}
		});

		mClear = (Button) findViewById(R.id.eben_clear_bitmap);
		mClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clears only the part that is currently visible: the canvas in handwriting mode,
				// the text field otherwise.
				if( isPicOpinion ){
					mPaintView.clear();
					mPaintView.invalidate();
				}else {
					mSuggestText.setText("");
				}
			}
		});

		mCancel = (Button) findViewById(R.id.eben_cancel_bitmap);
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertDialog();
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		LogUtil.d("EbenEditorForMobileActivity", "onWindowFocusChanged");
		super.onWindowFocusChanged(hasFocus);
		// Measured sizes are only known after layout, so the canvas is sized here. This runs on
		// every focus change, including after dialogs close, so loadFile can run again each time.
		this.mPaintView.setSize(this.mPaintView.getMeasuredWidth(),
				this.mPaintView.getMeasuredHeight());
		if (mHasEbenIamge) {
			LogUtil.d("EbenEditorForMobileActivity", "in loadFile");
			loadFile();
		}
	}

	/**
	 * Does nothing for null or already recycled bitmaps, so it can be called twice on the same
	 * bitmap.
	 */
	public void recycle(Bitmap bm) {
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
		}
	}

	public void hideKeyboard(View v) {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			// Hides the keyboard only when the input method manager reports it is active.
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}
	
	/**
	 *打开键盘 
	 * @param v
	 */
	public void showKeyboard(View v) {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up even though the text area may still be hidden in
		// handwriting mode.
		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
		
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		// Always returns null, so the Activity keeps no managed dialog. Each showDialog call
		// rebuilds the list from the current opionRadio, and the dialog is shown directly with
		// dlg.show.
		switch (id) {
		case SUGGEST_CHOOSE_DIALOG: // 常用意见
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("选择意见");
					
			LayoutInflater inflater = LayoutInflater.from(this);
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.suggest_view, null);
			
			LinearLayout slayout = (LinearLayout) layout.findViewById(R.id.slay);
			TextView stitle = (TextView) layout.findViewById(R.id.title);
			stitle.setText("选择意见");

			LinearLayout.LayoutParams llp1 =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams llp2 =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			LinearLayout.LayoutParams llp3 =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			llp3.leftMargin =20;
			slayout.removeAllViews();

			// With no templates, break skips building the dialog, and nothing is shown.
			if ( opionRadio == null || opionRadio.length <= 0) {
				break;
			}
			for (int i = 0; i < opionRadio.length; i++) {
				LinearLayout sublayout = new LinearLayout(this);
				sublayout.setOrientation(LinearLayout.HORIZONTAL);
				sublayout.setBackgroundResource(R.drawable.radio_bottom);
				
				TextView xdstv = new TextView(this);
				xdstv.setTextSize(22);
				xdstv.setGravity(Gravity.CENTER_VERTICAL);
				// Labels are 1-based and use the array index, so index 0 shows "1.".
				xdstv.setText((i+1)+".");
				xdstv.setPadding(0, ViewMesureUtils.dip2px(this, 12), 0, ViewMesureUtils.dip2px(this, 12));
				sublayout.addView(xdstv,llp3);
					
					
				TextView stv = new TextView(this);

				// A skipped entry's row is never added to slayout, yet numbering still follows i.
				// If entry 1 is skipped, the list shows "1." and then "3.".
				if( opionRadio[i].radioButton == null || opionRadio[i].radioButton.getText()==null )
					continue;
				String text = opionRadio[i].radioButton.getText().toString();
				stv.setText(text);
				stv.setTextSize(22);
				stv.setGravity(Gravity.CENTER_VERTICAL);
				stv.setSingleLine();
				stv.setMaxEms(20);
				stv.setEllipsize(TextUtils.TruncateAt.END);
				stv.setPadding(0, ViewMesureUtils.dip2px(this, 12), 0, ViewMesureUtils.dip2px(this, 12));
				sublayout.addView(stv,llp2);
				slayout.addView(sublayout, llp1);
			}
			
			final AlertDialog dlg = builder.create();

			// Listeners are attached after every row is added. Each child of slayout is one row
			// whose second child holds the opinion text.
			for( int i = 0; i < slayout.getChildCount(); i ++ )
			{
				LinearLayout tv = (LinearLayout) slayout.getChildAt(i);
				tv.setOnClickListener( new MyOnClickListener( dlg ) );
			}

			Display display = getWindowManager().getDefaultDisplay();

			dlg.show();
			// The custom layout is set after show so it replaces the builder's content. The size
			// is set last: on a 1080x1920 display the dialog becomes 702x1248.
			dlg.setContentView(layout);
			WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
			params.width = (int) (display.getWidth() * 0.65);
			params.height = (int) (display.getHeight() * 0.65);

			dlg.getWindow().setAttributes(params);
			break;

		default:
			break;
		}
		return null;
	}
	/**
	 * Child 0 of a row is the number label, so index 1 is the opinion text. That text is copied
	 * into the text field with the cursor at its end, and the dialog is closed.
	 */
	public class MyOnClickListener implements View.OnClickListener
	{
		private AlertDialog dialog;
		public MyOnClickListener( AlertDialog dialog )
		{
			this.dialog = dialog;
		}
		
		@Override
		public void onClick(View v) {
			LinearLayout layout = (LinearLayout)v;
			TextView tv = (TextView)layout.getChildAt(1);
			
			mSuggestText.setText(tv.getText().toString());
			mSuggestText.setSelection(tv.getText().toString().length());
			dialog.dismiss();
		}
	}

	public void submit() {
		// Submission proceeds only in onGranted. A denial does nothing, so no progress is shown
		// and no toast appears.
		this.requestRWPermissionsCallback(new MPermissionUtils.MPermissionsCallBack() {
			@Override
			public void onGranted() {
				getGrantedAndSubmit();
			}

			@Override
			public void onDenied() {

			}
		});
	}

	private void getGrantedAndSubmit(){
		// Empty text is rejected only in text mode. In handwriting mode an empty text is still
		// submitted along with the image.
		if( !isPicOpinion && mSuggestText.getText().toString().trim().length()<1)
		{	//文本输入时,判断意见不能为空
			Toast.makeText( this, "请输入批示意见!", Toast.LENGTH_LONG ).show();
			return;
		}
		mDefaultProgress.show();
		Runnable runnable = new Runnable() {
			public void run() {
				String uploadurl = ServerIConst.getConnectUrlUpload()
						+ "/signpic/returnUrl.jsp";
				String saveurl = ServerIConst.getConnectUrl()
						+ "/jsp/dcwork/mobile/edoc/SaveSignpic.jsp";
				Message msg = new Message();
				Bundle b = new Bundle();
				try{
					// The image is uploaded only in handwriting mode and only if the file exists.
					// A blank canvas leaves no file, so only the text is sent.
					if( (imgPath != null && isPicOpinion ) && (new File(imgPath).exists()) ){	//有手写意见
						//上传签名文件
						WriteLogUtil.writeBydate("上传手写签批开始","EbenEditorForMobileActivity");
						JSONObject jo = new JSONObject( FileUtils.uploadImage( false, uploadurl, imgPath, mAssignmentId ) );
						// A false status ends the run with message 0, skips the text submission,
						// and finally still sends the message.
						if( !jo.getBoolean("status") )
						{
							WriteLogUtil.writeBydate("上传手写签批失败","EbenEditorForMobileActivity");
							msg.what=0;
							b.putString("error", jo.getString("msg")!=null?jo.getString("msg"):"上传手写签批异常!" );
							// 消息在 finally 中发送
							return;
						}else{
							WriteLogUtil.writeBydate("上传手写签批完成","EbenEditorForMobileActivity");
							// This value is overwritten by the text submission result below.
							msg.what=1;
						}
					}
					//提交意见文本
					JSONObject jo = mHttpClientService.sign(saveurl, mAssignmentId,mSuggestText.getText().toString(),opinionHtmlld );
					if( (jo==null)||(!jo.getBoolean("status"))){
						WriteLogUtil.writeBydate("上传文字签批失败,接口返回结果为:"+jo,this.getClass().getName());
						msg.what=0;
					}else{
						WriteLogUtil.writeBydate("上传文字签批成功,接口返回结果为:"+jo,this.getClass().getName());
						msg.what=1;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					WriteLogUtil.writeBydate("上传手写签批失败", this.getClass().getName());
					msg.what=0;
				} finally {
					// Exactly one message is sent per run, so the progress dialog is hidden
					// whatever the outcome.
					mHandler.sendMessage(msg);
				}
			}
		};
		new Thread(runnable).start();
	}
	
	@Override
	public void doBackGround(Object[] params) {
		Message msg=null;
		try {
			msg=new Message();
			Params dt = new Params();
			dt.mAssignmentId = mAssignmentId;
			JSONArray result = mHttpClientService.getOpinion(params[0].toString(),dt.mAssignmentId).getJSONArray("result");
			// A null or empty result leaves opionRadio as it was (null on first load), so message
			// 2 then keeps the choose button hidden.
			if (result != null && result.length() != 0) {  //载入在线意见
				opinions = new String[result.length()];
				opionRadio = new OPION[result.length()];
				for (int i = 0; i < result.length(); i++) {
					// Entries without OPTION_TEMPLATE leave opinions[i] null, and that null
					// becomes the button's text.
					if (result.getJSONObject(i).has("OPTION_TEMPLATE")) {
						opinions[i] = result.getJSONObject(i).getString("OPTION_TEMPLATE");
					}
				}
				for (int i = 0; i < opinions.length; i++) {
					opionRadio[i] = new OPION();
					RadioButton customOption = new RadioButton(this);
					// Ids start at 1000, so the third template gets id 1002, which keeps ids
					// distinct within the group.
					customOption.setId(1000 + i);
					// Only a list with exactly one template is preselected.
					if (i == 0 && opinions.length == 1) {
						customOption.setChecked(true);
					} else {
						customOption.setChecked(false);
					}
					customOption.setText(opinions[i]);
					if(ModuleConfig.isPadSystem()){
						customOption.setTextSize(20);
					}
					opionRadio[i].radioButton = customOption;
				}
			}
			// Message 2 is sent even for an empty result; message 3 only when an exception is
			// thrown.
			msg.what=2;
		} catch (Exception ex) {
			msg.what=3;
		}finally{
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Codes 2 and 3 come from doBackGround; codes 0 and 1 come from the submit worker.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if( mDefaultProgress!=null )
				mDefaultProgress.hidden();
			switch (msg.what) {
			case 2: // 初始化信息ok
				if( mOpinionJob!=null ){
					mOpinionJob.stop();
				}
				// The group is emptied first, so a repeated message 2 does not add duplicate
				// buttons.
				mRaidoGroupSuggest.removeAllViews();
				mSuggestChooseBtn.setVisibility(View.GONE);
				if ( opionRadio != null && opionRadio.length > 0) {
					mSuggestChooseBtn.setVisibility(View.VISIBLE);
					for (OPION opion : opionRadio) {
						mRaidoGroupSuggest.addView(opion.radioButton);
					}
				}
				break;
			case 3: // 初始化失败
				break;
			case -1:
				Toast.makeText(EbenEditorForMobileActivity.this, "保存手写签批失败",
						Toast.LENGTH_LONG).show();
				break;
			case 0: // 保存失败
				Toast.makeText(EbenEditorForMobileActivity.this, "保存失败",
						Toast.LENGTH_LONG).show();
				break;
			case 1: // 保存成功
				Toast.makeText(EbenEditorForMobileActivity.this, "保存成功",
						Toast.LENGTH_LONG).show();
				// RESULT_OK tells the calling screen the opinion was saved before this screen
				// closes.
				EbenEditorForMobileActivity.this.setResult(RESULT_OK);
				EbenEditorForMobileActivity.this.finish();
				break;
			default:
			}
		}
	};

	private void deleteFile() {
		String temppath = mAssignmentId;

		// Same path that prepareEbenImagePath creates as a directory; File.delete removes a
		// directory only if it is empty.
		File tempFile = new File("/sdcard/AppFiles/com.sysafen.anywher.ebenimage/", temppath);

		if (tempFile.exists()) {
			tempFile.delete();
		}
	}

	private void loadFile() {
		File tempFile = new File(imgPath);
		if (tempFile.exists()) {
			// Nothing is loaded when the file is missing, so the canvas keeps its current content.
			mPaintView.load(tempFile);
		}
	}
		
	public void alertDialog() {
		// Only a changed, non-blank canvas triggers the prompt; text edits do not. Otherwise the
		// canvas is cleared and the screen closes without saving.
		if ( mPaintView.isChanged() && !mPaintView.isWhite()) {
			AlertDialogClickListener dialogLisener = new AlertDialogClickListener();
			AlertDialog alertDialog = new AlertDialog.Builder(
					EbenEditorForMobileActivity.this).create();
			alertDialog.setTitle("系统提示");
			alertDialog.setMessage("手写签批有修改,是否保存");
			// The deprecated setButton and setButton2 map to BUTTON1 and BUTTON2, which
			// AlertDialogClickListener handles.
			alertDialog.setButton("保存", dialogLisener);
			alertDialog.setButton2("退出", dialogLisener);
			alertDialog.show();
		} else {
			mPaintView.clear();
			mPaintView.invalidate();
			finish();
		}
	}

	/**
	 * Does not call super, so Back always goes through the save prompt.
	 */
	public void onBackPressed() {
		alertDialog();
	}

	private class AlertDialogClickListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON2:
				// 清除画布
				mPaintView.clear();
				mPaintView.invalidate();
				EbenEditorForMobileActivity.this.finish();
				break;
			// Same save-then-submit path as the Save button. No blank check is needed here because
			// this prompt appears only for a non-blank canvas.
			case AlertDialog.BUTTON1:
				// 保存签名图片
				// 提交保存到SD卡的签名图片
				if (saveEbenBitmap(ComonUtil.scaleBitmap(mPaintView.getCachebBitmap(),1.0f))) {
					submit();
				}
				break;
			}
		}
	}

	public String prepareEbenImagePath() {
		// Creates the per-document directory if it is missing. The image file itself lives at
		// imgPath from the intent.
		String temppath = "/sdcard/AppFiles/com.sysafen.anywher.ebenimage/" 
				+ mAssignmentId;
		File tempFile = new File(temppath);
		if (!tempFile.exists()) { // 创建临时目录
			tempFile.mkdirs();
		}
		return temppath;
	}

	/**
	 * Any existing file at imgPath is deleted first, so a blank canvas or a null bitmap leaves no
	 * image behind. The upload in getGrantedAndSubmit then sends only the text. False when the
	 * image could not be written.
	 */
	private boolean saveEbenBitmap(Bitmap bitmap) {
		// The directory must exist before createNewFile below can succeed.
		prepareEbenImagePath();
		File tempFile = new File(imgPath);
		if (tempFile.exists()) {
			tempFile.delete();
		}
		
		if (mPaintView.isWhite() || bitmap == null ) { // 白图，不保存
			return true;
		}
		try {
			//重新计算签批范围
			int start_w = bitmap.getWidth();
			int start_h = bitmap.getHeight();
			int end_w = 0;
			int end_h = 0;
			// Samples every tenth pixel in each direction and treats transparent (0) and opaque
			// white as background.
			for (int i = 0; i < bitmap.getWidth(); i += 10) {
				for (int j = 0; j < bitmap.getHeight(); j += 10) {
					if( ( bitmap.getPixel(i,j) == 0 ) || ( bitmap.getPixel(i,j) == 0xffffffff ) )
						continue;
					if( i < start_w )
						start_w =i;
					
					if( i> end_w )
						end_w = i;
					
					if ( j < start_h )
						start_h = j;
					
					if( j > end_h )
						end_h = j;
				}
			}
			
			// Pads by 15 px and clamps to the bitmap. Inked samples at x 120..480 on an 800-wide
			// bitmap give 105..495, a width of 390.
			start_w = ( ( start_w -15) <= 0 ) ? 0: ( start_w -15) ;
			start_h = ( ( start_h -15) <= 0 ) ? 0: ( start_h -15) ;
			end_w = ( ( end_w + 15) >= bitmap.getWidth() )?  bitmap.getWidth( ) : (end_w + 15);
			end_h = ( (end_h + 15 ) >= bitmap.getHeight() )? bitmap.getHeight() : ( end_h + 15) ;
			
			// If no sample is inked, start ends after end: on an 800-wide bitmap, 785 against 15
			// gives -770, which is clamped to 1.
			int width = ( ( (end_w - start_w ) > 1 ) ? (end_w - start_w ) : 1 );
			int height = ( (( end_h - start_h ) > 1 ) ? ( end_h - start_h ) : 1 ) ;
			// The value a is only logged; the scale actually applied is the fixed 0.5.
			float a = ComonUtil.getScale(end_w - start_w);
			Matrix matrix = new Matrix();
			LogUtil.d("EbenEditorForMobileActivity", "a" + String.valueOf(a));
			// Halves both dimensions, so a 390x170 crop is written as roughly 195x85.
			matrix.postScale(0.5f,0.5f);   
			Bitmap bm = null;
			LogUtil.d( "EbenEditorForMobileActivity","start_w"+start_w);
			LogUtil.d( "EbenEditorForMobileActivity","start_h"+start_h);
			LogUtil.d( "EbenEditorForMobileActivity","width" +width );
			LogUtil.d( "EbenEditorForMobileActivity","height"+height );
			bm = Bitmap.createBitmap(bitmap,  start_w, start_h, 
				 ( (width > 1 ) ? width : 1 ), (( height > 1 ) ? height: 1 ) , matrix, true); 
			// Drawing onto a white ARGB_8888 bitmap turns transparent areas white in the PNG.
			Bitmap swbitmap = Bitmap.createBitmap( bm.getWidth() , 
					bm.getHeight() , Bitmap.Config.ARGB_8888);
			Canvas cas = new Canvas(swbitmap);
			cas.drawColor(Color.WHITE);
			cas.drawBitmap(bm, 0, 0, null);
			tempFile.createNewFile();
			FileOutputStream out = new FileOutputStream(tempFile);
			// PNG is lossless, so the quality value 50 has no effect.
			swbitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
			out.close();
			recycle(bm);
			recycle(swbitmap);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			WriteLogUtil.writeBydate("保存手写签批失败", "EbenEditorForMobileActivity");
			tempFile.delete();
			Toast.makeText(EbenEditorForMobileActivity.this, "保存手写签批失败",
					Toast.LENGTH_LONG).show();
			return false;
		}
	}

}
