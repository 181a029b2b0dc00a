/*
 * Keeps one shared object that turns soft-keyboard input into edits on an enote editor.
 * getInputConnection builds a BaseInputConnection whose overrides insert composing text as
 * underlined temporary words, replace it when text is committed, and map enter and delete key-ups
 * to editor actions. mComposingText holds the text now shown as composing, so clearComposingText
 * can back it out before the next insert. Show, hide and temporary switches are queued on
 * mHandler. The flags mCurrentStatus, mHasHide, mWindow2KeyboardModelFlag and mRestartConnection
 * are shared with finishComposingText and decide whether pending text is made final and which
 * input method number is set. getInputConnection must run first, since the handler and
 * restartInput read mEnoteInputEditor.
 */
package com.elnovex.enote.draft.input;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.elnovex.enote.draft.enote.EnoteEditor;
import com.elnovex.pennable.enote.content.Word;

import java.util.ArrayList;
import java.util.List;

public class SoftKeyboardManager {

	/**
	 * Created lazily by getInstance, so every caller shares the flags and composing text below.
	 */
	private static SoftKeyboardManager mManager;

	/**
	 * 中间状态,键盘隐藏,与外部隐藏区分
	 */
	private boolean mHasHide = false;
	private boolean mExportHide = false;
	/**
	 * Message codes for mHandler: 0x1 and 0x2 set input method 11 or 12 on the editor, 0x11 and
	 * 0x12 hide or show the real keyboard, and 0x101 ends the restart window opened by
	 * restartInput.
	 */
	private final int KEYBOARD_HIDE_TEMP = 0x1;
	private final int KEYBOARD_SHOW_TEMP = 0x2;
	private final int KEYBOARD_HIDE = 0x11;
	private final int KEYBOARD_SHOW = 0x12;
	private final int KEYBOARD_CHANGE_RESTART_STATUS = 0x101;

	private String mEntertext;

	/**
	 * 记录当前键盘对外的可显示还是不可现状态
	 */
	private boolean mCurrentStatus;
	/**
	 * Set from outside through setWindow2KeyboardModelFlag; finishComposingText and dismissTemp
	 * clear it, and finishComposingText also sets input method 10 and marks the keyboard as not
	 * shown.
	 */
	private boolean mWindow2KeyboardModelFlag;
	private EnoteInputEditor mEnoteInputEditor;
	private InputConnection mInputConnection;

	/**
	 * 上次编辑的Composing
	 */
	private String mComposingText;
	
	/**
	 * 标识当前重启输入法没有完成
	 */
	private boolean mRestartConnection;

	private SoftKeyboardManager() {
	}

	/**
	 * Synchronized, so two threads calling at once still get the same instance.
	 */
	public static synchronized SoftKeyboardManager getInstance() {
		if (mManager == null) {
			mManager = new SoftKeyboardManager();
		}
		return mManager;
	}

