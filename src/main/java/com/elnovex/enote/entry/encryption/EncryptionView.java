/*
 * Drives the password dialog for encrypting a file or changing its password, using the fields and
 * buttons inherited from PasswordInputView. Each OK press goes through doOKButtonJob: the visible
 * field's length is checked, then in change-password mode the old password is verified first, and
 * a new password must be typed twice and match before goToEncryption starts an EncryptionProgress.
 * mLastInputPassword holds the first entry, and mPasswordInputType tells the shared animation
 * listener which slide is running so it can relabel and swap the three field groups. initElement
 * must be called first, since it loads the animations and sets the dialog type.
 */
package com.elnovex.enote.entry.encryption;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.elnovex.enote.shared.R;
import com.elnovex.enote.umeng.UMengUtil;

public class EncryptionView extends PasswordInputView {
	
	//变量
	private String mDialogType;
	private int mCategory;
	private String mFilePath;
	private EncryptionProgress mEncryptionProgress;
	private int mPasswordTime;
	/**
	 * First of the two new-password entries; when empty, the next OK press counts as a first
	 * entry.
	 */
	private String mLastInputPassword;
	/**
	 * Holds one of the PASSWORD_* constants, set just before each slide starts.
	 */
	private int mPasswordInputType;
	/**
	 * True once the old password has been verified, after which OK presses handle the new
	 * password.
	 */
	private boolean mIsChangedPwd = false;
	/**
	 * The verified old password, passed to EncryptionProgress together with the new one.
	 */
	private String mOldPassword;
	
	//控件
	private Activity mActivity;
	
	private Animation mLeftAnimation;
	private Animation mLeftCopyAnimation;
	private Animation mRightAnimation;
	private Animation mRightCopyAnimation;
	
	//常量
	private final int PASSWORD_FIRST_INPUT = 1;
	private final int PASSWORD_REFIRST_INPUT = 3;	
	private final int PASSWORD_VALIDATE_INPUT = 4;
	private final int MSG_DELAY_CLEAR_PASSWORD = 12;
	private final long MSG_DELAY_TIME = 100;
	
