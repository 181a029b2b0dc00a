/*
 * Custom view that draws a plain string wrapped to the screen width minus fixed side margins. It
 * breaks lines at newline characters and wherever the next character would overflow the line. The
 * constructor turns size, colour, line spacing and style attributes into a Paint. onMeasure runs
 * the same wrapping pass as onDraw but only counts rows to get a height, and onDraw repeats the
 * pass, keeping each line and drawing it. Text width and height live in static fields, so all
 * instances share and overwrite them.
 */
package com.sysafen.newUI.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sysafen.anywher.R;

import java.util.Vector;

public class MyTextView extends View {

    
    // 内容
    private String mString = "";
    //画笔
    private Paint mPaint = null;
    /**
     * Static, and set by every constructor call from the current screen width, so the most
     * recently built instance sets the wrap width for all of them.
     */
    public static int mTextWidth = 0;
    public static int mTextHeight = 0;
    private float mLineSpace = 0.0f;

    private int mRightMargin;
    private int mLeftMargin;
    private int mBottomMargin;

    /**
     * 默认构造函数
     * @param context
     * @param attrs
     */
    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);



        DisplayMetrics dm = getResources().getDisplayMetrics();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyTextView);
        //声明默认变量
        float defaultTextSize = 34,//设置显示字体大小
                defaultLineSpaceLength = 15;//设置行距
        int defaultTextColor = Color.BLACK,//设置显示字体的颜色
                defaultFontStyle = 0;//设置字体样式

        int dwh =  dm.widthPixels;

        mRightMargin = 29;
        mLeftMargin = 29;
        mBottomMargin = 29;
        // 获得设置的各种属性（按 MyTextView 属性数组中的下标读取）
        defaultTextSize = ta.getDimension(2, defaultTextSize);
        defaultTextColor = ta.getColor(1, defaultTextColor);
        defaultLineSpaceLength = ta.getDimension(0, defaultLineSpaceLength);
        defaultFontStyle = ta.getColor(4, defaultFontStyle);
        // 关闭属性列表
        ta.recycle();

        // Usable line width is the screen width less both 29-pixel margins, e.g. 1080 - 29 - 29 =
        // 1022 pixels on a 1080-pixel-wide display.
        mTextWidth = dwh - mLeftMargin - mRightMargin;
        mLineSpace = defaultLineSpaceLength;


        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(defaultTextColor);
        mPaint.setTextSize(defaultTextSize);

        // Values 0 to 3 select default, sans serif, serif and monospace; any other value falls
        // back to the default typeface.
        switch (defaultFontStyle){
            //字体样式
            case 0:
                mPaint.setTypeface(Typeface.DEFAULT);
                break;
            case 1:
                mPaint.setTypeface(Typeface.SANS_SERIF);
                break;
            case 2:
                mPaint.setTypeface(Typeface.SERIF);
                break;
            case 3:
                mPaint.setTypeface(Typeface.MONOSPACE);
                break;
            default:
                mPaint.setTypeface(Typeface.DEFAULT);
                break;
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 存放每行显示的字符
        Vector<String> vectorString = new Vector<String>();
        // 正在测量的字符
        String checkedString = "";
        // 测量的字符的宽度
        int checkedStringWidth = 0;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Line pitch is the glyph height from top to descent, rounded up, plus the truncated line
        // spacing; e.g. top -36.2 and descent 9.4 give ceil(45.6) = 46, and 46 + 15 = 61.
        int baseLineHeight = (int) Math.ceil(fm.descent - fm.top) + (int)mLineSpace;
        int baseLineWidth = 0;
        // 将字符串信息按行分割
        int start = 0;
        int rows = 0;
        // Walks the text one character at a time, summing rounded-up glyph widths; a newline
        // closes the current line and is not drawn, and the last character closes the final line,
        // so an empty string yields no rows.
        for (int i = 0; i < mString.length(); i++) {
            checkedString = mString.charAt(i)+"";
            float[] widths = new float[1];
            mPaint.getTextWidths(checkedString, widths);
            checkedStringWidth = (int) Math.ceil(widths[0]);

            // 如果发现换行符将此行字符存起
            if ((mString.charAt(i) == '\n')) {
                rows ++;
                vectorString.addElement(mString.substring(start, i));
                start = i + 1;
                baseLineWidth = 0;
            }else{
                baseLineWidth += checkedStringWidth;
                //如果测量过的字符宽度大于显示宽度
                if (baseLineWidth > mTextWidth) {
                    rows ++;
                    vectorString.addElement(mString.substring(start, i));
                    // The overflowing character opens the next line: start points at it, and i--
                    // makes the loop measure it again against an empty line.
                    start = i;
                    baseLineWidth = 0;
                    i--;
                }else{
                    // This branch is reached only for non-newline characters, so text ending in a
                    // newline adds no trailing empty row.
                    if (i == mString.length() - 1) {
                        rows ++;
                        vectorString.addElement(mString.substring(start, mString.length()));
                    }
                }
            }
        }
        // Same formula as initHeight, e.g. 3 rows at 61 pixels give 3 * 61 + 2 = 185.
        mTextHeight = (rows * baseLineHeight+2);
        int height = 0;
        for (int pCount = 0; pCount < rows; pCount++) {
            String pString = vectorString.elementAt(pCount);
            // Each line is drawn at x 2 with the first baseline fixed at y 30, and every later
            // baseline moves down one line pitch.
            canvas.drawText(pString, 2, height + 30, mPaint);
            height += baseLineHeight;
        }


    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size from the super call is replaced by setMeasuredDimension below; the view then
        // writes its own 29-pixel left, right and bottom margins into the parent's margin params
        // and leaves the top margin as it was.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int  widthSize;
        int heightSize;
        widthSize = measureWidth(widthMeasureSpec);
        heightSize = measureHeight(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lp;
            params.leftMargin = mLeftMargin;
            params.rightMargin = mRightMargin;
            params.bottomMargin = mBottomMargin;
        }
    }
    /**
     * Counts rows first so mTextHeight matches the current text; an AT_MOST spec returns the full
     * offered size instead, while EXACTLY and UNSPECIFIED both return the computed text height.
     */
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        initHeight();
        int result = mTextHeight;
        if (specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        }
        return result;
    }
    /**
     * Repeats onDraw's wrapping loop, including the i-- re-check of an overflowing character, but
     * only counts rows, so measuring needs no canvas.
     */
    private void initHeight(){
        mTextHeight = 0;
        // 正在测量的字符
        String checkedString = "";
        // 测量的字符的宽度
        int checkedStringWidth = 0;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        int baseLineHeight = (int) Math.ceil(fm.descent - fm.top) + (int)mLineSpace;
        int baseLineWidth = 0;
        // 将字符串信息按行分割
        int rows = 0;
        for (int i = 0; i < mString.length(); i++) {
            checkedString = mString.charAt(i)+"";
            float[] widths = new float[1];
            mPaint.getTextWidths(checkedString, widths);
            checkedStringWidth = (int) Math.ceil(widths[0]);

            // 如果发现换行符则行数加一
            if ((mString.charAt(i) == '\n')) {
                rows ++;
                baseLineWidth = 0;
            }else{
                baseLineWidth += checkedStringWidth;
                //如果测量过的字符宽度大于显示宽度
                if (baseLineWidth > mTextWidth) {
                    rows ++;
                    baseLineWidth = 0;
                    i--;
                }else{
                    if (i == mString.length() - 1) {
                        rows ++;
                    }
                }
            }
        }
        mTextHeight = (rows * baseLineHeight+2);
    }
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // UNSPECIFIED keeps this 500-pixel width; AT_MOST and EXACTLY both take the offered size.
        int result = 500;

        if (specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        } else if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }
        return result;
    }
    /**
     * Only stores the string; it is wrapped and sized on the next measure and draw passes.
     */
    public void setText(String content){
        this.mString = content;
    }
}
