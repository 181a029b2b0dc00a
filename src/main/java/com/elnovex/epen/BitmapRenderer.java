package com.elnovex.epen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 位图绘制
 */
public class BitmapRenderer {
	/**
	 * 最大时间间隔
	 */
	protected static final int MAX_TIME_GAP = 50;
	/**
	 * 最大长度
	 */
	protected static final int MAX_SEGMENT_LENGTH = 180;

	/**
	 * 默认最大图像宽度
	 */
	private static final float DEFAULT_MAX_WIDTH = 70.0f;
	/**
	 * 最小图像宽度
	 */
	private static final float DEFAULT_MIN_WIDTH = 20.0f;
	/**
	 * 尾部宽度比例
	 */
	private static final float TAIL_WIDTH_RATIO = 2.0f / 7.0f;
	/**
	 * 宽度边界
	 */
	private static final float DEFAULT_DIRTY_MARGIN = 45.0f;

	/**
	 * Caps how much speed can thin the stroke, at 7/6 of the segment length.
	 */
	private static final float SPEED_LIMIT_FACTOR = 7f/6f;

	private final RectF stampRect = new RectF();
	private final Rect dirtyRect = new Rect();

	private boolean firstStamp = true;
	private float lastRadius;
	/**
	 * Number of stroke points already consumed, so each draw call only renders newly added points.
	 */
	int processedCount = 0;
	private Strokes strokes; //当前绘制的笔迹

	private final Paint paint = new Paint();
	private Bitmap penMask;

	/**
	 * 点
	 */
	public static final class Point {
		//x坐标
		public float mX;
		//y坐标
		public float mY;
		//压力
		public float mP;
		//时间
		public long mT;//time

		/**
		 * 构造函数
		 *
		 * @param x x坐标
		 * @param y y坐标
		 * @param p 压力
		 * @param t 时间
		 */
		public Point(final float x, final float y, final float p, final long t) {
			mX = x;
			mY = y;
			mP = p;
			mT = t;
		}

		/**
		 * 构造函数 x y p t 全部是取原点
		 */
		public Point() {
			mX = 0.0f;
			mY = 0.0f;
			mP = 0.0f;
			mT = 0L;
		}

		/**
		 * 运算符重载
		 * @param p 点
		 */
		public void add(final Point p) {
			mX += p.mX;
			mY += p.mY;
			mP += p.mP;
			mT += p.mT;
		}

		/**
		 * 距离的平方
		 * @param ox x坐标
		 * @param oy  y坐标
		 * @return 距离的平方
		 */
		public float distance(final float ox, final float oy) {
			final float x = ox - mX;
			final float y = oy - mY;
			return (x * x) + (y * y);
		}

		/**
		 * 运算符重载
		 * @param n 参数
		 */
		public void div(final int n) {
			mX /= n;
			mY /= n;
			mP /= n;
			mT /= n;
		}

		/**
		 * x坐标
		 * @param o 目标点
		 * @param pos 位置
		 * @param off 偏移
		 * @return x坐标
		 */
		public float getX(final Point o, final float pos, final float off) {
			return mX + (pos * (o.mX - mX)) + off;
		}

		/**
		 * y坐标
		 * @param o 目标点
		 * @param pos 位置
		 * @param off 偏移
		 * @return y坐标
		 */
		public float getY(final Point o, final float pos, final float off) {
			return mY + (pos * (o.mY - mY)) + off;
		}

		/**
		 * 是否为空
		 * @return true 时间为空
		 */
		public boolean isEmpty() {
			// A time of 0 marks a point as unset; a real sample taken at time 0 would be treated
			// as empty.
			return mT == 0;
		}

		/**
		 * 重绘点
		 *
		 * @param pre 重绘点
		 * @param rate 密度
		 * @param factor 系数
		 */
		public void retouch(final Point pre, float rate, int factor) {
			// If the point moved slower than rate since pre, its time is pulled earlier to match
			// half that rate.
			final float d = distance(pre);
			final long dt = mT - pre.mT;
			final float r = d / dt;
			if (r < rate) {
				mT = (long) (pre.mT + d / (rate * 2f));
			}
		}

		/**
		 * 设置
		 * @param x x坐标
		 * @param y y坐标
		 * @param p 压力
		 * @param t 时间
		 */
		public void set(final float x, final float y, final float p, final long t) {
			mX = x;
			mY = y;
			mP = p;
			mT = t;
		}

