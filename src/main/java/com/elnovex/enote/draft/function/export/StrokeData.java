/*
 * Turns a handwritten stroke that stands for a span of text into an outline path, and renders that
 * path into a bitmap sized for one text line. The constructor builds the path and its bounds and
 * sizes the bitmap from them. getStrokeBitmap then scales, shifts and fills the path onto that
 * bitmap.
 */
package com.elnovex.enote.draft.function.export;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;

import com.elnovex.enote.draft.enote.EnoteUtil;
import com.elnovex.enote.draft.util.Log;
import com.elnovex.epen.Strokes;
import com.elnovex.epen.StrokesFactory;

public class StrokeData extends WordData {

	CharSequence mText;
	Strokes strokeData;
	
	TextPaint mTextPaint = new TextPaint(65);
	Path mPath;
	RectF mBound;
	float density = Resources.getSystem().getDisplayMetrics().density;

	int start;
	int end;
	
	Bitmap bitmap;
	
	float mTopBaseline = 14;
	float mBottomBaseline = 114; 
	float mLineHeight = 70;
	
	public StrokeData(Strokes stroke, int start, int end, CharSequence text,  float width) {
		this.strokeData = stroke;
		this.start = start;
		this.end = end;
		this.mText = text;
		
		StrokesFactory fac = new StrokesFactory();
		fac.setWidth(width);
		this.mPath = fac.getOutline(strokeData);
		
		mBound = new RectF();
		mPath.computeBounds(mBound, true);
		
		bitmap = Bitmap.createBitmap((int) (getStrokeWidth() * density),
				(int) (getStrokeHeight() * density), Bitmap.Config.ARGB_8888);
		Log.d("Bitmap", "Bitmap ="+bitmap);
	}

	@Override
	public int getLength() {
		return end - start;
	}
	
	public Strokes getStroke() {
		return strokeData;
	}
	

	@Override
	public int getStart() {
		return start;
	}
	

	@Override
	public int getEnd() {
		return end;
	}
	
	private RectF getBundle(){
		return mBound;
	}
	
	/**
	 * With the fixed baselines the ratio is 70 / (114 - 14) = 0.7, so strokes are drawn at 70
	 * percent size; the cap means a ratio above 1 never enlarges them.
	 */
	private float getScale(){
		float baseline = mBottomBaseline-mTopBaseline;
		float scale = mLineHeight/baseline;
		if(scale>1) return 1;
		return scale;
	}
	
	private int getStrokeWidth() {
		return (int) (getBundle().width() * getScale() + 8);
	}

	/**
	 * Adds 8 units of padding and never returns less than the line height: an outline 40 units
	 * tall scales to 40 × 0.7 + 8 = 36, which is raised to 70.
	 */
	private int getStrokeHeight() {
		int height = (int) (getBundle().height() * getScale() + 8);
		if (height < mLineHeight) {
			return (int) mLineHeight;
		}
		return height;
	}
	
	/**
	 * Centres short strokes in the line: the 36-unit example leaves (70 - 36) / 2 = 17, halved to
	 * 8 when EnoteUtil.isUpChar accepts the text and doubled to 34 when isDownChar does.
	 */
	private int getTopShift(){
		int height = (int) (getBundle().height() * getScale() + 8);
		if (height < mLineHeight) {
			int offset = ((int) mLineHeight - height) / 2;
			if(EnoteUtil.isUpChar(mText.toString())){
				offset /= 2;
			}else if(EnoteUtil.isDownChar(mText.toString())){
				offset *= 2;
			}
			return offset;
		}
		return 0;
	}
	

	public Bitmap getStrokeBitmap() {
		RectF r = getBundle();
		Canvas cav = new Canvas(bitmap);
		
		// 粗略缩放比例
		cav.scale(getScale() * density, getScale() * density);
		// Moves the top-left corner of the bounds to the origin before adding the vertical shift,
		// so the path lands inside a bitmap sized from those same bounds.
		cav.translate(-r.left, -r.top+getTopShift());
		
		cav.drawPath(mPath, mTextPaint);
		
		return bitmap;
	}

}
