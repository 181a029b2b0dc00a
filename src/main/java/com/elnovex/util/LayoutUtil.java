/*
 * Converts between font size and line height and works with Android text Layouts: it builds
 * layouts with a fixed typeface, traces their glyphs into one Path, finds where the text ends, and
 * maps a touch point to a character offset. The size and height helpers share one static Paint and
 * one FontMetrics, so each call overwrites the paint's text size and the cached metrics.
 * getTextSize inverts getLineHeight by calling it repeatedly, so both depend on the same height
 * formula.
 */
package com.elnovex.util;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.Layout;
import android.text.TextPaint;

public class LayoutUtil {
    /**
     * 垂直方向上附加的间距
     */
    public static final float DEFAULT_SPACEING_ADD = 3f;
    
    /**
     * 行间距@see Layout.getSpacingMultiplier()
     */
    public static final float DEFAULT_SPACEING_MULT = 1.3f;
    
    public static final char DUMP_CHARACTER = 127;
    /**
     * 允许的行高的误差
     */
    public static final float TOLERATE = 0.01f;
    
    /**
     * Reused buffer that every getLineHeight(Paint) call fills; its contents hold only until the
     * next call.
     */
    private static Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    
    private static final float UNIT_SCALE = 1.0f;
    private static final float MAX_LINE_HEIGHT = 1000f;
    /**
     * Paint shared by getLineHeight(float) and getTextSize; the static block sets its typeface
     * once, and callers change only its text size.
     */
    private static final Paint textPaint = new Paint();
    static {
    	textPaint.setTypeface(TypefaceUtils.getTypefaceFZKT());
    }
    
    /**
     * 根据字号获取行高
     * @param textSize 字号
     * @return 行高unit
     */
    public static float getLineHeight(float textSize){
    	textPaint.setTextSize(textSize);
    	return getLineHeight(textPaint);
    }
    
    /**
     * 根据Paint取得行高。
     * 含了Paint.descent和Paint.ascent
     * 
     * @param textPaint Paint
     * @return 行高unit
     */
    public static float getLineHeight(Paint textPaint){
        // Line height is the glyph box (descent minus the negative ascent) scaled by
        // DEFAULT_SPACEING_MULT, plus DEFAULT_SPACEING_ADD; for example, ascent -20 and descent 5
        // give 25 * 1.3 + 3 = 35.5.
        textPaint.getFontMetrics(fontMetrics);
        
        // - fontMetrics.ascent 是因为 ascent是负数
        return (fontMetrics.descent - fontMetrics.ascent) * DEFAULT_SPACEING_MULT + DEFAULT_SPACEING_ADD;
    }
    
    /**
     * 根据行高获取对应的字号
     * @param lineHeight 行高
     * @return 字号
     */
    public static float getTextSize(float lineHeight){
    	// Targets outside 4..1000 throw a RuntimeException before the search starts, which bounds
    	// the bisection range.
    	if(lineHeight > MAX_LINE_HEIGHT){
    		throw new RuntimeException("to large LineHeight");
    	}
    	if(lineHeight < 4){
    		throw new RuntimeException("to small LineHeight");
    	}
    	// Bisection over text size, starting from size 30, with the target height as the upper
    	// bound and 1 as the lower bound.
    	float textSize = 30,max = lineHeight,min = 1;
        

        // The loop stops when the height lands within TOLERATE of the target, or when the
        // remaining size range has shrunk below TOLERATE.
        while (true) {
        	textPaint.setTextSize(textSize);
        	float realLineHeight = getLineHeight(textPaint);
        	float offset = lineHeight - realLineHeight;
            if((offset >= -TOLERATE && offset <= TOLERATE) || max - min < TOLERATE){
            	break;
            }
            // A computed height that is too small means the size must grow, so the current size
            // becomes the lower bound; otherwise it becomes the upper bound. For example, if size
            // 30 gives too tall a line, max becomes 30 and the next guess is (30 + 1) / 2 = 15.5;
            // if that is then too short, min becomes 15.5 and the next guess is 22.75.
            if(offset > TOLERATE){
            	min = textSize;
            	textSize = (textSize + max) / 2.0f;
            }else{
            	max = textSize;
            	textSize = (textSize + min) / 2.0f;
            }
        }
        return textSize;
    }

    /**
     * Outlines every line, because no baseline can exceed Integer.MAX_VALUE.
     */
    public static Path getTextOutline(Layout layout, float x, float y){
    	return getTextOutline(layout, x, y, Integer.MAX_VALUE);
    }
    