		/**
		 * 设置时间为空
		 */
		public void setEmpty() {
			mT = 0L;
		}

		public float distance(Point oldPoint) {
			final float x = mX - oldPoint.mX;
			final float y = mY - oldPoint.mY;
			return (float) Math.sqrt(x * x + y * y);
		}

		public void set(final Point pt) {
			mX = pt.mX;
			mY = pt.mY;
			mP = pt.mP;
			mT = pt.mT;
		}
	}


	private final Point olderPoint = new Point();
	private final Point oldPoint = new Point();
	private final Point recentPoint = new Point();
	private final Point latestPoint = new Point();
	private final Point firstPoint = new Point();
	private final Point lastDrawnPoint = new Point();
	private final Point smoothedPoint = new Point();
	private final Point dirtyPoint = new Point();

	private float maxWidth = DEFAULT_MAX_WIDTH;
	private float minWidth = DEFAULT_MIN_WIDTH;
	private float dirtyMargin = DEFAULT_DIRTY_MARGIN;


	/**
	 * 绘制到点
	 *
	 * @param canvas 画布
	 * @param latest 最新点
	 */
	void drawTo(final Canvas canvas, final Point latest) {
		// Faster, lighter strokes come out thinner: width = maxWidth - maxWidth*speed/pressure,
		// bounded below by minWidth.
		final float distance = latest.distance(lastDrawnPoint);
		// Dividing by at least 1 ms avoids division by zero when two samples share a timestamp.
		float speed = 1.0f * distance / Math.max(1, latest.mT - lastDrawnPoint.mT);
		float pressure = latest.mP * 5f;
		// Near-zero pressure is clamped to 0.01 so the division below stays finite.
		pressure = (pressure < 0.0001f) ? 0.01f : pressure;

		float thicknessDecrease =  maxWidth * speed / pressure;

		float boundedChange = Math.min(thicknessDecrease, SPEED_LIMIT_FACTOR * distance);
		float final_width = Math.max(minWidth ,maxWidth - boundedChange);
		int final_width_int = (int)final_width;

		drawStamps(canvas, lastDrawnPoint, latest, final_width_int, distance, speed);

		lastDrawnPoint.set(latest);
		lastRadius = final_width_int;

		if (firstPoint.isEmpty()) {
			firstPoint.set(latest);
		}
	}

	/**
	 * 绘制
	 * @param canvas 画布
	 * @param strokes 笔迹
	 */
	public void draw(final Canvas canvas, final Strokes strokes) {
		// A different Strokes object restarts processing from its first point.
		if (this.strokes != strokes) {
			this.strokes = strokes;
			processedCount = 0;
		}

		final float[] points = strokes.getPoints();
		final float[] pressures = strokes.getPressures();
		final long[] times = strokes.getEventTimes();
		//判断点
		final int size = points.length / 2;
		// Assumes at least one point in the buffers; an empty stroke would index out of range
		// here.
		if (processedCount == 0) {
			moveTo(points[0], points[1], pressures[0], times[0]);
			processedCount++;
		}
		for (int i = processedCount; i < size; ++i) {
			final int j = i << 1;
			lineTo(canvas, points[j], points[j + 1], pressures[i], times[i]);
		}
		processedCount = size;
	}

	/**
	 * 得到边界
	 * @return 边界
	 */
	public Rect getDirty() {
		final int left, right, top, bottom;

		// Spans the previous and the current smoothed point, padded by dirtyMargin; then it
		// becomes the start of the next span.
		if (dirtyPoint.mX < smoothedPoint.mX) {
			left = (int) (dirtyPoint.mX - dirtyMargin);
			right = (int) (smoothedPoint.mX + dirtyMargin) + 1;
		}
		else {
			right = (int) (dirtyPoint.mX + dirtyMargin) + 1;
			left = (int) (smoothedPoint.mX - dirtyMargin);
		}
		if (dirtyPoint.mY < smoothedPoint.mY) {
			top = (int) (dirtyPoint.mY - dirtyMargin);
			bottom = (int) (smoothedPoint.mY + dirtyMargin) + 1;
		}
		else {
			bottom = (int) (dirtyPoint.mY + dirtyMargin) + 1;
			top = (int) (smoothedPoint.mY - dirtyMargin);
		}
		dirtyPoint.set(smoothedPoint);
		dirtyRect.set(left, top, right, bottom);
		return dirtyRect;
	}