	public EncryptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * @brief 初始化,事件监听和数据
	 * @param dialogType 对话框类型
	 * @param filePath 文件路径
	 * @param category
	 * @param activity
	 */
	public void initElement(String dialogType, String filePath, int category, Activity activity) {
		mDialogType = dialogType;
		mFilePath = filePath;
		mCategory = category;
		mActivity = activity;
		// Reset so each call to initElement starts again at the old-password step.
		mIsChangedPwd=false;
		
		initAnimation();
		
		if("dialog_of_encryption".equalsIgnoreCase(mDialogType)) {
			setTitle(R.string.label_encryption);
			mPwdLabelView.setText(R.string.book_input_password_label_6num);
			mPwdInputNumAndTipsView.setVisibility(View.VISIBLE);
			mPwdInputNumAndTipsValidateView.setVisibility(View.GONE);
			mPwdInputNumAndTipsCopyView.setVisibility(View.GONE);
		} else if("dialog_of_change_pwd".equalsIgnoreCase(mDialogType)) {
			setTitle(R.string.label_change_password);
			mPwdLabelView.setText(R.string.book_input_old_password);
			mPwdInputNumAndTipsView.setVisibility(View.GONE);
			mPwdInputNumAndTipsValidateView.setVisibility(View.VISIBLE);
			mPwdInputNumAndTipsCopyView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Delayed reaction to a wrong old password: the verification field is emptied and the error
	 * text is shown below it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_DELAY_CLEAR_PASSWORD) {
				clearInputValue(getPwdValidateIds());
				mPwdInputTipsValidateView.setVisibility(View.VISIBLE);
				mPwdInputTipsValidateView.setText(R.string.book_verify_password_hint_error);
			}
		};
	};
	
	/**
	 * @brief 初始化动画
	 */
	private void initAnimation() {
		int left = R.anim.translate_left_action;
		if (left != 0) {
			mLeftAnimation = AnimationUtils.loadAnimation(mContext, left);
		}
		
		int leftCopy = R.anim.translate_copy_left_action;
		if (leftCopy != 0) {
			mLeftCopyAnimation = AnimationUtils.loadAnimation(mContext, leftCopy);
		}
		
		int right = R.anim.translate_right_action;
		if (right != 0) {
			mRightAnimation = AnimationUtils.loadAnimation(mContext, right);
		}
		
		int rightCopy = R.anim.translate_copy_right_action;
		if (rightCopy != 0) {
			mRightCopyAnimation = AnimationUtils.loadAnimation(mContext, rightCopy);
		}
		
		// Only the two main slides carry the listener; the copy slides run alongside them, so each
		// transition gets one start callback and one end callback.
		mLeftAnimation.setAnimationListener(mAnimationListener);
		mRightAnimation.setAnimationListener(mAnimationListener);
	}
	
	/**
	 * 动画监听
	 */
	private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
			// OK buttons stay unclickable from the start of a slide until its end.
			setOKButtonsClickable(false);
			if (mPasswordInputType == PASSWORD_FIRST_INPUT) {
				if ("dialog_of_encryption".equalsIgnoreCase(mDialogType)) {
					mPwdLabelCopyView.setText(R.string.book_input_password_label_6num_again);
				} else if ("dialog_of_change_pwd".equalsIgnoreCase(mDialogType)) {
					mPwdLabelCopyView.setText(R.string.book_input_new_password_again);
				}
				
			} else if (mPasswordInputType == PASSWORD_REFIRST_INPUT) {
				
				mPwdInputTipsView.setVisibility(View.VISIBLE);
				mPwdInputTipsView.setText(R.string.book_two_password_different);
				if ("dialog_of_encryption".equalsIgnoreCase(mDialogType)) {
					mPwdLabelView.setText(R.string.book_input_password_label_6num);
				} else if ("dialog_of_change_pwd".equalsIgnoreCase(mDialogType)) {
					clearInputValue(getPwdIds());
					mPwdLabelView.setText(R.string.book_input_new_password);
				}
			} else if (mPasswordInputType == PASSWORD_VALIDATE_INPUT) {
				mPwdInputTipsValidateView.setVisibility(View.INVISIBLE);
				mPwdLabelView.setText(R.string.book_input_new_password);
			}
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			setOKButtonsClickable(true);
			// After the first entry, the main group is cleared and hidden and the copy group is
			// shown for the repeat entry.
			if (mPasswordInputType == PASSWORD_FIRST_INPUT) {
				clearInputValue(getPwdIds());
				mPasswordTime++;
				mPwdInputNumAndTipsView.setVisibility(View.GONE);
				mPwdInputNumAndTipsCopyView.setVisibility(View.VISIBLE);
				mPwdInputNumAndTipsValidateView.setVisibility(View.GONE);
			} else if (mPasswordInputType == PASSWORD_REFIRST_INPUT) {
				// After a mismatch, the count goes back to 1 and the main group returns for a
				// fresh first entry.
				mPasswordTime = 1;
				clearInputValue(getPwdCopyIds());
				mPwdInputNumAndTipsView.setVisibility(View.VISIBLE);
				mPwdInputNumAndTipsCopyView.setVisibility(View.GONE);
				mPwdInputNumAndTipsValidateView.setVisibility(View.GONE);
			} else if (mPasswordInputType == PASSWORD_VALIDATE_INPUT) {
				mPasswordTime++;
				clearInputValue(getPwdValidateIds());
				mPwdInputNumAndTipsView.setVisibility(View.VISIBLE);
				mPwdInputNumAndTipsValidateView.setVisibility(View.GONE);
				mPwdInputNumAndTipsCopyView.setVisibility(View.GONE);
			}
		}
	};
	
	private void goToEncryption(String pwd) {
		// The dialog hides itself while EncryptionProgress does the work with the old and new
		// passwords.
		setVisibility(View.INVISIBLE);
		mEncryptionProgress = new EncryptionProgress(mContext, mActivity, mDialogType, 
				mOldPassword, pwd,
				mFilePath, mCategory);
		mEncryptionProgress.show();
		if (!TextUtils.isEmpty(pwd)) {
			// 统计密码长度的来源：1 加密，3 修改密码
			int fromPosition = -1;
			if (mDialogType == "dialog_of_encryption") {
				fromPosition = 1;
			} else if (mDialogType == "dialog_of_change_pwd") {
				fromPosition = 3;
			}
			if (fromPosition > 0) {
				UMengUtil.sendPasswordLength(mContext, fromPosition, pwd.length());
			}
		}
	}
	
	/**
	 * @brief 如果进度条还在加密，把该进度条取消
	 */
	public void cancelEncryption() {
		if (mEncryptionProgress != null) {
			mEncryptionProgress.doCancelButtonJob();
		}
	}
	
	/**
	 * @brief 第一次输入验证成立，准备输入新密码
	 */
	private void startValidateAnimation() {
		mPwdInputNumAndTipsView.setVisibility(View.VISIBLE);
		mPwdInputNumAndTipsValidateView.startAnimation(mLeftAnimation);
		mPwdInputNumAndTipsView.startAnimation(mLeftCopyAnimation);
	}
	
	private void startLeftAnimation() {
		mPwdInputNumAndTipsCopyView.setVisibility(View.VISIBLE);
		mPwdInputNumAndTipsView.startAnimation(mLeftAnimation);
		mPwdInputNumAndTipsCopyView.startAnimation(mLeftCopyAnimation);
	}
	
	private void startRightAnimation() {
		mPwdInputNumAndTipsView.setVisibility(View.VISIBLE);
		mPwdInputNumAndTipsCopyView.startAnimation(mRightCopyAnimation);
		mPwdInputNumAndTipsView.startAnimation(mRightAnimation);
	}
	
	@Override
	protected void doOKButtonJob() {
		// 得到可能有错误消息的控件的ID
		int errorViewId = getVisiblePwdId();

		// 得到可能有错误消息的控件中的输入内容
		String input = getInputValue(errorViewId);
		// A non-empty tips string means the length check failed. The error is shown on that field,
		// and a code for the field (1 main, 2 copy, 3 verification) is posted to mTextHandler
		// after 2000 ms.
		String tipsStr = validatePwdLength(input);
		if (!TextUtils.isEmpty(tipsStr)) {// 该密码控件的长度验证失败
			EditText editText = (EditText) findViewById(errorViewId);
			if (editText != null) {
				editText.setError(tipsStr);
				int position  = -1;
				if (errorViewId == mPwdId) {
					position = 1;
				} else if (errorViewId == mPwdCopyId) {
					position = 2;
				} else if (errorViewId == mPwdValidateId) {
					position = 3;
				}
				mTextHandler.sendEmptyMessageDelayed(position, 2000);
			}
			return;
		}
		
		// 如果可能有错误消息的控件的验证通过，则进行下一步的判断
		if ("dialog_of_encryption".equalsIgnoreCase(mDialogType)) {//加密
			doEncryptionAnimation(input);
		} else if ("dialog_of_change_pwd".equalsIgnoreCase(mDialogType)) {//修改密码
			// The first successful press only verifies the old password; later presses go through
			// the same two-entry confirmation as encryption.
			if (mIsChangedPwd) {
				doEncryptionAnimation(input);
			} else {
				if (validatePassword(input, mFilePath, mCategory)) {//验证成功
					mIsChangedPwd = true;
					mPasswordTime = 1;
					// Cleared so the next OK press counts as the first new-password entry.
					mLastInputPassword = "";
					mOldPassword = input;
					mPasswordInputType = PASSWORD_VALIDATE_INPUT;
					startValidateAnimation();					
				} else {//验证失败
					mLastInputPassword = "";
					mHandler.sendEmptyMessageDelayed(MSG_DELAY_CLEAR_PASSWORD, MSG_DELAY_TIME);
				}
			}
		}
		 
	};
	
	/**
	 * Three cases: with no stored entry, the input is stored and the view slides left to the
	 * repeat field; a matching repeat starts the work; a mismatch drops the stored entry and
	 * slides back right. For example, 123456 followed by 123465 takes the third branch.
	 */
	private void doEncryptionAnimation(String input) {
		if (TextUtils.isEmpty(mLastInputPassword)) {
			mPasswordTime = 1;
			mPasswordInputType = PASSWORD_FIRST_INPUT;
			mLastInputPassword = input;
			startLeftAnimation();
		} else if (mLastInputPassword.equals(input)) {
			goToEncryption(mLastInputPassword);
		} else {
			mLastInputPassword = "";
			mPasswordInputType = PASSWORD_REFIRST_INPUT;
			startRightAnimation();
		}
	}
	
	/**
	 * 得到加密的进行状态
	 * @return 如果在进行，则返回TRUE，否则，则返回FALSE
	 */
	public boolean getIsEncrypting() {
		if (mEncryptionProgress != null) {
			// A cancel still in progress also counts, and EnoteEncrypt.onPause finishes only when
			// this returns false.
			return mEncryptionProgress.getIsProgressing() || mEncryptionProgress.getIsCanceling();
		}
		return false;
	}
	

	@Override
	protected void doCancelButtonJob() {
		// Cancelling closes the hosting activity with RESULT_CANCELED, and does nothing if
		// initElement has not set an activity.
		if (mActivity != null) {
			mActivity.setResult(Activity.RESULT_CANCELED);
			mActivity.finish();
		}		
	}

	/**
	 * Each of the three fields may hold focus, so the keyboard is hidden for all of them.
	 */
	public void hideKeyBoard() {
		hideSystemKeyBoard(mActivity, mEditText);
		hideSystemKeyBoard(mActivity, mValidateEditText);
		hideSystemKeyBoard(mActivity, mCopyEditText);
	}
	
	/**
	 * 隐藏系统键盘
	 * 
	 * @param context
	 * @param view
	 */
	public static void hideSystemKeyBoard(Context context, View view) {
		// 得到InputMethodManager的实例
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// 隐藏软键盘
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

}
