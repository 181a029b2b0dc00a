/*
 * Password dialog with two modes, chosen by the string passed to initElement. "dialog_of_validate"
 * checks the password and returns it to the calling Activity as a result. "dialog_of_decryption"
 * hands the password to an EncryptionProgress that runs the decryption. initElement must run
 * before OK or cancel is used, since they rely on the stored path, category, mode and Activity. A
 * failed check clears the field and shows an error tip after a short delay posted through
 * mHandler.
 */
package com.elnovex.enote.entry.encryption;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.elnovex.enote.shared.R;

/**
 * This class show validate password or decryption dialog.
 * 
 * After user input wrong password, it will clear the input and tip user to input again.
 *
 */
public class VerifyPasswordView extends PasswordInputView {
    private static final String TAG = "VerifyPasswordView";
    private String mPath;
    private int mCategory;
    private Activity mActivity;
    private String mDialogType;
    private EncryptionProgress mEncryptionProgress;
    /**
     * Message codes for mHandler, posted after MSG_DELAY_TIME milliseconds.
     */
    private final int MSG_DELAY_CLEAR_PASSWORD = 10;
    private final int MSG_DELAY_EXIT_DIALOG = 11;
    private final long MSG_DELAY_TIME = 100;
    
    public VerifyPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // set validate or decryption dialog elements' values
    public void initElement(String dialogType, String path, int category, Activity activity) {
        mDialogType = dialogType;
        mPath = path;
        mCategory = category;
        mActivity = activity;
        if ("dialog_of_validate".equals(mDialogType)) {
            // The validate mode also shows the wallpaper behind the Activity window.
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER,
                    WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        }
        if ("dialog_of_validate".equalsIgnoreCase(mDialogType)) {
            setTitle(R.string.dialog_validate);
            mPwdLabelView.setText(R.string.book_input_password_label_6num);
        } else if ("dialog_of_decryption".equalsIgnoreCase(mDialogType)) {
            setTitle(R.string.label_decryption);
            mPwdLabelView.setText(R.string.book_input_old_password);
        }
    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            case MSG_DELAY_CLEAR_PASSWORD: 
                // Runs 100 ms after a wrong password is entered.
                doJobOfWrongPwd();
                break;
                
            case MSG_DELAY_EXIT_DIALOG: 
                // Hides the view and finishes the Activity after the result has been set in
                // doJobOfRightPwd.
                setVisibility(View.INVISIBLE);
                if(mActivity != null){
                    mActivity.finish();
                }
            default:
                break;
            }
        }
    };
    
    protected void doOKButtonJob() {
        int visiblePwdId = getVisiblePwdId();
        String eText = getInputValue(visiblePwdId);
        // Null when the length passes, otherwise the message to show on the field.
        String errorText =  validatePwdLength(eText);
        if(!TextUtils.isEmpty(errorText)){
            EditText editText = (EditText)findViewById(visiblePwdId);
            if(editText != null){
                editText.setError(errorText);
                // Chooses the clear-error message matching the visible field; -1 if none matches,
                // which mTextHandler ignores.
                int errorWhat = -1;
                if (visiblePwdId == mPwdId) {
                    errorWhat = MSG_REMOVE_TEXT_ERROR;
                } else if(visiblePwdId == mPwdCopyId) {
                    errorWhat = MSG_REMOVE_COPY_TEXT_ERROR;
                } else if(visiblePwdId == mPwdValidateId) {
                    errorWhat = MSG_REMOVE_VALIDATE_TEXT_ERROR;
                }
                mTextHandler.sendEmptyMessageDelayed(errorWhat,MSG_REMOVE_DELAY_TIME);
            }
            return;
        }
        if (validatePassword(eText, mPath, mCategory)) {
            doJobOfRightPwd(mDialogType, eText);
        } else {
            // A wrong password is handled 100 ms later through mHandler.
            mHandler.sendEmptyMessageDelayed(MSG_DELAY_CLEAR_PASSWORD, MSG_DELAY_TIME);
        }
    }

    private void doJobOfWrongPwd() {
    	// Clears the visible field, but the error tip always shows in the main section's tips
    	// view.
    	clearInputValue(getVisiblePwdId());
		mPwdInputTipsView.setVisibility(View.VISIBLE);
		mPwdInputTipsView.setText(R.string.book_verify_password_hint_error);
    }

    private void doJobOfRightPwd(String dialogType, String password) {
        if ("dialog_of_validate".equalsIgnoreCase(dialogType)) {
            Log.d(TAG, "validate finish and exitDialog");
            Intent intent = new Intent();
            // The entered password goes back to the caller in the result Intent under the key
            // "password".
            intent.putExtra("password", password);
            mActivity.setResult(Activity.RESULT_OK, intent);
            // Finishing is delayed by 100 ms through mHandler.
            mHandler.sendEmptyMessageDelayed(MSG_DELAY_EXIT_DIALOG, MSG_DELAY_TIME);
        } else if ("dialog_of_decryption".equalsIgnoreCase(dialogType)) {
            decryption(password);
        }
    }

    private void decryption(String password) {
        // The input view is hidden while the EncryptionProgress dialog takes over with the
        // password, path and category.
        this.setVisibility(View.INVISIBLE);
        mEncryptionProgress = new EncryptionProgress(mContext, mActivity,
        		mDialogType, password,
        		null, mPath, mCategory);
    	mEncryptionProgress.show();
    }

    // cancel decryptionProgress
    public void cancelDecryption() {
        // Does nothing until a decryption has been started.
        if (null != mEncryptionProgress){
        	mEncryptionProgress.doCancelButtonJob();
        }
    }

    public boolean getIsEncrypting(){
        // True while the progress dialog is working or is being cancelled.
        return (mEncryptionProgress != null && 
        		(mEncryptionProgress.getIsProgressing() || mEncryptionProgress.getIsCanceling()));
    }

    protected void doCancelButtonJob() {
        // Reports RESULT_CANCELED and closes the Activity; does nothing if initElement was never
        // called.
        if(mActivity != null){
            mActivity.setResult(Activity.RESULT_CANCELED);
            mActivity.finish();
        }
    }
}