	/**
	 * 画线到目标点
	 */
	public void lineTo(final Canvas canvas, final float x, final float y, final float p, final long t) {
		final Point pt = lastDrawnPoint;

		// A point is drawn only after a gap of more than 50 ms or 180 px since the last drawn
		// point; closer points are skipped.
		if (((t > (pt.mT + MAX_TIME_GAP)) || (pt.distance(x, y) > MAX_SEGMENT_LENGTH))) {
			drawTo(canvas, smoothPoint(x, y, p, t));
		}
	}

	/**
	 * 重绘第一个区域
	 * @param x x坐标
	 * @param y y坐标
	 * @param p 压力
	 * @param t 时间
	 */
	public void moveTo(final float x, final float y, final float p, final long t) {
		olderPoint.setEmpty();
		oldPoint.setEmpty();
		recentPoint.setEmpty();
		latestPoint.set(x, y, p, t);
		firstPoint.set(x, y, p, t);
		lastDrawnPoint.set(x, y, p, t);
		dirtyPoint.set(x, y, p, t);
		lastRadius = 0.0f;
		firstStamp = true;
	}

	/**
	 * 设置颜色
	 * @param color 颜色
	 */
	public void setColor(final int color) {
		paint.setColor(color);
	}

	/**
	 * 设置笔
	 * @param pen 笔
	 */
	public void setPen(final Bitmap pen) {
		penMask = pen.extractAlpha();
	}

	/**
	 * 设置宽度
	 * @param width 宽度
	 */
	public void setWidth(final float width) {
		this.maxWidth = width;
		// For example, width 70 gives minWidth 20 and dirtyMargin 45, the same as the defaults.
		minWidth = TAIL_WIDTH_RATIO * width;
		dirtyMargin = 0.5f * (minWidth + width);
	}

	/**
	 * 圆滑点
	 * @param x 点坐标
	 * @param y 点坐标
	 * @param p 压力
	 * @param t 时间
	 * @return 点
	 */
	private Point smoothPoint(final float x, final float y, final float p, final long t) {
		// Shifts the history window and averages the new point with up to three earlier non-empty
		// points.
		olderPoint.set(oldPoint);
		oldPoint.set(recentPoint);
		recentPoint.set(latestPoint);
		latestPoint.set(x, y, p, t);
		smoothedPoint.set(x, y, p, t);
		int n = 1;

		if (!olderPoint.isEmpty()) {
			n = 2;
			smoothedPoint.add(olderPoint);
		}
		if (!oldPoint.isEmpty()) {
			n += 1;
			smoothedPoint.add(oldPoint);
		}
		if (!recentPoint.isEmpty()) {
			n += 1;
			smoothedPoint.add(recentPoint);
		}
		smoothedPoint.div(n);

		return smoothedPoint;
	}

	/**
	 * 绘制邮票
	 *
	 * @param canvas 画布
	 * @param op     原点
	 * @param np     新点
	 * @param size   点大小
	 */
	private void drawStamps(final Canvas canvas,
			final Point op, final Point np, final int size,
			final float distance, float speed) {

		final float radiusIncrease = size - lastRadius;
		// Stamps are spaced about 5 px apart along the segment. Zero distance gives an infinite
		// step, so only one stamp is drawn.
		final float step = 5f / distance;
		float count;
		float t = 0.0f;
		float count2 = 1f;

		while (t < 1.0f) {
			final int r = (int) (lastRadius + (radiusIncrease * t));
			final float xOff, yOff;
			// Offsets by half the radius so each stamp is centred on the path.
			xOff = yOff = 0.0f - (r / 2);
			final int x = (int) op.getX(np, t, xOff);
			final int y = (int) op.getY(np, t, yOff);
			stampRect.set(x, y, x + r, y + r);
			// count2 is never reset inside the loop, so a higher repeat count carries over to
			// later stamps in the segment.
			if (speed != 0) {
				if (speed < 0.1) {
					count2 = 5;
				} else if (speed < 0.2) {
					count2 = 3;
				}
			}

			float repeats = count2;
			if (firstStamp) {
				firstStamp = false;
				// The very first stamp of a stroke is drawn 40 times to give a darker start.
				repeats = 40;
			}

			for (count = 0f; count < repeats; count += 1f) {
				canvas.drawBitmap(penMask, null, stampRect, paint);
			}
			t += step;
		}
	}
}
