/*
 * Adapts the InkView drawing surface to the app's own method names. Almost every method passes
 * straight through to a superclass method, either overriding it unchanged or exposing it under
 * another name (selection, eraser, side key, modified flag, node data, image and text insertion,
 * bitmap export). Apart from one static constant, the class holds no state of its own, so every
 * call reads or changes the canvas data kept by InkView. SelectMode turns the integer mode taken
 * by the inherited select into a typed choice, and showPenIconOnTaskBar picks one of two private
 * helpers by its flag.
 */
package com.sysafen.anywher.views;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.elnovex.widget.ExportData;
import com.elnovex.widget.InkView;

public class PennableLayout extends InkView {


    /**
     * Intent action string placed in the filter built by registerPenChangedReceiver.
     */
    private static final String ACTION_PEN_SELECT = "com.elnovex.SWITCHPENFINISH";


    /**
     * Each constant carries the integer code that the inherited select(RectF, int) expects; for
     * example, MOSTLY_IN is forwarded as 1.
     */
    public enum SelectMode {
        INTERSECT(0),
        MOSTLY_IN(1);
        public final int mode;

        private SelectMode(int mode) {
            this.mode = mode;
        }
    }

    public PennableLayout(Context context) {
        super(context);
    }


    public PennableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PennableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        super.setStrokeColor(strokeColor);
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        super.setStrokeWidth(strokeWidth);
    }

    @Override
    public int getStrokeColor() {
        return super.getStrokeColor();
    }

    @Override
    public float getStrokeWidth() {
        return super.getStrokeWidth();
    }

    @Override
    public void clear() {
        super.clear();
    }

    /**
     * Selection and eraser modes are switched through the superclass's setSelectedMode and
     * setEarseMode. No flag is kept here, so isSelectionMode and isEraserMode read the superclass
     * state back.
     */
    public void setSelectionMode(boolean enter) {
        super.setSelectedMode(enter);
    }

    public final boolean isSelectionMode() {
        return super.isSelectedMode();
    }

    public void setEraserMode(boolean enter) {
        super.setEarseMode(enter);
    }

    public final boolean isEraserMode() {
        return super.isEarseMode();
    }

    @Override
    public void setSideKeyEnable(boolean isSideKeyEnable) {
        super.setSideKeyEnable(isSideKeyEnable);
    }

    public final boolean isSideKeyEnabled() {
        return super.isSideKeyEnable();
    }

    /**
     * Reports the superclass's modified flag for the canvas contents; nothing in this class sets
     * or clears it.
     */
    public final boolean isDataModified() {
        return super.isDataModeifed();
    }

    /**
     * getData returns the superclass's graphics node array, and add hands a payload to the
     * superclass's append.
     */
    public Object[] getData() {
        return super.getCanvasGraphicsNodeData();
    }

    public void add(Object graphicsNodesData) {
        super.append(graphicsNodesData);
    }

    public void insert(float left, float top, Bitmap image) {
        super.insertImage(left, top, image);
    }

    public void insertTextBox(RectF initBounds) {
        super.insertTextBlock(initBounds);
    }

    public void insertTextBox(RectF initBounds, String text) {
        super.insertTextBlock(initBounds, text);
    }

    @Override
    public void setTransform(Matrix matrix) {
        super.setTransform(matrix);
    }

    @Override
    public Rect computeBounds(Rect bounds) {
        return super.computeBounds(bounds);
    }

    /**
     * The three export overloads map onto exportBitmap with no arguments, with a target width and
     * height, or with a source rectangle plus a desired output size.
     */
    public Bitmap export(int w, int h) {
        return super.exportBitmap(w, h);
    }

    public Bitmap export() {
        return super.exportBitmap();
    }

    public Bitmap export(Rect srcRect, int desiredWidth, int desiredheight) {
        return super.exportBitmap(srcRect, desiredWidth, desiredheight);
    }

    @Override
    public ExportData[] exportData(RectF docBounds) {
        return super.exportData(docBounds);
    }

    /**
     * Converts the enum to its int code before the inherited selection runs, so
     * SelectMode.INTERSECT is passed as 0, and returns whatever array that select returns.
     */
    public Object[] select(RectF docBounds, SelectMode mode) {
        return select(docBounds, mode.mode);
    }

    /**
     * true routes to registerPenChangedReceiver and false to unregisterPenChangedReceiver. The
     * flag is not stored, so repeated calls with the same value repeat the helper call.
     */
    public void showPenIconOnTaskBar(boolean show) {

        if (show) {
            registerPenChangedReceiver();
        } else {
            unregisterPenChangedReceiver();
        }

    }

    private String getPackageName() {
        return getContext().getPackageName();
    }

    private void registerPenChangedReceiver() {
        final IntentFilter filter = new IntentFilter(ACTION_PEN_SELECT);


    }

    private void unregisterPenChangedReceiver() {
    }

}
