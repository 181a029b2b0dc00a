/*
 * Abstract password dialog that inflates three password sections (main, copy and validate), each
 * with its own field, label, tips area and OK button, plus one cancel button. A KeyboardInputView
 * is attached that types into whichever section is visible. Subclasses supply what OK and cancel
 * do. This base caps every field at 32 characters while the user types, shows an error that
 * mTextHandler clears after 2 seconds, and offers helpers to read, clear and length-check a
 * password and to check it against a note page through EncryptionHelper.
 */
package com.elnovex.enote.entry.encryption;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnovex.enote.shared.R;
import com.elnovex.epen.Libraries;

import java.io.File;

/**
 * A view to input the password
 *
 */
public abstract class PasswordInputView extends RelativeLayout {
	private static final String TAG = "PasswordInputView";
	protected EditText mEditText, mCopyEditText, mValidateEditText;
	protected TextView mTitleTextView, mPwdInputTipsView;
	protected TextView mPwdLabelView, mPwdLabelCopyView, mPwdLabelValidateView, mPwdInputTipsValidateView;
	protected RelativeLayout mPwdInputNumAndTipsView, mPwdInputNumAndTipsCopyView, mPwdInputNumAndTipsValidateView;
	protected Button mOKButton, mOKButtonCopy, mOKButtonValidate, mCancelButton;
	/**
	 * Message codes for mTextHandler, one per field, each clearing that field's error.
	 */
	protected final int MSG_REMOVE_TEXT_ERROR = 1;
	protected final int MSG_REMOVE_COPY_TEXT_ERROR = 2;
	protected final int MSG_REMOVE_VALIDATE_TEXT_ERROR = 3;
	/**
	 * Delay in milliseconds before a shown field error is removed.
	 */
	protected final long MSG_REMOVE_DELAY_TIME = 2000;

	/**
	 * The maximum is enforced by the text watchers as the user types and again in
	 * validatePwdLength; the minimum is checked only in validatePwdLength.
	 */
	private final int PASSWORD_MAX_LENGTH = 32;
	private final int PASSWORD_MIN_LENGTH = 6;
	protected Context mContext;

	// define pwd edittext id
	protected int mPwdId = R.id.pwd_edit_text;
	protected int mPwdValidateId = R.id.pwd_edit_text_validate;
	protected int mPwdCopyId = R.id.pwd_edit_text_copy;

