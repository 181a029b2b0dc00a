/*
 * Exports the editor's paragraphs in the background as GB2312 plain text, as a Docx document
 * holding text, stroke images or both, or as PNG page images. The custom execute records an
 * analytics event and starts the task. onPreExecute shows a progress dialog except for picture
 * export (type 4). doInBackground picks an exporter from the format and type, and onPostExecute
 * tells the listener, then shows a failure or finish dialog. Stroke-mode exports split each
 * paragraph into stroke spans plus the text gaps between them. Picture export keeps its drawing
 * state (page bitmap, canvas, pen position, line count, page number, crop extents) in fields,
 * shared by createBitmap, setImage, checkLine and the paragraph drawer.
 */
package com.elnovex.enote.draft.function.export;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Editable;
import android.util.Log;

import com.elnovex.enote.docx.Docx;
import com.elnovex.enote.docx.DocxParagraphParam;
import com.elnovex.enote.draft.R;
import com.elnovex.enote.draft.content.EnoteLayout;
import com.elnovex.enote.draft.enote.EnoteEditor;
import com.elnovex.enote.draft.util.ParagraphUtil;
import com.elnovex.enote.draft.util.UMengAgent;
import com.elnovex.enote.draft.widget.AlertDialog;
import com.elnovex.pennable.enote.content.Paragraph;
import com.elnovex.pennable.enote.content.Paragraphs;
import com.elnovex.util.TypefaceUtils;
import com.elnovex.widget.inkBrowser.gvt.enote.Peditable;
import com.elnovex.widget.inkBrowser.gvt.enote.WordSpan;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The task result is true when an exporter finished. The text and Docx exporters also return true
 * when cancelled. Progress values are percentages from 0 to 100.
 */
public class ExportAction extends AsyncTask<Void, Integer, Boolean> {
	private static final String TAG = "ExportAction";
	private EnoteEditor mEditor;

	private Context mContext;

	private ExportProgressDialog mExportProgressDialog;
	private ExportFileInfo mExportFileInfo;

	private ExportActionListener mExportActionListener;

	/**
	 * Page size is 768x1024 scaled by the system density. For example, a density of 2 gives a
	 * 1536x2048 page.
	 */
	private static final float density = Resources.getSystem().getDisplayMetrics().density;
	private static final int SCREEN_WIDTH = (int)(768*density);
	private static final int SCREEN_HEIGHT = (int)(1024*density);
	/**
	 * Used with LINE_BASE_SHIFT in checkLine, where each line advances (15 + 15) * density + 75
	 * pixels. At density 2 that is 135 pixels; the 75 is not scaled there.
	 */
	private float SPACING_ADD = 15;
	private int LINE_BASE_SHIFT=15;//文本行间距
	/**
	 * The page being drawn, with its canvas. Both are replaced by createBitmap each time a page
	 * fills.
	 */
	private Bitmap result ;//保存截屏的Bitmap
	private Canvas canvas ;
	private Paint paint=new Paint();
	/**
	 * Pen state for picture export: lastLine counts lines on the current page, and
	 * positionx/positiony give the top-left where the next item is drawn.
	 */
	private int lastLine = 0;
	private float positionx = 50;
	private float positiony = 0 ;
	private static final int MAX_WORD_ONE_LINE = 14;
	/**
	 * Pixel advances in setImage: 33 for characters 0–127 and 95 for all others. The wrap test
	 * always uses 95. Text baselines sit 90 below positiony. None of these are scaled by density.
	 */
	private static final int ONE_CHAR_WIDTH = 33;
	private static final int ONE_WORD_WIDTH = 95;
	private static final int TEXT_WORD_OFFSET = 90;
	private static final int FONT_SIZE = 80;
	private static final String PNG_EXT_NAME = ".png";
	/**
	 * Appended to the PNG file name, so pages are written as name0.png, name1.png and so on.
	 */
	private int pagenum = 0;
	/**
	 * The furthest right and bottom pixels drawn so far. Only cropBitmap reads them, and nothing
	 * in this class resets them, so they hold the largest values reached on any page.
	 */
	private int cropWidth;
	private int cropHeight;

	/**
	 * onPostExecute calls exactly one of these on the UI thread, before any dialog is shown.
	 */
	public interface ExportActionListener {
		public void onSucceed();
		public void onFail();
	}

