/*
 * Imports a text, .doc or .docx file into the editor as pasted paragraphs, with a progress dialog.
 * execute runs the pre-checks on the calling thread and starts the task only when they pass or the
 * user confirms a warning. doInBackground reads cleaned text chunks from an IImportUtil and builds
 * one paste action per chunk. Each paste runs on the handler's thread through an ADDPARA message.
 * At the end, or on cancel, the collected undo list goes to the editor, and cancelImport closes
 * the reader, dismisses the dialog and re-enables the paragraph cache.
 */
package com.elnovex.enote.draft.function.imports;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.elnovex.enote.draft.R;
import com.elnovex.enote.draft.enote.EnoteEditor;
import com.elnovex.enote.draft.enote.undoredo.UndoRedoAction;
import com.elnovex.enote.draft.enote.undoredo.UndoRedoActionList;
import com.elnovex.enote.draft.function.export.ExportProgressDialog;
import com.elnovex.enote.draft.util.UMengAgent;
import com.elnovex.enote.draft.widget.AlertDialog;
import com.elnovex.enote.draft.widget.EnoteToast;
import com.elnovex.enote.draft.widget.MsgDialog;
import com.elnovex.pennable.enote.content.EnoteException;
import com.elnovex.widget.inkBrowser.gvt.enote.ParagraphsCache;

import java.io.File;

@SuppressWarnings("deprecation")
public class EDraftImport extends AsyncTask<Void, Integer, UndoRedoActionList> {

	private static final String TAG = "EDraftImport";
	/**
	 * 最多允许导入的字数
	 */
	private static final int MAX_IMPORT_WORD_COUNT = 100000;
	
	/**
	 * 导入的文件太大，会提醒用户
	 */
	private static final int WARNING_FILE_LENGTH_TXT = 200 * 1024; // 200k
	private static final int WARNING_FILE_LENGTH_WORD97 = 500 * 1024; // 500kb
	private static final int WARNING_FILE_LENGTH_WORD03 = 500 * 1024; // 500kb
	/**
	 * 导入的文件太大，直接拒绝
	 */
	private static final int DENY_FILE_LENGTH_WORD = 4 * 1024 * 1024; // 4Mb
	
	/**
	 * 编辑器中已有字数超过此值时提醒用户
	 */
	private static final int MAX_WARNING_WORD_COUNT = 60000;
	
	private EnoteEditor mEditor;
	private Context mContext;
	private EditorHandler mEditorHandler;
	private ExportProgressDialog dialog;
	private IImportUtil mImportUtil;
	private File mImportFile;
	/**
	 * Counts characters left after control characters are stripped; the chunk that pushes it past
	 * MAX_IMPORT_WORD_COUNT is counted but not pasted.
	 */
	private int mWordCount;
	/**
	 * True from onPreExecute until the dialog's cancel button clears it; doInBackground reports a
	 * FAIL only while it is still true, so a cancel made by the user shows no failure dialog.
	 */
	private boolean mRunning;

	/**
	 * Picks the reader by extension, ignoring case: .txt or a name with no dot goes to
	 * ImportTxtUtil, .docx to ImportWord03Util and .doc to ImportWord97Util. A blank path, a
	 * missing file or a directory leaves mImportFile null, and execute reports that as file not
	 * found.
	 */
	public EDraftImport(EnoteEditor editor, String filePath) {
		this.mEditor = editor;
		this.mContext = editor.getContext();
		// The handler is bound to the looper of the thread that constructs this task, so every
		// paste and rollback runs on that thread.
		mEditorHandler = new EditorHandler();
		if (filePath == null || filePath.trim().equals("")) {
			return;
		}
		mImportFile = new File(filePath);
		if (!mImportFile.exists() || mImportFile.isDirectory()) {
			mImportFile = null;
			return;
		}

		if (mImportFile.getName().toLowerCase().endsWith(".txt") || !mImportFile.getName().contains(".")) {
			//没有后缀名，按照txt 处理
			mImportUtil = new ImportTxtUtil(mImportFile);
		} else if (mImportFile.getName().toLowerCase().endsWith(".docx")) {
			mImportUtil = new ImportWord03Util(mImportFile);
		} else if (mImportFile.getName().toLowerCase().endsWith(".doc")) {
			mImportUtil = new ImportWord97Util(mImportFile);
		} else {
			// Unsupported types leave mImportUtil and dialog null; execute still reports any type
			// other than txt, doc, docx or no extension to the user.
			Log.e(TAG, "filePath " + mImportFile.getName()+ " is illegal!");
			return;
		}

		dialog = new ExportProgressDialog(this.mEditor.getContext());
		dialog.setCancelProgressListener(new ExportProgressDialog.CancelProgressListener() {

			@Override
			public void cancelProgress() {
				mRunning = false;
				cancelImport();
			}
		});
	}
	