	/**
	 * Created with no Looper argument, so it runs on the thread that builds the view; it only
	 * clears field errors.
	 */
	protected Handler mTextHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REMOVE_TEXT_ERROR: 
                    if (null != mEditText)
                        mEditText.setError(null);
                    break;
                case MSG_REMOVE_COPY_TEXT_ERROR: 
                    if (null != mCopyEditText)
                        mCopyEditText.setError(null);
                    break;
                case MSG_REMOVE_VALIDATE_TEXT_ERROR: 
                    if (null != mValidateEditText)
                        mValidateEditText.setError(null);
                    break;
                default:
                    break;
            }
            
        }
	    
	};

	public PasswordInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// The layout and keyboard are set up before Libraries.install runs.
		init(context);
		Libraries.install(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with this view as the parent, so infoRelative is this view itself.
		final RelativeLayout infoRelative = (RelativeLayout) inflater.inflate(R.layout.dialog_input_password, this);
		mPwdInputNumAndTipsView = (RelativeLayout) infoRelative.findViewById(R.id.pwd_input_num_and_tips);
		mPwdInputNumAndTipsValidateView = (RelativeLayout) infoRelative.findViewById(R.id.pwd_input_num_and_tips_validate);
		mPwdInputNumAndTipsCopyView = (RelativeLayout) infoRelative.findViewById(R.id.pwd_input_num_and_tips_copy);
		mEditText = (EditText) infoRelative.findViewById(mPwdId);
		mValidateEditText = (EditText) infoRelative.findViewById(mPwdValidateId);
		mCopyEditText = (EditText) infoRelative.findViewById(mPwdCopyId);
		mPwdLabelView = (TextView) infoRelative.findViewById(R.id.pwd_label);
		mPwdLabelValidateView = (TextView) infoRelative.findViewById(R.id.pwd_label_validate);
		mPwdLabelCopyView = (TextView) infoRelative.findViewById(R.id.pwd_label_copy);
		mTitleTextView = (TextView) infoRelative.findViewById(R.id.pwd_title);
		mPwdInputTipsView = (TextView) infoRelative.findViewById(R.id.pwd_input_tips);
		mPwdInputTipsValidateView = (TextView) infoRelative.findViewById(R.id.pwd_input_tips_validate);
		
		mOKButton = (Button) infoRelative.findViewById(R.id.ok_button);
		mOKButtonValidate = (Button) infoRelative.findViewById(R.id.ok_button_validate);
		mOKButtonCopy = (Button) infoRelative.findViewById(R.id.ok_button_copy);
		mCancelButton = (Button) infoRelative.findViewById(R.id.cancel_button);

		// Default title; subclasses may replace it later.
		setTitle(R.string.label_encryption);
		
		disableInputMethod(mPwdId);
		disableInputMethod(mPwdValidateId);
		disableInputMethod(mPwdCopyId);
		// No field keeps the keyboard object; it stays reachable through the listener it registers
		// on keyboard_view.
		KeyboardInputView keyboard = new KeyboardInputView(context, this);
		setListeners();
	}

	private View.OnClickListener okClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Log.i(TAG, "ok button clicked");
			doOKButtonJob();
		}
	};

	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			doCancelButtonJob();
		}
	};

	protected abstract void doCancelButtonJob();

	protected abstract void doOKButtonJob();

	private void setListeners() {
		// All three OK buttons share one listener, and doOKButtonJob decides which field to read
		// from the visible section.
		mOKButton.setOnClickListener(okClickListener);
		mOKButtonValidate.setOnClickListener(okClickListener);
		mOKButtonCopy.setOnClickListener(okClickListener);
		mCancelButton.setOnClickListener(cancelClickListener);
        mEditText.addTextChangedListener( new TextWatcher(){

            @Override
            public void afterTextChanged(Editable editable) {
                // Text over the limit is cut back, e.g. 35 characters become 32; setText runs this
                // watcher again, but the length is then 32, so it stops there. The cursor moves to
                // the end and the error shows for 2 seconds.
                if(editable.toString().length() > PASSWORD_MAX_LENGTH){
                    editable.delete(PASSWORD_MAX_LENGTH,editable.toString().length());
                    mEditText.setText(editable);
                    mEditText.setSelection(mEditText.getText().length());
                    mEditText.setError(mContext.getString(R.string.password_length_more_max));
                    mTextHandler.sendEmptyMessageDelayed(MSG_REMOVE_TEXT_ERROR,MSG_REMOVE_DELAY_TIME);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                
            }
        });
        
        mCopyEditText.addTextChangedListener( new TextWatcher(){

            @Override
            public void afterTextChanged(Editable editable) {
                // Same 32-character cap and error as the main field, for the copy field.
                if(editable.toString().length() > PASSWORD_MAX_LENGTH){
                    editable.delete(PASSWORD_MAX_LENGTH,editable.toString().length());
                    mCopyEditText.setText(editable);
                    mCopyEditText.setSelection(mCopyEditText.getText().length());
                    mCopyEditText.setError(mContext.getString(R.string.password_length_more_max));
                    mTextHandler.sendEmptyMessageDelayed(MSG_REMOVE_COPY_TEXT_ERROR,MSG_REMOVE_DELAY_TIME);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                
            }
        });
        
        mValidateEditText.addTextChangedListener( new TextWatcher(){

            @Override
            public void afterTextChanged(Editable editable) {
                // Same 32-character cap and error, for the validate field.
                if(editable.toString().length() > PASSWORD_MAX_LENGTH){
                    editable.delete(PASSWORD_MAX_LENGTH,editable.toString().length());
                    mValidateEditText.setText(editable);
                    mValidateEditText.setSelection(mValidateEditText.getText().length());
                    mValidateEditText.setError(mContext.getString(R.string.password_length_more_max));
                    mTextHandler.sendEmptyMessageDelayed(MSG_REMOVE_VALIDATE_TEXT_ERROR,MSG_REMOVE_DELAY_TIME);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                
            }
        });
	}

	// only looks up the edit text, the soft input method is left as it is
	protected void disableInputMethod(int id) {
		EditText getter = (EditText) findViewById(id);
	}

	protected String getInputValue(int id) {
		EditText getter = (EditText) findViewById(id);
		// Returns null when no field has this id, for example the -1 from getVisiblePwdId.
		return (null != getter) ? getter.getText().toString() : null;
	}

	protected void clearInputValue(int id) {
		EditText getter = (EditText) findViewById(id);
		// The id must name a field present in this layout; the text is reset only when there is
		// some.
		if (getter.getText().length() > 0) {
			getter.setText("");
		}
	}

	protected int[] getNumericKeyIds() {
		// Always returns null here.
		return null;
    }     
    
	protected int getVisiblePwdId() {
		// Sections are checked in the order main, copy, validate, and the first visible one wins;
		// -1 when none is visible.
		if (mPwdInputNumAndTipsView.getVisibility() == View.VISIBLE) {
				return mPwdId;
		} else if (mPwdInputNumAndTipsCopyView.getVisibility() == View.VISIBLE) {
			return mPwdCopyId;
		} else if (mPwdInputNumAndTipsValidateView.getVisibility() == View.VISIBLE) {
			return mPwdValidateId;
		}
		return -1;
	}

	protected int getPwdCopyIds() {
		return mPwdCopyId;
	}
	
	protected int getPwdIds(){
		return mPwdId;
	}
	
	protected int getPwdValidateIds(){
	    return mPwdValidateId;
	}
	
	protected boolean validatePassword(String inputPassword, String path, int category) {

		// A null path or an empty password fails without touching any file.
		if(path == null || TextUtils.isEmpty(inputPassword)){
			return false;
		}

		File pageFile = null;

		// category 1: a note book directory, validated against its first page
		if (category == 1) {
			File file = new File(path);
			// A directory is validated through its first ".note" page, which may be null; any
			// other path is used as the page file itself.
			pageFile = file.isDirectory() ? NoteEncrypteVerify.getFirstPage(path) : new File(path);
		} else {
			pageFile = new File(path);
		}

        // The result rests entirely on EncryptionHelper.validate for the chosen page file.
        if (EncryptionHelper.validate(pageFile, inputPassword)) {
			return true;
		}

		return false;
	}
	
	protected void setTitle(int resId){
		mTitleTextView.setText(resId);
	}
		
    protected void setOKButtonsClickable(boolean clickable) {
        mOKButton.setClickable(clickable);
        mOKButtonValidate.setClickable(clickable);
        mOKButtonCopy.setClickable(clickable);
    }
    
    protected String validatePwdLength(String password){
        // Returns null when the length is acceptable, otherwise a message, e.g. empty gives
        // encryption_tips, 5 characters gives password_length_less_min and 33 gives
        // password_length_more_max.
        String ret = null;
        if(TextUtils.isEmpty(password)){
            ret = mContext.getString(R.string.encryption_tips);
        }else if(password.length() < PASSWORD_MIN_LENGTH){
            ret = mContext.getString(R.string.password_length_less_min);
        }else if(password.length() > PASSWORD_MAX_LENGTH){
            ret = mContext.getString(R.string.password_length_more_max);
        }
        return ret;
    }

}
