package com.elnovex.epen;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * 笔迹生成器
 */
abstract class StrokesGenerator {
	static {
		// Loads the native strokes library once, before any generator subclass can run.
		Libraries.loadStrokes(); // loadstrokes
	}

	public static final int PEN_TIP_FOUNTAIN = 0;
	public static final int PEN_TIP_BALLPOINT = 1;
	public static final int PEN_TIP_HAND = 2;
	public static final int PEN_TIP_AUTO = 3;
	/**
	 * 轮廓
	 */
	protected final Path path = new Path();

	/**
	 * 点数量
	 */
	protected int pointCount = 0;

	/**
	 * 清除
	 */
	public void clear() {
		// reset clears the path completely, while rewind keeps its internal storage for reuse.
		path.reset();
		pointCount = 0;
	}

	/**
	 * 得到bounds
	 *
	 * @param rect
	 *            rect
	 * @return RectF
	 */
	public final RectF getBounds(final RectF rect) {
		// Bounds are computed from the current outline in the caller's rect, which is returned.
		final Path path = getOutline();
		path.computeBounds(rect, false);
		return rect;
	}

	/**
	 * dirty
	 *
	 * @param dirty dirty
	 * @return rectf
	 */
	public abstract RectF getDirty(RectF dirty);

	/**
	 * 得到轮廓
	 *
	 * @return outline
	 */
	public abstract Path getOutline();

	/**
	 * 轮廓
	 *
	 * @param strokes 笔迹
	 * @return 轮廓
	 */
	public Path getOutline(final Strokes strokes) {
		// The base version only checks the argument and returns the shared path.
		if (strokes == null) {
			throw new NullPointerException();
		}

		return path;
	}

	public Path getOutline(float [] pointBuffer, float [] widthBuffer, long [] timeBuffer) {
		if (pointBuffer == null) {
			throw new NullPointerException();
		}

		return path;
	}
	/**
	 * 得到笔迹
	 *
	 * @param strokes strokes
	 * @return 笔迹
	 */
	public Strokes getStrokes(final Strokes strokes) {
		if (strokes == null) {
			throw new NullPointerException();
		}

		return strokes;
	}

	/**
	 * 判断空
	 *
	 * @return true 空
	 */
	public abstract boolean isEmpty();

	/**
	 * 画线
	 *
	 * @param x x坐标
	 * @param y y坐标
	 * @param p 压力
	 * @param t 时间
	 */
	public abstract void lineTo(final float x, final float y, final float p,
			final long t);

	/**
	 * 画点
	 *
	 * @param x x坐标
	 * @param y y坐标
	 * @param p 压力
	 * @param t 时间
	 */
	public abstract void moveTo(final float x, final float y, final float p,
			final long t);

	/**
	 * 重画
	 */
	public void rewind() {
		path.rewind();
		pointCount = 0;
	}

	/**
	 * 设置笔
	 *
	 * @param pentip 笔尖
	 */
	public abstract void setPentip(int pentip);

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
	public abstract void setPrecision(float precision);

	/**
	 * 设置笔迹
	 *
	 * @param strokes 笔迹
	 */
	public void setStrokes(final Strokes strokes) {
		if (strokes == null) {
			throw new NullPointerException();
		}

	}

	/**
	 * 设置宽度
	 *
	 * @param width 宽度
	 */
	public abstract void setWidth(float width);

}