	/**
	 * 导入入口，开始导入前先做校验
	 */
	public void execute(){
		// The checks run in this order, and each one that fails stops here: task already started,
		// no editor, no file, unsupported type, too many words in the editor, file too large.
		if(this.getStatus() != Status.PENDING){
			new EnoteException("status " + this.getStatus() +" != Status.PENDING").printStackTrace();
			return;
		}
		if(mEditor==null){
			return;
		}
		if(mImportFile==null){
			new MsgDialog.Builder(mEditor.getContext()).setMessage(R.string.import_fail_filenotexist).setTitle(R.string.import_fail).show();
			return;
		}
		String name = mImportFile.getName();
		if(name.contains(".") && !name.toLowerCase().endsWith(".txt") && !name.toLowerCase().endsWith(".doc") && !name.toLowerCase().endsWith(".docx")){
			new MsgDialog.Builder(mEditor.getContext()).setMessage(mEditor.getContext().getString(R.string.import_fail_filetype).replace("%s", name)).setTitle(R.string.import_fail).show();
			return;
		}
		
		// Both checks return true once they have shown a dialog; from then on the task starts only
		// through that dialog's confirm button.
		if(checkWordsCount()){
			return;
		}
		if(checkFileLength()){
			return;
		}
		
		//真正开始执行导入了
		super.execute();
		
	}

	@Override
	protected void onPreExecute() {
		// ProgressDialog 的提示信息
		mRunning = true;
		if (dialog.isShowing() == false) {
			dialog.show();
		}
		dialog.setTextInfo(R.string.import_title, String.format(mEditor
				.getContext().getString(R.string.import_preparing)));
	}

	@Override
	protected UndoRedoActionList doInBackground(Void... args) {
		// Cancelling is blocked while the file is opened and allowed again once the open succeeds.
		if (mImportUtil != null) {
			dialog.setCancelable(false);
		}
		// With no reader, or when open fails, the handler shows the failure dialog unless the user
		// has already cancelled, and the task returns null.
		if (mImportUtil == null || !mImportUtil.open()) {
			if (mEditorHandler != null && mRunning) {
				Message msg = new Message();
				msg.what = EditorHandler.FAIL;
				mEditorHandler.sendMessage(msg);
			}
			return null;
		}

		// The paragraph cache stays disabled for the whole import; cancelImport turns it back on.
		if(ParagraphsCache.getInstance()!=null){
			ParagraphsCache.getInstance().setEnable(false);
		}
		mEditorHandler.obtainMessage(EditorHandler.START).sendToTarget();
		
		dialog.setCancelable(true);
		dialog.setMaxProgress(mImportUtil.getMaxProgress());
		
		// Holds one paste action per chunk; the editor receives the whole list only at the end or
		// on cancel.
		UndoRedoActionList undoList = new UndoRedoActionList(
				"edraft_undo_redo", false);
		mWordCount = 0;
		
        // The first chunk is pasted at the cursor's paragraph and offset; each later chunk goes to
        // the next paragraph index at offset 0.
        int paragraphIndex = mEditor.getCursorFocusParagraphIndex();
        int paragraphOffset = mEditor.getCursorFocusParagraphOffset();
        try {
        	while (!isCancelled()) {
        		String content = mImportUtil.getNextText(); 
        		Log.d("TAG","content is "+(content==null?"NULL":"not null is canceled: "+isCancelled()));
        		if (content == null) {
        			break;
        		}
        		// 去掉文档中的控制字符
        		char backChar = 0x07;
        		char blankChar = '\u0015';
        		char leftChar = '\b';
        		char rightChar = '\f';
        		char newLineChar = '\r';
        		char header = '\1';
        		char tail = '\3';
        		char transparent = '\4';
        		// 0x07 becomes a space; the other seven control characters are deleted.
        		content = content.replace(backChar, ' ');
        		content = content.replace(String.valueOf(blankChar), "");
        		content = content.replace(String.valueOf(leftChar), "");
        		content = content.replace(String.valueOf(rightChar), "");
        		content = content.replace(String.valueOf(newLineChar), "");
        		content = content.replace(String.valueOf(header), "");
        		content = content.replace(String.valueOf(tail), "");
        		content = content.replace(String.valueOf(transparent), "");
        		mWordCount += content.length();
        		//控制最多允许导入的字数
        		if(mWordCount>MAX_IMPORT_WORD_COUNT){
        			// The chunk that crosses the limit is dropped: with 99,990 counted, a
        			// 20-character line makes 100,010, and the loop ends without pasting it;
        			// onPostExecute then shows a toast.
        			break;
        		}

        		// The action is built here, but its paste runs on the handler's thread through the
        		// Runnable sent with ADDPARA.
        		UndoRedoAction urAction = mEditor.makePasteParagraphUndoRedoAction(paragraphIndex, paragraphOffset, content);
        		undoList.add(urAction);
        		if (mEditorHandler != null) {
        			Message msg = mEditorHandler.obtainMessage();
        			msg.what = EditorHandler.ADDPARA;
        			msg.obj = urAction.getExecuteRunnable();
        			mEditorHandler.sendMessage(msg);
        		}

        		this.publishProgress(mImportUtil.getProgress());
        		paragraphIndex++;
        		paragraphOffset = 0;

        		/**
        		 * 控制导入速度
        		 */
        		try {
        			// Each chunk takes at least 50 ms, so a text file of 1,000 lines needs no less
        			// than 50 seconds.
        			Thread.sleep(50);
        		} catch (InterruptedException e) {
        			e.printStackTrace();
        		}
        	}
        	// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the partial list
        	// is handed to the handler here.
        	if(isCancelled()){
        		Message msg = mEditorHandler.obtainMessage();
    			msg.what = EditorHandler.CANCEL;
    			msg.obj = undoList;
    			mEditorHandler.sendMessage(msg);
    			Log.d("TAG"," is canceled: "+isCancelled());
        	}
        	return undoList;
		} catch (Exception e) {
			e.printStackTrace();
		}
        return null;
	}

