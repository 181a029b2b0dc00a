/*
 * Hosts the password screen for one file and shows whichever of the two views serves the request.
 * On every resume the intent action is mapped to a dialog type, the file_path and category extras
 * are read, and both views are initialised before only the matching one is made visible. An
 * unknown action finishes with RESULT_CANCELED. On pause any running job is cancelled, and the
 * activity finishes unless a job was still running.
 */
package com.elnovex.enote.entry.encryption;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.elnovex.enote.shared.R;

/**
 * @brief 完成加解密及修改密码功能
 */
public class EnoteEncrypt extends Activity {
	private static final String TAG = "EnoteEncrypt";
	//变量
	private String mDialogType;
	/**
	 * Set in cancelProgress before the cancel is issued, so onPause can tell whether a job was
	 * running.
	 */
	private boolean mIsEncrypting;

	//控件
	private EncryptionView mEncryptionView;
	private VerifyPasswordView mVerifyPasswordView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.encryption_main);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG, "EnoteEncrypt onPause ======== ");
		// Set before any finish here, so a caller sees RESULT_FIRST_USER when the screen closes on
		// pause.
		setResult(RESULT_FIRST_USER);
		cancelProgress(mDialogType);
		if (!mIsEncrypting){
			finish();
		}
		//隐藏键盘
		if (mEncryptionView != null) {
			mEncryptionView.hideKeyBoard();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Building here rather than in onCreate re-initialises the views every time the activity
		// returns to the foreground.
		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		if (intent!=null) {
			String action = intent.getAction();
			// Actions are matched ignoring case; four VALIDATE actions share one dialog, and any
			// other action leaves dialogType null.
			String dialogType = null;
			if ("com.elnovex.enote.action.ENCRYPTION".equalsIgnoreCase(action)) {//加密
				dialogType = "dialog_of_encryption";
			} else if ("com.elnovex.enote.action.VALIDATE".equalsIgnoreCase(action)
							|| "com.elnovex.enotepad.action.VALIDATE".equalsIgnoreCase(action)
									|| "com.elnovex.notewriter.action.VALIDATE".equalsIgnoreCase(action)
									|| "com.elnovex.draft.action.VALIDATE".equalsIgnoreCase(action)) { 
				//密码验证
				dialogType = "dialog_of_validate";
			} else if ("com.elnovex.enote.action.CHANGE_PASSWORD".equalsIgnoreCase(action)) {//修改密码
				dialogType = "dialog_of_change_pwd";
			} else if ("com.elnovex.enote.action.DECRYPTION".equalsIgnoreCase(action)) {//解密
				dialogType = "dialog_of_decryption";
			}
			mDialogType = dialogType;
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				String filePath = bundle.getString("file_path");
				// A missing category extra reads as 0.
				int category = bundle.getInt("category");
				Log.d(TAG, "item path = " + filePath);
				buildDialog(dialogType, filePath, category);
			}
		}
	}
	
	private void buildDialog(String dialogType, String filePath, int category) {
		// Without a path, neither view is initialised and no visibility is changed.
		if (filePath == null) {
			Log.d(TAG, "buildDialog and path is null");
			return;
		}
		
		mEncryptionView = (EncryptionView) findViewById(R.id.encryptionView);
		mEncryptionView.initElement(dialogType, filePath, category, this);
		
		mVerifyPasswordView = (VerifyPasswordView) findViewById(R.id.verifyPasswordView);
		mVerifyPasswordView.initElement(dialogType, filePath, category, this);
		
		if ("dialog_of_encryption".equalsIgnoreCase(dialogType) 
				|| "dialog_of_change_pwd".equalsIgnoreCase(dialogType)) {
			mEncryptionView.setVisibility(View.VISIBLE);
			mVerifyPasswordView.setVisibility(View.GONE);
		} else if("dialog_of_decryption".equalsIgnoreCase(dialogType)
				|| "dialog_of_validate".equalsIgnoreCase(dialogType)) {
			mEncryptionView.setVisibility(View.GONE);
			mVerifyPasswordView.setVisibility(View.VISIBLE);
		} else {
			// Reached for a null or unrecognised dialog type.
			setResult(RESULT_CANCELED);
			Log.d(TAG, "error dialog type and finish encrypt");
			finish();
		}
	}
	
	private void cancelProgress(String dialogType) {
		// A null dialog type matches neither branch, so mIsEncrypting keeps its last value.
		if ("dialog_of_encryption".equalsIgnoreCase(dialogType) 
				|| "dialog_of_change_pwd".equalsIgnoreCase(dialogType)) {
			if (mEncryptionView != null) {
				mIsEncrypting = mEncryptionView.getIsEncrypting();
				mEncryptionView.cancelEncryption();
			}
		} else if("dialog_of_decryption".equalsIgnoreCase(dialogType)
				|| "dialog_of_validate".equalsIgnoreCase(dialogType)) {
			if (mVerifyPasswordView != null) {
				mIsEncrypting = mVerifyPasswordView.getIsEncrypting();
				mVerifyPasswordView.cancelDecryption();
			}
		}
	}
	
}