	public static Path getTextOutline(Layout layout, float x, float y, int height){
		int lineCount = layout.getLineCount();
		Path p = new Path();
		Path textPath = new Path();
		Paint paint = layout.getPaint();
		String text = layout.getText().toString();
		for(int i = 0;i < lineCount;i++){
			// Lines are visited from top to bottom, so the first baseline past height ends the
			// loop; a line whose baseline equals height is still included.
			if(layout.getLineBaseline(i) > height){
				break;
			}
			// Each line's glyph path is placed at that line's left edge and baseline, shifted by
			// the x and y origin, and then appended to the combined path.
			paint.getTextPath(text, layout.getLineStart(i), layout.getLineEnd(i), x + layout.getLineLeft(i), y + layout.getLineBaseline(i), textPath);
			p.addPath(textPath);
		}
		return p;
	}
	
	public static Layout makeLayout(CharSequence source, float textSize, int width, float spacingAdd, float spacingMult, boolean isWrap){
		// Each layout gets a fresh anti-aliased paint with the same typeface as the measuring
		// paint, so building a layout leaves the shared static paint's size untouched.
		TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		textPaint.setTypeface(TypefaceUtils.getTypefaceFZKT());
		textPaint.setTextSize(textSize);
		
		// isWrap selects the DynamicLayout wrapper; otherwise StaticLayout is used. Both receive
		// the same paint, width, spacing and normal alignment.
		if(isWrap){
			return new DynamicLayout(source, textPaint, width, Layout.Alignment.ALIGN_NORMAL, spacingAdd, spacingMult, false).getLayout();
		}else{
			return new StaticLayout(source, textPaint, width, Layout.Alignment.ALIGN_NORMAL, spacingAdd, spacingMult, false).getLayout();
		}
	}
	
	public static PointF getTextEnd(Layout l){
		PointF end = new PointF();
		int lineCount = l.getLineCount() - 1;
		// y is the bottom of the last line. x is the measured width of that line's text, from its
		// first character to the end of the text, counted from the layout's left edge without
		// adding the line's left offset.
		end.y = l.getLineBottom(lineCount);
		int lineStart = l.getLineStart(lineCount);
		CharSequence text = l.getText();
		end.x = Layout.getDesiredWidth(text, lineStart, text.length(), l.getPaint());
		
		return end;
	}
	/**
	 * 根据坐标获取新的编辑点
	 * <p> x > 文字水平末尾时才返回 getLineEnd - 1，还需要其他额外的条件，否则返回 -1
	 * 
	 * @param layout 文字布局
	 * @param x 水平坐标
	 * @param y 垂直坐标
	 * @param forceNew 坐标超出文字范围时是否仍返回最近的编辑点
	 * @return n >= 0 找到新的编辑点偏移
	 * n == -1 没有找到
	 */
    static public int getOffset(Layout layout, 
            float x, float y, boolean forceNew){
    	// A null layout returns -1, the same value as a point outside the text.
    	if(layout == null)
    		return -1;
    	
        float maxBottom = layout.getLineBottom(layout.getLineCount() - 1);
        
        // The point is "below" the text, don't check it
        if (!forceNew && y > maxBottom)
        	return -1;
        
        // With forceNew, a point below the text still resolves to a line here (the last one), so
        // the horizontal clamping below applies to it.
        int line = layout.getLineForVertical((int) y);
        // max excludes the line's final character, so a point past the line end maps to the
        // position before that character.
        int max = layout.getLineEnd(line) - 1;// line break 
        int min = layout.getLineStart(line);
        
        float lineWidth = layout.getLineWidth(line);
        float lineLeft = layout.getPrimaryHorizontal(min);
        float lineRight = lineWidth + lineLeft;

        // Without forceNew, a point to the left or right of the line's drawn extent counts as a
        // miss.
        if (!forceNew && (lineRight < x || lineLeft > x)){
            // 后接空白
            return -1;
        }

        // With forceNew, a horizontal overshoot clamps to max on the right or to the line start on
        // the left.
        if (lineRight < x)
        	return max;
        else if (lineLeft > x) 
        	return  min;

        // A line whose only candidate is its last character, such as a lone line break, needs no
        // search.
        if (max == min)// line break的Layout长度等于1 
        	return max; 
        
        // The binary search finds the smallest offset whose right edge, the horizontal position of
        // the next offset, reaches x. For example, with min 10, max 14, horizontals 20, 40 and 60
        // at offsets 11, 12 and 13, and x = 50: mid 12 reads 60, so max becomes 12; mid 11 reads
        // 40, so min becomes 12. The result is 12, the character spanning 40 to 60.
        int lastOffset = max;
        //二分法查找
        while (min < max && min < lastOffset) {
        	
            int mid = (max + min) / 2;
            
            float w = 0;
            
            if(mid >= lastOffset){
            	w = lineRight;
            }else{
            	w = layout.getPrimaryHorizontal(mid + 1);
            }

            if (w < x) {
            	min = mid + 1;
            } else {
            	max = mid;
            }
        }

        return min;
    }
}