	@Override
	protected void onPostExecute(UndoRedoActionList result) {

		/*
		 * 统计导入的字数信息
		 */
		if(mImportUtil instanceof ImportTxtUtil){
			UMengAgent.sendImportTxtWordCount(mContext, mWordCount);
		}else{
			UMengAgent.sendImportWordWordCount(mContext, mWordCount);
		}

		// A null or empty result adds nothing to the editor.
		if (result != null && result.size() != 0) {
			mEditor.addActionList(result, false);
		}
		this.publishProgress(mImportUtil.getMaxProgress());

		if (mWordCount > MAX_IMPORT_WORD_COUNT) {
			EnoteToast.show(mEditor.getContext(),
					R.string.import_warning_notall);
		}
		// Cleanup also runs after a successful import: the reader is closed, the dialog dismissed
		// and the paragraph cache re-enabled.
		cancelImport();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		dialog.setProgress(values[0]);
	}

	/**
	 * Shared by the dialog's cancel listener and onPostExecute.
	 */
	private void cancelImport() {
		this.cancel(true);
		if(mImportUtil!=null){
			mImportUtil.close();
		}
		dialog.dismiss();
		if(ParagraphsCache.getInstance()!=null){
			ParagraphsCache.getInstance().setEnable(true);
		}
	}
	
	/**
	 * Warns, and stops the current execute call, when the editor already holds more than 60,000
	 * words.
	 */
	private boolean checkWordsCount(){
		if( mEditor.getTotalWords() > MAX_WARNING_WORD_COUNT){
			showTooManyWordsWarningDialog();
			return true;
		}
		return false;
	}
	