	/**
	 * The context is taken from the editor and later used for the failure dialog. The progress
	 * dialog is only created in onPreExecute.
	 */
	public ExportAction(EnoteEditor editor, ExportFileInfo exportFileInfo) {
		mContext = editor.getContext();
		mEditor = editor;
		mExportFileInfo = exportFileInfo;
	}

	public void setExportActionListener(ExportActionListener exportActionListener) {
		mExportActionListener = exportActionListener;
	}

	public void setExportFileInfo(ExportFileInfo exportFileInfo) {
		mExportFileInfo = exportFileInfo;
	}

	public ExportFileInfo getExportFileInfo() {
		return mExportFileInfo;
	}

	/**
	 * Wraps AsyncTask.execute with no parameters. If the editor or file info is null it returns
	 * without starting, so no callback or dialog follows.
	 */
	public void execute() {
		if (null == mEditor || null == mExportFileInfo) {
			Log.e(TAG, "[execute] NullPointerException!");
			return ;
		}
		if (mExportFileInfo.getExportFormat() == Media.ExportFormat.Word) {
			UMengAgent.onEvent(mEditor.getContext(),
					"draft_export_word_format", getExportTypeInfo(mExportFileInfo.getExportType()));
		} else {
			UMengAgent.onEvent(mEditor.getContext(),
					"draft_export_text_format", getExportTypeInfo(mExportFileInfo.getExportType()));
		}

		// AsyncTask runs onPreExecute on this calling thread, then doInBackground on a worker
		// thread.
		super.execute();
	}

	/**
	 * Removes a partly written export file by its full path after cancelling.
	 */
	public void cancelExportAction() {
		// Passing true interrupts the worker thread, and the isCancelled checks inside the export
		// loops then stop the work.
		cancel(true);
		// 终端任务，必须先销毁Dialog，因为任务不被允许再次调用onPostExecuted()，回调在UI线程属于异步
	    mExportProgressDialog.dismiss();
		// A null path skips deletion. The exporters also delete their own output when they notice
		// cancellation after their loop.
		String fullPath = mExportFileInfo.getFullPath();
		if (null != fullPath) {
			File file = new File(fullPath);
			if (file.exists()) {
				if (file.delete()) {
				} else {
				}
			}
		}
	}

	/**
	 * Returns true only when the external storage state is exactly MEDIA_MOUNTED, so a read-only
	 * mount counts as unavailable.
	 */
	private boolean isSDCARDAvailable() {
		String state = Environment.getExternalStorageState();
		boolean retVal = state.equals(Environment.MEDIA_MOUNTED);
		if (!retVal) {
			Log.e(TAG, "Sdcard not available now !");
		}
		return retVal;
	}