	/**
	 * Each case reads mEnoteInputEditor, so no message may be handled before getInputConnection
	 * has stored an editor.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case KEYBOARD_HIDE_TEMP:
				mEnoteInputEditor.setInputMethod(11);
				break;
			case KEYBOARD_SHOW_TEMP:
				mEnoteInputEditor.setInputMethod(12);
				break;
			case KEYBOARD_HIDE:
				showKeyboardInput(false, mEnoteInputEditor);
				break;
			case KEYBOARD_SHOW:
				showKeyboardInput(true, mEnoteInputEditor);
				break;
			// Posted 100 ms after restartInput, so until then finishComposingText skips its flush
			// of composing text.
			case KEYBOARD_CHANGE_RESTART_STATUS:
				mRestartConnection = false;
				break;
			}
		};
	};

	/**
	 * Overwrites the shared editor and connection on each call, so the singleton works with
	 * whichever editor asked last.
	 */
	public InputConnection getInputConnection(EnoteInputEditor mEnoteInputEditor) {
		this.mEnoteInputEditor = mEnoteInputEditor;

		mInputConnection = new BaseInputConnection(mEnoteInputEditor, false) {

			// Read once when the connection is built; a later editor needs a new connection.
			EnoteEditor enoteEditor = SoftKeyboardManager.this.mEnoteInputEditor.getEnoteEditor();
			
			@Override
			public boolean clearMetaKeyStates(int states) {
				return true;
			}

			@Override
			public boolean setComposingText(CharSequence text, int newCursorPosition) {
				 Log.i("ENoteWriterActivity", "ENoteWriterActivity setComposingText()" + text.toString());
				clearComposingText(enoteEditor);
				inputTempComposingText(text);
				mComposingText = text.toString();
				return true;
			}
			
			@Override
			public boolean commitText(CharSequence text, int newCursorPosition) {
				 Log.i("ENoteWriterActivity", " commitText()" + text.toString());
				clearComposingText(enoteEditor);
				inputComposingText(text, enoteEditor);
				return super.commitText(text, newCursorPosition);
			}

			@Override
			public boolean finishComposingText() {
				 Log.i("ENoteWriterActivity", "finishComposingText() method=" + SoftKeyboardManager.this.mEnoteInputEditor.getInputMethod() + ", mCurrentStatus=" + mCurrentStatus);
				if (SoftKeyboardManager.this.mEnoteInputEditor != null) {
					if (mWindow2KeyboardModelFlag) { // 切换窗口后，整个输入法重置
						mWindow2KeyboardModelFlag = false;
						SoftKeyboardManager.this.mEnoteInputEditor.setInputMethod(10);
						mCurrentStatus = false;
					} else if (mCurrentStatus && SoftKeyboardManager.this.mEnoteInputEditor.getInputMethod() == 12
							&& !mRestartConnection) {
						// Copied to a local because clearComposingText nulls mComposingText before
						// the text is re-inserted as final.
						if (!TextUtils.isEmpty(mComposingText)) {
							String composingText = new String(mComposingText);
							clearComposingText(enoteEditor);
							inputComposingText(composingText, enoteEditor);
						}

						// 变换后,自动回复转移到临时钢笔状态
						SoftKeyboardManager.this.mEnoteInputEditor.setInputMethod(11);
						mCurrentStatus = false;
					}
				}
				return true;
			}

			// Returns true for every event; ACTION_MULTIPLE only stores its characters, and on key
			// up only enter and delete act.
			public boolean sendKeyEvent(KeyEvent event) {

				if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
					mEntertext = event.getCharacters();
				} else if (event.getAction() == KeyEvent.ACTION_UP) {
					Log.i("ENoteWriterActivity", " sendKeyEvent=" + event.getAction()
							+ ", KeyCode=" + event.getKeyCode());

					switch (event.getKeyCode()) {
					case 66: // enter
						enoteEditor.doEnterKeyAction();
						break;
					case 67: // del
						// With a selection, delete removes the selection; otherwise it calls
						// doBackKeyAction with a count of 1.
						if (enoteEditor.isSelecting()) {
							enoteEditor.doDeleteSelectAction();
						} else {
							enoteEditor.doBackKeyAction(1);
						}
						break;
					}
				}
				return true;
			};

			// Draws the composing text with a black underline of thickness 1.
			class TempTextUnderlineSpan extends UnderlineSpan {
				public void updateDrawState(TextPaint tp) {
					tp.setUnderlineText(Color.BLACK, 1);
				}
			}

			/**
			 * 临时tempText
			 * 
			 * @param text
			 */
			private void inputTempComposingText(CharSequence text) {
				 Log.i("selection", "selection inputTempComposingText()" +
				 text.toString());
				if (!TextUtils.isEmpty(text)) {
					List<Word> wordList = new ArrayList<Word>();
					Word word = new Word();
					word.penText = text.toString();
					wordList.add(word);
					// Inserted with false, where inputComposingText passes true for final text.
					enoteEditor.insertWords(wordList, false);

					Editable[] editableArray = enoteEditor.getEditorCursor().getFocusParagraph()
							.getEditable();
					// The span covers the text's length ending at the cursor offset; example:
					// offset 10 and "abc" underline 7 to 10. Each editable of the focus paragraph
					// gets its own span.
					for (Editable e : editableArray) {
						e.setSpan(new TempTextUnderlineSpan(), enoteEditor.getEditorCursor()
								.getFocusParagraphOffset()
								- text.length(), enoteEditor.getEditorCursor()
								.getFocusParagraphOffset(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					}
					smoothScrollTo(enoteEditor);
				}
			}
		};

		return mInputConnection;
	}

	/**
	 * Inserts the text as one word with true and scrolls; callers clear composing text first so it
	 * is not doubled.
	 */
	public void inputComposingText(CharSequence text, EnoteEditor enoteEditor) {
		Word word = new Word();
		List<Word> wordList = new ArrayList<Word>();
		word.penText = text.toString();
		wordList.add(word);
		enoteEditor.insertWords(wordList, true);
		smoothScrollTo(enoteEditor);
	}

	/**
	 * Backs up by the stored composing length, then calls popupUndoAction(1); does nothing when
	 * nothing is composing.
	 */
	public void clearComposingText(EnoteEditor enoteEditor) {
		if (!TextUtils.isEmpty(mComposingText)) {
			enoteEditor.doBackKeyAction(mComposingText.length());
			enoteEditor.popupUndoAction(1);
			mComposingText = null;
		}
	}

	/**
	 * 平滑回去
	 * 
	 * @param enoteEditor
	 */
	private void smoothScrollTo(EnoteEditor enoteEditor) {
		// Scrolls only when the cursor bottom is below the middle of the view; example: scrollY 0,
		// height 800, line height 40, y 500 scrolls to 340, four lines above the cursor.
		int y = enoteEditor.getEditorCursor().getCursorBottomPoint().y;
		if (y > enoteEditor.getScrollY() + enoteEditor.getHeight() / 2) {
			// 我们计划将光标跑到顶端区域
			enoteEditor.smoothScrollTo(0, y - (int) enoteEditor.getLineHeight() * 4);
		}
	}

	/**
	 * mCurrentStatus is set before the input method call in both branches, so it holds the
	 * requested state, not the result.
	 */
	public void showKeyboardInput(boolean flag, EnoteInputEditor enoteInputEditor) {
		 Log.i("ENoteWriterActivity", "showKeyboardInput() " + flag);
		InputMethodManager imm = (InputMethodManager) enoteInputEditor.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (flag) {
			enoteInputEditor.setFocusableInTouchMode(true);
			enoteInputEditor.requestFocus();
			enoteInputEditor.setFocusable(true);
			enoteInputEditor.scrollCursorToUpArea();
			mCurrentStatus = true;
			imm.showSoftInput(enoteInputEditor, 0,
					new ResultReceiver(mHandler) {
						@Override
						protected void onReceiveResult(int resultCode, Bundle resultData) {
							Log.d("TAG", "result receiver: " + resultCode);
							super.onReceiveResult(resultCode, resultData);
						}
					});
			// If the show request is refused, a forced toggle from the window token is tried.
			if (!imm.showSoftInput(enoteInputEditor, 0)) {
				// 未能显示时强制切换显示软键盘
				imm.toggleSoftInputFromWindow(enoteInputEditor.getWindowToken(),
						InputMethodManager.SHOW_FORCED, 0);
			}
		} else {
			
		     mCurrentStatus = false;
			
			imm.hideSoftInputFromWindow(enoteInputEditor.getWindowToken(),
					0
					, new ResultReceiver(mHandler) {
						@Override
						protected void onReceiveResult(int resultCode, Bundle resultData) {
							Log.d("TAG", "result receiver: " + resultCode);
							super.onReceiveResult(resultCode, resultData);
						}
					});
		}
	}

	/**
	 * 暂隐手写软键盘
	 */
	public void dismissTemp() {
		// Guarded by mHasHide, so repeated calls while shown post only one message.
		if (mCurrentStatus && !mHasHide) {
			if (mWindow2KeyboardModelFlag) {
				mWindow2KeyboardModelFlag = false;
			}
			mHandler.sendEmptyMessage(KEYBOARD_HIDE_TEMP);
			mHasHide = true;
		}

	}

	/**
	 * 暂显手写软键盘
	 */
	public void showTempDelayed(boolean used) {
		// Undoes dismissTemp only while temp-hidden and not marked shown; used delays the switch
		// by 800 ms.
		if (mHasHide && !mCurrentStatus) {
			if (used) {
				mHandler.sendEmptyMessageDelayed(KEYBOARD_SHOW_TEMP, 800L);
			} else {
				mHandler.sendEmptyMessage(KEYBOARD_SHOW_TEMP);
			}
			// 正常切换显示状态时候
			mHasHide = false;
		}
	}

	/**
	 * 重新启动输入连接
	 * 
	 * @param flag
	 *            操作状态
	 * @param enoteEditor
	 */
	public void restartInput(boolean flag, EnoteEditor enoteEditor) {
		// Does nothing unless text is composing and the input method is active. flag true keeps
		// the composing text as final text, false drops it.
		if (!TextUtils.isEmpty(mComposingText)) {
			InputMethodManager imm = (InputMethodManager) mEnoteInputEditor.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				String input = mComposingText;
				clearComposingText(enoteEditor);
				if (flag) {
					inputComposingText(input, enoteEditor);
				}
				setComposingText(null);
				
				
				// Stays true until the message posted below clears it.
				mRestartConnection = true;
				imm.restartInput(mEnoteInputEditor);
				// 稍后清除重启中的标识
				mHandler.sendEmptyMessageDelayed(KEYBOARD_CHANGE_RESTART_STATUS, 100L);
			}
		}
	}

	public boolean isHasHide() {
		return mHasHide;
	}

	public void setHasHide(boolean mHasHide) {
		this.mHasHide = mHasHide;
	}

	public boolean isCurrentStatus() {
		return mCurrentStatus;
	}

	public void setCurrentStatus(boolean statusFlag) {
		this.mCurrentStatus = statusFlag;
	}

	public boolean isWindow2KeyboardModelFlag() {
		return mWindow2KeyboardModelFlag;
	}

	public void setWindow2KeyboardModelFlag(boolean mWindow2KeyboardModelFlag) {
		this.mWindow2KeyboardModelFlag = mWindow2KeyboardModelFlag;
	}

	public String getComposingText() {
		return mComposingText;
	}

	public void setComposingText(String mComposingText) {
		this.mComposingText = mComposingText;
	}

	public boolean isExportHide() {
		return mExportHide;
	}

	public void setmExportHide(boolean mExportHide) {
		this.mExportHide = mExportHide;
	}

	public EnoteInputEditor getEnoteInputEditor() {
		return mEnoteInputEditor;
	}

}