	/**
	 * Text files only get a warning, above 200 KB; .doc and .docx files are refused above 4 MB and
	 * get a warning above 500 KB, so a 1 MB .docx gets the warning but is not refused. Returns
	 * true whenever a dialog was shown.
	 */
	private boolean checkFileLength(){
		boolean show = false;
		if(mImportUtil instanceof ImportTxtUtil){
			if(mImportFile.length() > WARNING_FILE_LENGTH_TXT){
				show = true;
				
				UMengAgent.onEvent(mContext, "draft_import_txt_too_large");
			}
		}else if(mImportUtil instanceof ImportWord97Util){
			if(mImportFile.length() > DENY_FILE_LENGTH_WORD){
				showLargeFileDenyDialog(mContext.getString(R.string.import_deny_largefile_docx));
				
				UMengAgent.onEvent(mContext, "draft_import_word_too_large");
				return true;
			}
			if(mImportFile.length() > WARNING_FILE_LENGTH_WORD97){
				show = true;
				
				UMengAgent.onEvent(mContext, "draft_import_word_too_large");
			}
		}else if(mImportUtil instanceof ImportWord03Util){
			if(mImportFile.length() > DENY_FILE_LENGTH_WORD){
				showLargeFileDenyDialog(mContext.getString(R.string.import_deny_largefile_docx));
				
				UMengAgent.onEvent(mContext, "draft_import_word_too_large");
				return true;
			}
			if(mImportFile.length() > WARNING_FILE_LENGTH_WORD03){
				show = true;
				
				UMengAgent.onEvent(mContext, "draft_import_word_too_large");
			}
		}
		if(show){
			Log.w(TAG,"the import file " + mImportFile.getName() + " is too large to import!");
			showLargeFileWarningDialog();
		}
		return show;
	}

	/**
	 * Every change the import makes to the editor happens here rather than in doInBackground.
	 */
	private class EditorHandler extends Handler {

		public static final int START = 1;
		public static final int ADDPARA = 2;
		public static final int CANCEL = 3;
		public static final int FAIL = 4;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// START has no break and falls into addParagraph, which ignores it because a START
			// message has no obj.
			case START:
				setDialogMsg(msg);
			case ADDPARA:
				addParagraph(msg);
				break;
			// CANCEL and FAIL both go through cancelImport(msg), but only CANCEL carries a list; a
			// FAIL message has none, so that call does nothing.
			case CANCEL:
				cancelImport(msg);
				break;
			case FAIL:
				cancelImport(msg);
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				new MsgDialog.Builder(mEditor.getContext())
						.setTitle(R.string.import_fail)
						.setMessage(R.string.import_fail_pls_reimport).show();
			}
		}

		private void setDialogMsg(Message msg) {
			dialog.setTextInfo(R.string.import_title, String.format(mEditor.getContext()
					.getString(R.string.import_msg), mImportFile.getName()));
		}

		private void addParagraph(Message msg) {
			Object obj = msg.obj;
			if (obj != null && obj instanceof Runnable) {
				Runnable r = (Runnable) obj;
				r.run();
			}
		}

		/**
		 * Registers the partial list with the editor, calls undo, then pops one redo entry.
		 */
		private void cancelImport(Message msg) {
			Object obj = msg.obj;
			if (obj != null && obj instanceof UndoRedoActionList) {
				UndoRedoActionList list = (UndoRedoActionList) obj;
				mEditor.addActionList(list, false);
				mEditor.undo();
				mEditor.popupRedoAction(1);
			}
		}
	}

	private void showTooManyWordsWarningDialog() {
		new AlertDialog.Builder(mEditor.getContext())
				.setMessage(R.string.import_warning_manyword)
				.setTitle(R.string.dialog_title)
				.setIcon(R.drawable.dialog_warning)
				.setPositiveButton(R.string.import_warning_confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								// The file size is checked again here because execute stopped
								// before reaching that check; the cancel button starts nothing.
								if(!checkFileLength()){
									//再次校验文件大小
									EDraftImport.super.execute();
								}
							}
						}).setNegativeButton(R.string.import_warning_cancel, null)
				.show();
	}

	private void showLargeFileWarningDialog() {
		new AlertDialog.Builder(mEditor.getContext())
				.setMessage(R.string.import_warning_largefile)
				.setTitle(R.string.dialog_title)
				.setIcon(R.drawable.dialog_warning)
				.setPositiveButton(R.string.import_warning_confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								//确定导入大文件的话，则忽略此次检测
								EDraftImport.super.execute();
							}
						}).setNegativeButton(R.string.import_warning_cancel, null).show();
	}
	
	private void showLargeFileDenyDialog(String information) {
		new AlertDialog.Builder(mEditor.getContext())
		.setMessage(information)
		.setTitle(R.string.dialog_title)
		.setIcon(R.drawable.dialog_warning)
		.setPositiveButton(R.string.confirm, null)
		.show();
	}

}
