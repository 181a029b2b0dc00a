package com.elnovex.epen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;

import com.elnovex.utils.latest.Library;

/**
 * 
 * 笔迹工厂
 */
public class StrokesFactory {
	public static final float DEFAULT_PEN_WIDTH = 1.0f;
	public static final float DEFAULT_PRECISION = 0.25f; // 1 / 4 = 0.25f
	public static final int DEFAULT_PEN_COLOR = 0xFF000000;
	public static final int DEFAULT_PEN_TIP = StrokesGenerator.PEN_TIP_FOUNTAIN;
	public static final int PEN_TIP_FOUNTAIN = StrokesGenerator.PEN_TIP_FOUNTAIN;
	public static final int PEN_TIP_BALLPOINT = StrokesGenerator.PEN_TIP_BALLPOINT;
    public static final int PEN_TIP_HAND = StrokesGenerator.PEN_TIP_HAND;
    public static final int PEN_TIP_AUTO = StrokesGenerator.PEN_TIP_AUTO;

	/**
	 * Keeps one instance for each of the three most recently seen threads; a fourth thread evicts
	 * the oldest.
	 */
	private static StrokesFactory oldestInstance, previousInstance,
			currentInstance; // 最近使用的三个线程各自的实例
	private static long oldestThreadId = -1, previousThreadId = -1,
			lastThreadId = -1;

	/**
	 * 创建render
	 * @param strokes 笔迹
	 * @param path 轮廓
	 * @return  StrokesRenderer
	 */
	private StrokesRenderer createRenderer(final Strokes strokes,
			final Path path) {
		final StrokesRenderer render = new StrokesRendererImpl(strokes, path);
		render.setColor(strokePaint.getColor());
		render.setWidth(penWidth);
		render.setPentip(pentipType);
		return render;
	}

	/**
	 * 创建render
	 * @param parcel parcel
	 * @return StrokesRenderer
	 */
	public static StrokesRenderer createFromParcel(Parcel parcel) {
	  return StrokesRendererImpl.CREATOR.createFromParcel(parcel);
	}

	/**
	 * 得到当前线程的instance
	 *
	 * @return StrokesFactory
	 */
	public synchronized static StrokesFactory getInstance() {
		final long id = Thread.currentThread().getId();
		StrokesFactory instance;

		if (id == lastThreadId) {
			instance = currentInstance;
			instance.rewind();
		} else if (id == previousThreadId) {
			instance = previousInstance;
			instance.rewind();
		} else if (id == oldestThreadId) {
			instance = oldestInstance;
			instance.rewind();
		} else {
			// Rotates the cache so the new thread takes the newest slot.
			oldestThreadId = previousThreadId;
			previousThreadId = lastThreadId;
			lastThreadId = id;
			oldestInstance = previousInstance;
			previousInstance = currentInstance;
			instance = currentInstance = new StrokesFactory();
		}

		return instance;
	}

	/**
	 * 笔迹生成器
	 */
	private final StrokesGenerator generator;
	/**
	 * 笔迹画笔
	 */
	private final Paint strokePaint;
	/**
	 * 笔尖类型
	 */
	private int pentipType;
	/**
	 * 笔宽度
	 */
	private float penWidth;
	/**
	 * 笔精度
	 */
	private float precision;

