/*
 * Pop-up window of fixed size 666 by 197 holding a SymbolInputView that starts on key table 5 and
 * switches tables when a function key reports a table number. Key tables are inflated from XML on
 * first use and cached per number. Committed symbols and their strokes go to the listener set
 * through setInputResultListener, if one is set. show places the window at a top-left offset in
 * the parent's window, and update moves it without resizing.
 */
package com.elnovex.enote.draft.input;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.elnovex.enote.draft.R;
import com.elnovex.enote.draft.widget.symbolkey.KeyTable;
import com.elnovex.enote.draft.widget.symbolkey.SymbolInputView;
import com.elnovex.pennable.content.ink.Strokes;

public class SymbolInputWindow extends PopupWindow {

	private static final int WINDOW_WIDTH = 666;
	private static final int WINDOW_HEIGHT = 197;

	private SymbolInputView mSymbolInputView;
	
	private KeyTable mKeyTable_Symbols_pinyin, mKeyTable_Symbols_pinyin_second;

	private Context mContext;
	
	private HandInputView.InputResultListener mInputResultListener;
	
	/**
	 * With no listener set, committed text is dropped.
	 */
	private SymbolInputView.SymbolKeyClickListener mSymbolKeyClickListener = new SymbolInputView.SymbolKeyClickListener() {

		@Override
		public void commitText(String text, Strokes[] strokesGroup) {
			if (mInputResultListener != null) {
				mInputResultListener.inputTextResult(text, strokesGroup);
			}
		}

		@Override
		public void functionKeyClicked(int fKc) {
			// The function keys (更多 12, 返回 5) name the key table that they show.
			setCurrentSymbolInput(fKc);
		}

	};

	public SymbolInputWindow(Context context) {
		super(context);
		this.mContext = context;
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		View mainView = LayoutInflater.from(context).inflate(R.layout.enote_symbol_window, null, false);
		setContentView(mainView);
		setWidth(WINDOW_WIDTH);
		setHeight(WINDOW_HEIGHT);
		// Keeps the system soft keyboard hidden while this window is up.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		this.setOutsideTouchable(true);
		mSymbolInputView = (SymbolInputView) mainView.findViewById(R.id.symbol_input_view);
		mSymbolInputView.setSymbolKeyClickListener(mSymbolKeyClickListener);
		// Width left for keys: 666 minus 8 on each side, 650.
		mSymbolInputView.initializeContext(WINDOW_WIDTH - 2 * 8);
		setCurrentSymbolInput(5);
	}
	
	public void setCurrentSymbolInput(int inputMethod) {
		// Skips reinflation when the view already shows this table, and shows a new table
		// unshifted.
		if (!mSymbolInputView.isEqualCurrentMode(false, inputMethod)) {
			KeyTable keyTab = getKeyTable(inputMethod);
			mSymbolInputView.setShifted(false);
			mSymbolInputView.inflateInputView(true, keyTab);
		}
	}

	/**
	 * Only 5 and 12 map to tables; any other number returns null.
	 */
	private KeyTable getKeyTable(int method) {
		KeyTable keyTable = null;
		switch (method) {
		case 5:
			if (mKeyTable_Symbols_pinyin == null) {
				mKeyTable_Symbols_pinyin = new KeyTable(3);
				mKeyTable_Symbols_pinyin.inflateFromXML(mContext.getResources(), R.xml.free_method_symbols_pinyin);
			}
			keyTable = mKeyTable_Symbols_pinyin;
			break;
		case 12:
			if (mKeyTable_Symbols_pinyin_second == null) {
				mKeyTable_Symbols_pinyin_second = new KeyTable(3);
				mKeyTable_Symbols_pinyin_second.inflateFromXML(mContext.getResources(), R.xml.symbols_pinyin_second);
			}
			keyTable = mKeyTable_Symbols_pinyin_second;
			break;
		}
		return keyTable;
	}
	
	public void setInputResultListener(HandInputView.InputResultListener listener) {
		this.mInputResultListener = listener;
	}

	/**
	 * The parent is ignored; -1 for width and height keeps the current size.
	 */
	@Override
	public void update(View parent, int x, int y) {
		super.update(x, y, -1, -1);
	}

	@SuppressWarnings("deprecation")
	public void show(View parent, int x, int y) {
		showAtLocation(parent, Gravity.TOP | Gravity.LEFT, x, y);
	}
}