	/**
	 * Text format goes to exportEnote2Txt. Word format uses type 1 for text, 2 for strokes, 3 for
	 * both and 4 for PNG pictures. Any other combination leaves false, and any exception is caught
	 * and also yields false.
	 */
	@Override
	protected Boolean doInBackground(Void... params) {
		boolean retVal = false;
		try {
			if (mExportFileInfo != null) {
				if (mExportFileInfo.getExportFormat() == Media.ExportFormat.Text) {
					retVal = exportEnote2Txt();
				} else if (mExportFileInfo.getExportFormat() == Media.ExportFormat.Word) {
					if (mExportFileInfo.getExportType() == 1) {
						retVal = exportEnote2WordText();
					} else if (mExportFileInfo.getExportType() == 2) {
						retVal = exportEnote2WordStroke();
					} else if (mExportFileInfo.getExportType() == 4) {
						retVal = exportEnote2Picture();
					}else if (mExportFileInfo.getExportType() == 3) {
						retVal = exportEnote2WordTextandStroke();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retVal;
	}

	/**
	 * Runs on the UI thread before the background work. Type 4 gets no dialog, so
	 * mExportProgressDialog stays as it was, possibly null. Any dialog still showing is dismissed
	 * before a new one replaces it.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// 显示progressDialog,在最开始时显示,也只显示一次
		if(mExportFileInfo.getExportType() == 4){
			
		}else{
			
			if (null != mExportProgressDialog && mExportProgressDialog.isShowing()) {
				mExportProgressDialog.dismiss();
			}
			
			// 显示ExportProgressDialog
			mExportProgressDialog = new ExportProgressDialog(mEditor.getContext());
		    mExportProgressDialog.setCancelProgressListener(new ExportProgressDialog.CancelProgressListener() {
		    	@Override
		    	public void cancelProgress() {
		    		cancelExportAction();
		    	}
		    });
		    mExportProgressDialog.show();
		    
		    // The message is filled in after show, with the export file name formatted into the
		    // exporting_warning string.
		    mExportProgressDialog.setTextInfo(R.string.export_title,
		    		String.format(mEditor.getContext().getString(R.string.exporting_warning),
		    				mExportFileInfo.getFullName()));
		}
	}

	/**
	 * The listener is told first. A successful picture export stops there; other cases dismiss the
	 * dialog. Unless cancelled, the failure dialog appears when the result is false or no file
	 * exists at getFullPath. For example, saveDocument returning true with the file absent still
	 * shows the failure dialog.
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			if (null != mExportActionListener) {
				mExportActionListener.onSucceed();
			}
		} else {
			if (null != mExportActionListener) {
				mExportActionListener.onFail();
			}
		}

		// For picture exports, on success only the listener is told, as no progress dialog was shown.
		if (result && mExportFileInfo.getExportType() == 4) {
			return ;
		}
		// 隐藏progressDialog，因为是在onPostExecuted()执行线程，所以不需要Handler来触发，直接调即可
		if (null != mExportProgressDialog && mExportProgressDialog.isShowing()) {
			mExportProgressDialog.dismiss();
		}

		if (isCancelled()) {
			return ;
		}

		// 判断是否成功
		if (!result || !new File(mExportFileInfo.getFullPath()).exists()) {
			showExportFailDialog();
		} else {
			 new ExportFinishDialog(mEditor, mExportFileInfo).show();
		}
	}

	/**
	 * values[0] is a percentage. It is ignored for type 4 because no dialog was created.
	 */
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (mExportFileInfo.getExportType() == 4) return;
		mExportProgressDialog.setProgress(values[0]);
	}

	/**
	 * Writes one line per paragraph: a tab when ParagraphUtil.isIndent says so, then the first
	 * Editable's text, then CRLF. A paragraph without editables writes nothing but still advances
	 * progress. For example, 4 paragraphs report 25, 50, 75 and 100.
	 */
	private boolean exportEnote2Txt() {
		if (null == mEditor || null == mExportFileInfo) {
			return true;
		}

		// 友盟统计
		UMengAgent.onEvent(mEditor.getContext(), "draft_export_text_format");

		FileOutputStream out = null;
		try {
			// This creates or truncates the target file. A missing parent folder throws an
			// IOException, which leads to false.
			out = new FileOutputStream(mExportFileInfo.getFullPath());

			EnoteLayout enoteLayout = mEditor.getEnoteLayout();
			if (null != enoteLayout) {
				Paragraphs paragraphs = enoteLayout.getParagraphs();
				if (null != paragraphs) {
					int pSize = paragraphs.count();
					for (int i = 0; i < pSize; i++) {
						// A cancel inside the loop returns before the deletion below, leaving a
						// partial file. The finally block still closes the stream.
						if (isCancelled()) {
							return true;
						}

						Paragraph paragraph = paragraphs.getParagraph(i);
						String indent = ParagraphUtil.isIndent(paragraph)?"\t":"";
						Editable[] spans = paragraph.getEditable();
						if (spans != null && spans.length > 0) {
							String text = indent + spans[0].toString() + "\r\n";
							// Characters that GB2312 cannot encode are written as the charset's
							// replacement bytes.
							byte[] array = text.getBytes("GB2312");
							out.write(array, 0, array.length);
						}
						publishProgress(((i + 1) * 100) / pSize);
					}
				}
			}

			if (isCancelled()) {
				// 删除文件
				File file = new File(mExportFileInfo.getFullPath());
				if (file.exists()) {
					file.delete();
				}
				return true;
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return false;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}

		return true;
	}

	/**
	 * Creates a Docx at the full path, adds each paragraph's text with a DocxParagraphParam built
	 * from it, and returns what saveDocument reports. Progress runs (i+1)*100/pSize, then 100
	 * again after saving.
	 */
	private boolean exportEnote2WordText() {
		if (null == mEditor || null == mExportFileInfo) {
			return false;
		}

		UMengAgent.onEvent(mEditor.getContext(), "draft_export_word_format");

		boolean retVal = false;
		Docx docx = null;

		EnoteLayout enoteLayout = mEditor.getEnoteLayout();
		if (null == enoteLayout) {
			return retVal;
		}

		Paragraphs paragraphs = enoteLayout.getParagraphs();
		if (null == paragraphs) {
			return retVal;
		}

		docx = new Docx(mEditor.getContext());
		// 首先创建一个Doc文档
		docx.newDocument(mExportFileInfo.getFullPath());
		int pSize = paragraphs.count();
		for (int i = 0; i < pSize; i++) {
			if (isCancelled()) {
				// Returning here skips saveDocument entirely.
				return true;
			}

			Paragraph paragraph = paragraphs.getParagraph(i);
			exportWordTextContent(paragraph, docx);
			publishProgress(((i + 1) * 100) / pSize);
		}

		// 最终保存这个Doc文档
		retVal = docx.saveDocument();
		if (!retVal) {
			return retVal;
		}

		if (isCancelled()) {
			// A cancel that arrives during saving removes the saved file and still reports true.
			File file = new File(mExportFileInfo.getParentPath(), mExportFileInfo.getFullName());
			if (file.exists()) {
				file.delete();
			}
			return true;
		}

		publishProgress(100);

		return retVal;
	}
	
	
	/**
	 * Follows the same flow as exportEnote2WordText, but writes each paragraph as a row of stroke
	 * images and text pieces. Progress is divided by pSize + 1 so the loop stays below 100 until
	 * saving ends; for example, 3 paragraphs give 25, 50, 75, then 100.
	 */
	private boolean exportEnote2WordStroke() {
		if (null == mEditor || null == mExportFileInfo) {
			return false;
		}

		boolean retVal = false;
		Docx docx = null;

		EnoteLayout enoteLayout = mEditor.getEnoteLayout();
		if (null == enoteLayout) {
			return retVal;
		}

		Paragraphs paragraphs = enoteLayout.getParagraphs();
		if (null == paragraphs) {
			return retVal;
		}

		docx = new Docx(mEditor.getContext());
		// 首先创建一个Doc文档
		docx.newDocument(mExportFileInfo.getFullPath());
		int pSize = paragraphs.count();
		for (int i = 0; i < pSize; i++) {
			if (isCancelled()) {
				return true;
			}

			Paragraph paragraph = paragraphs.getParagraph(i);
			exportWordStrokeContent(paragraph, docx);
			publishProgress(((i + 1) * 100) / (pSize + 1));
		}

		// 最终保存这个Doc文档
		retVal = docx.saveDocument();
		if (!retVal) {
			return retVal;
		}

		if (isCancelled()) {
			File file = new File(mExportFileInfo.getParentPath(), mExportFileInfo.getFullName());
			if (file.exists()) {
				file.delete();
			}
			return true;
		}

		publishProgress(100);

		return retVal;
	}
	
	/**
	 * Each paragraph is written twice, first as its stroke-and-text row and then as a plain text
	 * paragraph. Progress follows the same pSize + 1 scheme.
	 */
	private boolean exportEnote2WordTextandStroke() {
		if (null == mEditor || null == mExportFileInfo) {
			return false;
		}

		boolean retVal = false;
		Docx docx = null;

		EnoteLayout enoteLayout = mEditor.getEnoteLayout();
		if (null == enoteLayout) {
			return retVal;
		}

		Paragraphs paragraphs = enoteLayout.getParagraphs();
		if (null == paragraphs) {
			return retVal;
		}

		docx = new Docx(mEditor.getContext());
		// 首先创建一个Doc文档
		docx.newDocument(mExportFileInfo.getFullPath());
		int pSize = paragraphs.count();
		for (int i = 0; i < pSize; i++) {
			if (isCancelled()) {
				return true;
			}

			Paragraph paragraph = paragraphs.getParagraph(i);
			exportWordStrokeContent(paragraph, docx);//拆分导入笔迹和Text
			exportWordTextContent(paragraph, docx);
			publishProgress(((i + 1) * 100) / (pSize+1));
		}

		// 最终保存这个Doc文档
		retVal = docx.saveDocument();
		if (!retVal) {
			return retVal;
		}

		if (isCancelled()) {
			File file = new File(mExportFileInfo.getParentPath(), mExportFileInfo.getFullName());
			if (file.exists()) {
				file.delete();
			}
			return true;
		}

		publishProgress(100);

		return retVal;
	}	

	/**
	 * Only the first Editable is exported. A paragraph with null or empty editables adds nothing.
	 */
	private void exportWordTextContent(Paragraph paragraph, Docx exportDocx) {
		if (null == paragraph || null == exportDocx) {
			return;
		}
		Editable[] spans = paragraph.getEditable();
		if (spans != null && spans.length > 0) {
			DocxParagraphParam docxParagraphParam = new DocxParagraphParam(paragraph);
			exportDocx.addText(spans[0].toString(), docxParagraphParam);
		}
	}

	/**
	 * The first item of the sorted list opens a new row using the paragraph's parameters. Later
	 * items are appended to that row with the SameRow calls. Each bitmap is recycled right after
	 * it is handed to Docx, so it cannot be drawn again here.
	 */
	private void exportWordStrokeContent(Paragraph paragraph, Docx exportDocx) {
		if (null == paragraph) {
			return;
		}
		// 获得这个段落所有的笔迹Span和文字Span
		List<WordData> paragraphStrokeModeData = getParagraphStrokeModeData(paragraph);
		if (null != paragraphStrokeModeData) {
			// The merged list holds strokes first and text gaps after, so sorting restores
			// document order.
			Collections.sort(paragraphStrokeModeData);
			// 把第一个笔画或者是文字导入进去
			if (paragraphStrokeModeData.size() > 0) {
				WordData wordData = paragraphStrokeModeData.get(0);
				Bitmap bitmap = null;
				DocxParagraphParam docxParagraphParam = new DocxParagraphParam(paragraph);
				if (wordData instanceof StrokeData) {
					bitmap = ((StrokeData) wordData).getStrokeBitmap();
					exportDocx.addBitmap(bitmap, docxParagraphParam);
					// 导入完图片之后就回收其内存
					bitmap.recycle();
				} else {
					exportDocx.addText(((TextData) wordData).getText()
							.toString(), docxParagraphParam);
				}

				// 从第二个开始设置单元格其后面的内容
				for (int i = 1; i < paragraphStrokeModeData.size(); i++) {
					// Stopping here leaves the row partly filled. The caller's loop then returns
					// as well.
					if (isCancelled()) {
						return;
					}

					wordData = paragraphStrokeModeData.get(i);
					if (wordData != null) {
						if (wordData instanceof StrokeData) {
							bitmap = ((StrokeData) wordData).getStrokeBitmap();
							exportDocx.addBitmapSameRow(bitmap);
							bitmap.recycle();
						} else {
							exportDocx.addTextSameRow(((TextData) wordData)
									.getText().toString());
						}
					}
				}
			} // if_paragraphStrokeModeData.size()>0
		} // if_paragraphStrokeModeData!=null
	}

	/**
	 * 获得每一个段落的笔迹导出格式，也即是处理笔迹和文字的分隔
	 */
	private List<WordData> getParagraphStrokeModeData(Paragraph paragraph) {
		// The text pieces are appended into the stroke list itself, and that same list is
		// returned. The result is null only when both lists are null, which happens when the
		// paragraph is null.
		List<WordData> strokeList = getStrokeDatas(paragraph);
		List<WordData> textList = getStrokeText(paragraph, strokeList);
		if (strokeList != null && textList != null) {
			strokeList.addAll(textList);
			return strokeList;
		} else if (strokeList == null) {
			return textList;
		} else {
			return strokeList;
		}
	}

	/**
	 * 获得段落中的笔迹
	 */
	private List<WordData> getStrokeDatas(Paragraph paragraph) {
		// Returns null, rather than an empty list, when there is no paragraph or stroke editable.
		// getStrokeText relies on that distinction.
		if (null == paragraph) {
			return null;
		}

		Peditable peditable = (Peditable) paragraph.getStrokeEditable();
		if (null == peditable) {
			return null;
		}

		// The three arrays are parallel: entry i of the starts and ends belongs to span i. Spans
		// that are not WordSpan are skipped.
		Object[] spans = peditable.getAllSpans();
		int[] spansStart = peditable.getAllSpansStarts();
		int[] spansEnd = peditable.getAllSpansEnds();

		final int size = spans.length;
		List<WordData> dataList = new ArrayList<WordData>();
		for (int i = 0; i < size; i++) {
			Object span = spans[i];
			if (span instanceof WordSpan) {
				dataList.add(new StrokeData(((WordSpan) span).getStrokeData(),
						spansStart[i], spansEnd[i], peditable.subSequence(
								spansStart[i], spansEnd[i]), mEditor.getStrokeWidth()));
			}
		}
		// getStrokeText treats index 0 as the first stroke, the last index as the last stroke, and
		// neighbours as adjacent, so this order is required.
		Collections.sort(dataList);

		return dataList;
	}

	/**
	 * 获得每个段落中的文字
	 */
	private List<WordData> getStrokeText(Paragraph paragraph, List<WordData> strokeList) {
		// Returns the text between stroke spans: before the first, between neighbours, and after
		// the last. Stroke offsets are used directly as offsets into the text editable. For
		// example, with text length 10 and strokes [2,4) and [6,8), the gaps are [0,2), [4,6) and
		// [8,10).
		if (null == paragraph) {
			return null;
		}

		Peditable peditable = (Peditable) paragraph.getTextEditable();
		List<WordData> retList = new ArrayList<WordData>();

		// 如果一个笔迹都没有
		if (null != peditable) {
			// With no strokes, the whole text becomes one piece, even when it is empty.
			if (null == strokeList || strokeList.size() <= 0) {
				retList.add(new TextData(peditable, 0, peditable.length()));
				return retList;
			}
		} else {
			return retList;
		}

		// 处理的是段落中的笔迹与笔迹中的文字
		final int size = strokeList.size();
		// The cast holds because getStrokeDatas only adds StrokeData.
		StrokeData sjData = (StrokeData) strokeList.get(0); // 永远不会为Null
		if (sjData.getStart() > 0) {
			retList.add(new TextData(peditable.subSequence(0, sjData.getStart()), 0, sjData.getStart()));
		}
		// i advances inside the body, so each pass compares entry i-1 with entry i. Touching or
		// overlapping strokes (end >= next start) produce no gap.
		for (int i = 0; i < size; ) {
			StrokeData jpDataLeft = (StrokeData) strokeList.get(i);
			++i;
			if (i < size) {
				StrokeData jpDataRight = (StrokeData) strokeList.get(i);
				if (jpDataLeft != null && jpDataRight != null) {
					if (jpDataLeft.getEnd() < jpDataRight.getStart()) {
						retList.add(new TextData(peditable.subSequence(jpDataLeft.getEnd(),
								jpDataRight.getStart()), jpDataLeft.getEnd(),
								jpDataRight.getStart()));
					}
				}
			} else {
				break;
			}
		}

		sjData = (StrokeData) strokeList.get(size - 1);
		if (sjData.getEnd() < peditable.length()) {
			retList.add(new TextData(peditable.subSequence(
					sjData.getEnd(), peditable.length()), sjData.getEnd(), peditable.length()));
		}

		return retList;
	}

	/**
	 * Uses the context captured at construction. The confirm button has no listener and just
	 * closes the dialog.
	 */
	private void showExportFailDialog() {
		new AlertDialog.Builder(mContext)
			.setTitle(R.string.export_fail_dialog_title)
			.setMessage(R.string.export_fail_dialog_msg)
			.setPositiveButton(R.string.confirm, null)
			.create()
			.show();
	}

	private void createBitmap(int width,int height){
		Bitmap.Config config = Bitmap.Config.ARGB_8888;
		try {
			result = Bitmap.createBitmap(width, height, config);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		}

		 canvas = new Canvas(result);
		 canvas.drawColor(Color.WHITE);
		 paint.setStyle(Paint.Style.FILL_AND_STROKE);
		 paint.setAntiAlias(true);
		 paint.setStrokeWidth(2);
		 paint.setColor(Color.GRAY );
		 //重置位置信息
		 lastLine = 0;
		 positionx = 50;
		 positiony = 0;
		 lastLine = 1;
		 positiony += lastLine * 75 * density;
	}

	/**
	 * The file is named getName plus the page number plus ".png" in the parent path, for example
	 * note0.png. Any same-named file is deleted first. The PNG format ignores the quality
	 * argument. Exceptions are only printed, so callers never learn of a failed write.
	 */
	public void saveBitmap(Bitmap bm, int pagenum){
		Log.e("Bitmap", "保存图片");
		File f = new File(mExportFileInfo.getParentPath(), mExportFileInfo.getName()
				+ Integer.toString(pagenum) + PNG_EXT_NAME);
		// 创建父文件夹
		File parentFile = f.getParentFile();
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}
		if (f.exists()) {
			f.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
			Log.i("Bitmap是否保存", "已经保存");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Moves the pen to the start of the next line. When lastLine exceeds 14, the full, uncropped
	 * page is saved, a fresh page is allocated and pagenum advances. At density 2, lines start at
	 * y 150, 285, …, 1905, and the 14th call triggers the save.
	 */
	private void checkLine() {
		 //重置笔迹x坐标
		 positionx = 50;
		 //这句是文本和笔迹的一行完成之后，在这句之后计算行数
		     lastLine++;
	         positiony += (LINE_BASE_SHIFT + SPACING_ADD)*density + 75;
		     if (lastLine > 14) {
		    	 saveBitmap(result, pagenum);
		    	 createBitmap(SCREEN_WIDTH, SCREEN_HEIGHT);
		    	 pagenum++;
		     }
	 }

	/**
	 * Draws one character at a time. The next character wraps first when x + 95 would reach the
	 * page width. At density 2, starting from x 50, that allows 15 non-ASCII characters per line.
	 * The crop extents are clamped to the page, and height includes the paint's descent below the
	 * baseline.
	 */
	private void setImage(String str){
		Paint p = new Paint();
		p.setColor(Color.BLACK);
		p.setTypeface(com.elnovex.util.TypefaceUtils.getTypefaceFZJL());
		p.setAntiAlias(true);
		p.setFilterBitmap(true);
		p.setTextSize(FONT_SIZE);
		for(int i = 0 ; i< str.length() ; i++ ){
			String strTemp = str.substring(i, i + 1);
			if((int)positionx + strTemp.length() * ONE_WORD_WIDTH >= SCREEN_WIDTH){
				checkLine();
			}
			canvas.drawText(strTemp, positionx, positiony+TEXT_WORD_OFFSET, p);
			char c = strTemp.charAt(0);
			if(c >= 0 && c <= 127){
				positionx  += str.substring(i, i + 1).length() *ONE_CHAR_WIDTH;//在text中的英文字符宽度进行瘦身
			}else{
				positionx  += str.substring(i, i + 1).length() *ONE_WORD_WIDTH;
			}
			cropWidth = Math.max(cropWidth, Math.min((int)positionx, SCREEN_WIDTH));
			cropHeight = Math.max(cropHeight, Math.min((int)(positiony + TEXT_WORD_OFFSET + p.descent()), SCREEN_HEIGHT));
		}
	 }

	/**
	 * Resets the page number and allocates the first page before the null checks. It then draws
	 * every paragraph and saves only the final page, cropped. A cancel returns false but keeps
	 * pages already saved by checkLine. Saving errors are not reflected, and no progress is
	 * published.
	 */
	private boolean exportEnote2Picture() {
		boolean retVal = false;
		pagenum = 0;
		createBitmap(SCREEN_WIDTH,SCREEN_HEIGHT);
		if (null == mEditor || null == mExportFileInfo) {
			return false;
		}

		EnoteLayout enoteLayout = mEditor.getEnoteLayout();
		if (null == enoteLayout) {
			return retVal;
		}

		Paragraphs paragraphs = enoteLayout.getParagraphs();
		if (null == paragraphs) {
			return retVal;
		}

		// count() is re-read on each iteration.
		for (int i = 0; i < paragraphs.count(); i++) {
			if (isCancelled()) {
				return false;
			}
			Paragraph paragraph = paragraphs.getParagraph(i);
			exportWordStrokeContent2Picture(paragraph);
		}

		Bitmap newBitmap = cropBitmap(result);
		saveBitmap(newBitmap, pagenum);
		retVal = true;

		return retVal;
	}

	/**
	 * Copies the top-left cropWidth x cropHeight region. Zero extents become 50, because
	 * Bitmap.createBitmap rejects non-positive sizes.
	 */
	private  Bitmap cropBitmap(Bitmap result){
	 	cropWidth = cropWidth <= 0 ? 50 : cropWidth;
	 	cropHeight = cropHeight <= 0 ? 50 : cropHeight;
		Bitmap newBitmap = Bitmap.createBitmap(result, 0, 0, cropWidth, cropHeight, null, false);
		return newBitmap;
	}

	/**
	 * Uses the same item order as the Docx stroke export but draws onto the canvas. The first
	 * stroke is drawn without a wrap check, while later strokes wrap when x + width reaches the
	 * page width. A line break follows each paragraph's last item. An empty list draws nothing and
	 * adds no break.
	 */
	private void exportWordStrokeContent2Picture(Paragraph paragraph) {
		if (null == paragraph) {
			return;
		}
		// 获得这个段落所有的笔迹Span和文字Span
		List<WordData> paragraphStrokeModeData = getParagraphStrokeModeData(paragraph);
		if (null != paragraphStrokeModeData) {
			Collections.sort(paragraphStrokeModeData);
			// 把第一个笔画或者是文字导入
			if (paragraphStrokeModeData.size() > 0) {
				WordData wordData = paragraphStrokeModeData.get(0);
				Bitmap bitmap = null;
				if (wordData instanceof StrokeData) {
					bitmap = ((StrokeData) wordData).getStrokeBitmap();
    				canvas.drawBitmap(bitmap, positionx, positiony, null);
    			    positionx  += bitmap.getWidth();
    			    cropWidth = cropWidth>positionx?cropWidth:(int)positionx;
    			    cropHeight = cropHeight>(int)(positiony+bitmap.getHeight())?cropHeight:(int)(positiony+bitmap.getHeight());
    			
    			    if(1==paragraphStrokeModeData.size()){
    			        checkLine();
    		        }
    				// 导入完图片之后就回收其内存
    			    bitmap.recycle();
    			} else {
    				setImage(((TextData) wordData).getText().toString());
    				if(1==paragraphStrokeModeData.size()){
    					checkLine();
    				}
    			}

				// 从第二个开始设置单元格其后面的内容
				for (int i = 1; i < paragraphStrokeModeData.size(); i++) {
					if (isCancelled()) {
						return;
					}

					wordData = paragraphStrokeModeData.get(i);
					if (wordData != null) {
						if (wordData instanceof StrokeData) {
							bitmap = ((StrokeData) wordData).getStrokeBitmap();
							if((int)positionx+bitmap.getWidth() >= SCREEN_WIDTH){
								checkLine();
							}
							canvas.drawBitmap(bitmap, positionx, positiony, null);
							positionx  += bitmap.getWidth();
							// The crop extents grow with each stroke bitmap, and in setImage from
							// drawn text.
							cropWidth = cropWidth>positionx?cropWidth:(int)positionx;
							cropHeight = cropHeight>(int)(positiony+bitmap.getHeight())?cropHeight:(int)(positiony+bitmap.getHeight());
							bitmap.recycle();
						} else {
							setImage(((TextData) wordData).getText().toString());
						}
					}
					// The break happens even when this last entry was null.
					if (i == paragraphStrokeModeData.size() - 1) {
						// 段落的最后一个内容之后换行
						checkLine();
					}
				}
			} // if_paragraphStrokeModeData.size()>0
		} // if_paragraphStrokeModeData!=null
	}
	//获取跟导出路径相同相关的PNG文件
	private File[] getRelatedPngFiles(){
		// File.listFiles returns null when the parent path is not an existing directory.
		File dir = new File(mExportFileInfo.getParentPath());
		File[] pngFileList = dir.listFiles(pngFilter);
		return pngFileList;
	}

	/**
	 * Accepts regular files ending in ".png" whose name contains getName() anywhere, so "note"
	 * matches both note0.png and mynote.png. The name is read at call time.
	 */
	private FileFilter pngFilter = new FileFilter() {
		@Override
	    public boolean accept(File pathname) {
	        if (pathname.isDirectory()) {
	            return false;
	        } else {
				boolean b = pathname.getName().endsWith(PNG_EXT_NAME);
				boolean b1 = pathname.getName().contains(mExportFileInfo.getName());
				if(b && b1){
					return true;
				}else{
					return false;
				}
	        }
	    }
	};

	/**
	 * Gives the analytics label. Types 1, 4 and any unknown value all map to "Text".
	 */
	private String getExportTypeInfo(int exportType) {
		if (exportType == 2) {
			return "Stroke";
		} else if (exportType == 3) {
			return "StrokeAndText";
		} else {
			return "Text";
		}
	}
}
