/*
 * Reads a paragraph's first-line indent and alignment from the spans at the start of its first
 * Editable, for Docx.setParagraphParam.
 */
package com.elnovex.enote.docx;

import android.text.Editable;
import android.text.Layout;

import com.elnovex.pennable.enote.content.Paragraph;
import com.elnovex.widget.inkBrowser.gvt.enote.SpanCollection;

public class DocxParagraphParam {

	private Layout.Alignment mAlignment;
	private boolean mIsIndent;
	
	public DocxParagraphParam(Paragraph paragraph) {
		init(paragraph);
	}
	
	public boolean isIndent() {
		return mIsIndent;
	}
	
	public Layout.Alignment getAlignment() {
		return mAlignment;
	}
	
	private void init(Paragraph paragraph) {
		if (paragraph == null) {
			return;
		}
		
		Layout.Alignment aligment = null;
		boolean isIndent = false;
		
		Editable[] editables = paragraph.getEditable();
		if (editables.length > 0) {
			// An end of 1 reads spans covering the first character; an empty Editable queries
			// position 0 only. When several spans match, the last one in the array wins.
			int end = editables[0].length() > 0 ? 1 : 0;
			SpanCollection.AbsParaIndentSpan[] indentSpans = editables[0].getSpans(0, end, SpanCollection.AbsParaIndentSpan.class);
			SpanCollection.AbsParaAlignSpan[] alignSpans = editables[0].getSpans(0, end, SpanCollection.AbsParaAlignSpan.class);
			if (indentSpans.length > 0) {
				isIndent = indentSpans[indentSpans.length - 1].isIndentFirstLine();
			}
			if (alignSpans.length > 0) {
				aligment = alignSpans[alignSpans.length - 1].getAlignment();
			}
		}
		
		mIsIndent = isIndent;
		mAlignment = aligment;
		// ALIGN_NORMAL becomes null so Docx leaves the template's alignment unchanged; a null
		// paragraph also yields null and no indent.
		if (mAlignment == Layout.Alignment.ALIGN_NORMAL) {
			mAlignment = null;
		}
	}
}