	/**
	 * 构造函数
	 */
	public StrokesFactory() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pentipType = DEFAULT_PEN_TIP;
        penWidth = DEFAULT_PEN_WIDTH;
        precision = DEFAULT_PRECISION;
		// Picks the generator that matches the native library word size.
		if (Library.is64bits()) {
			generator = new StrokesGenerator64(penWidth, pentipType, precision);
		} else {
			generator = new StrokesGenerator32(penWidth, pentipType, precision);
		}
		setColor(DEFAULT_PEN_COLOR);
	}

	/**
	 * 清除
	 */
	public void clear() {
		generator.clear();
	}

	/**
	 * 在画布上画
	 *
	 * @param canvas canvas
	 */
	public void draw(final Canvas canvas) {
		// Draws the generator's live path without copying it. Callers that need to keep it should
		// use getOutline.
		if (!generator.getOutline().isEmpty()) {
			canvas.drawPath(getOutlineInternal(), strokePaint);
		}
	}

	/**
	 * bounds
	 *
	 * @param rect
	 *            rect
	 * @return bounds
	 */
	public RectF getBounds(final RectF rect) {
		return generator.getBounds(rect);
	}

	/**
	 * color
	 *
	 * @return color
	 */
	public int getColor() {
		return strokePaint.getColor();
	}

	/**
	 * dirty
	 *
	 * @param dirty dirty
	 * @return dirty
	 */
	public RectF getDirty(final RectF dirty) {
		return generator.getDirty(dirty);
	}

	/**
	 * outline
	 *
	 * @return outline
	 */
	public Path getOutline() {
		// Returns a copy, so the caller cannot alter the generator's internal path.
		return new Path(generator.getOutline());
	}

	/**
	 * outline
	 *
	 * @return outline
	 */
	public Path getOutlineInternal() {
		return generator.getOutline();
	}

	/**
	 * paint
	 *
	 * @return paint
	 */
	public final Paint getPaint() {
		return strokePaint;
	}

	/**
	 * pentip
	 *
	 * @return pentip
	 */
	public int getPentip() {
		return pentipType;
	}

	/**
	 * precision
	 *
	 * @return precision
	 */
	public float getPrecision() {
		return precision;
	}

	/**
	 * renderer
	 *
	 * @return renderer
	 */
	public StrokesRenderer getRenderer() {
		return createRenderer(generator.getStrokes(new Strokes()), new Path(generator.getOutline()));
	}

	/**
	 * strokes
	 *
	 * @param strokes strokes
	 * @return strokes
	 */
	public Strokes getStrokes(final Strokes strokes) {
		return generator.getStrokes(strokes);
	}

	/**
	 * width
	 *
	 * @return width
	 */
	public float getWidth() {
		return penWidth;
	}

	/**
	 * 是否为空
	 *
	 * @return 是否为空
	 */
	public boolean isEmpty() {
		return generator.isEmpty();
	}

	/**
	 * 画线
	 *
	 * @param x x坐标
	 * @param y y坐标
	 * @param p 压力
	 * @param t 时间
	 */
	public void lineTo(final float x, final float y, final float p,
			final long t) {
		generator.lineTo(x, y, p, t);
	}

	/**
	 * 画点
	 *
	 * @param x x坐标
	 * @param y y坐标
	 * @param p 压力
	 * @param t 时间
	 */
	public void moveTo(final float x, final float y, final float p,
			final long t) {
		generator.moveTo(x, y, p, t);
	}

	/**
	 * 重画
	 */
	public void rewind() {
		generator.rewind();
	}

	/**
	 * 设置画笔颜色
	 *
	 * @param color 颜色
	 */
	public void setColor(final int color) {
		strokePaint.setColor(color);
	}

	/**
	 * 设置笔尖
	 *
	 * @param pentip 笔尖
	 */
	public void setPentip(final int pentip) {
		// Every value other than fountain, including hand and auto, is stored as ballpoint.
		final int pentipValue = pentip == PEN_TIP_FOUNTAIN ? PEN_TIP_FOUNTAIN
				: PEN_TIP_BALLPOINT;
		generator.setPentip(pentipValue);
		pentipType = pentipValue;
	}

	/**
	 * 设置笔尖
	 * @param pentip pentip
	 * @param image image
	 */
	public void setPentip(final int pentip, final Bitmap image) {
		setPentip(pentip);
	}

	/**
	 * 设置精度
	 *
	 * @param precision 精度
	 */
	public void setPrecision(final float precision) {
		generator.setPrecision(precision);
		this.precision = precision;
	}

	/**
	 * 设置宽度
	 *
	 * @param width 宽度
	 */
	public void setWidth(final float width) {
		generator.setWidth(width);
		penWidth = width;
	}

	/**
	 * outline
	 *
	 * @param strokes 笔迹
	 * @return outline
	 */
	public Path getOutline(final Strokes strokes) {
		return new Path(generator.getOutline(strokes));
	}

	/**
	 * renderer
	 *
	 * @param strokes strokes
	 * @return strokes
	 */
	public StrokesRenderer getRenderer(final Strokes strokes) {
		// Rejects null here with IllegalArgumentException instead of letting the generator throw
		// NullPointerException.
		if (strokes == null) {
			throw new IllegalArgumentException();
		}

		return createRenderer(strokes, new Path(
				generator.getOutline(strokes)));
	}
	
	public Path getOutline(float [] pointBuffer, float [] widthBuffer, long [] timeBuffer) {
		return new Path(generator.getOutline(pointBuffer, widthBuffer, timeBuffer));
	}
}
