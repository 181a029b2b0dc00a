/*
 * Handwriting pad: touch events build a Path, and when the finger lifts, the path is painted into
 * an off-screen bitmap. onDraw copies that bitmap to the screen and then draws any stroke still in
 * progress on top. The bitmap starts as a white 480x480 square and grows in onSizeChanged when the
 * view is larger. The load methods replace it with a new bitmap that holds a decoded image file.
 * The white, oWhite and changed flags record whether the pad is blank, whether it started blank,
 * and whether its content has changed; clear uses them to set changed.
 */
package com.sysafen.anywher.eben.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sysafen.anywher.utils.ComonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * 手写板画布
 * 
 */
public class PaintView extends View {
	private Paint paint;
	private Path path;
	/**
	 * Off-screen buffer holding every committed stroke and any loaded image; onSizeChanged and
	 * both load methods replace it together with cacheCanvas.
	 */
	private Bitmap cachebBitmap;
	private Canvas cacheCanvas;
	/**
	 * Last touch point, used as the control point of the next quadTo segment.
	 */
	private float cur_x, cur_y;
	private boolean changed;//画板内容是否发生变化
	private boolean white = true;//是否是空白画板（新画板是空白的）
	/**
	 * Set to false once an image is loaded; clear checks it to decide whether wiping the pad
	 * counts as a change.
	 */
	private boolean oWhite = true;
	
	public boolean isoWhite() {
		return oWhite;
	}

	public void setoWhite(boolean oWhite) {
		this.oWhite = oWhite;
	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	public boolean isWhite() {
		return white;
	}

	public void setWhite(boolean white) {
		this.white = white;
	}

	public Bitmap getCachebBitmap() {
		return cachebBitmap;
	}

	public PaintView(Context context) {
		super(context);
		init();
	}

	AttributeSet attrs;

	public PaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.attrs = attrs;
		init();
	}

	private void init() {
		paint = new Paint();// 注冊畫筆
		paint.setAntiAlias(true);
		paint.setStrokeWidth(5f);
		paint.setStyle(Style.STROKE);
		paint.setColor(Color.BLACK);
		path = new Path();// 注冊画板
		// 创建缓存图片 使用bitmap相当于缓存
		cachebBitmap = Bitmap.createBitmap(480, 480, Config.ARGB_8888);
		// 建立缓存画布
		cacheCanvas = new Canvas(cachebBitmap);
		// A freshly created ARGB_8888 bitmap is transparent, so the buffer is filled white before
		// use.
		cacheCanvas.drawColor(Color.WHITE);
	}

	private int height, width;

	/**
	 * Stores the size that load(File) uses for its new buffer; call it before that load, because a
	 * zero width or height makes Bitmap.createBitmap throw.
	 */
	public void setSize(int width, int height) {
		this.height = height;
		this.width = width;
	}

	/**
	 * 清空画板
	 */
	public void clear() {
		if (cacheCanvas != null) {
			// drawPaint covers the whole canvas whatever the stroke style; black is restored
			// afterwards so later strokes are drawn black again.
			paint.setColor(Color.WHITE);
			cacheCanvas.drawPaint(paint);
			paint.setColor(Color.BLACK);
			cacheCanvas.drawColor(Color.WHITE);
			invalidate();
			setWhite(true);
		}
		// Wiping a loaded image alters the content, so changed becomes true; on a pad that started
		// blank, clearing returns it to its start, so changed goes back to false.
		if(!isoWhite()){
			setChanged(true);
		}else{
			setChanged(false);
		}
	}

	/**
	 * 根据文件路径加载bitmap
	 * 
	 * @param jpg
	 */
	public void load(String jpg) {
		File file = new File(jpg);
		if (file.exists()) {
			// From here on, a later clear counts as a change.
			setWhite(false);
			setoWhite(false);
			try {
				Bitmap cacheBit = BitmapFactory.decodeStream(new FileInputStream(file));

				Bitmap bitmap = getCachebBitmap();
				Bitmap tBitmap = ComonUtil.scaleBitmap(bitmap, 1);
				// The new buffer takes the size of what ComonUtil.scaleBitmap returns for the
				// current buffer, and it is not filled, so pixels the image does not cover stay
				// transparent.
				cachebBitmap = Bitmap.createBitmap(tBitmap.getWidth(), tBitmap.getHeight(), Config.ARGB_8888);
				// 建立缓存画布
				cacheCanvas = new Canvas(cachebBitmap);
				float dx = 0, dy = 0;
				// 判断图像是否比缓存画布小
				if (tBitmap.getWidth() - cacheBit.getWidth() > 0) {
					// The offsets use integer division to center a smaller image, e.g. a buffer
					// 480 wide and an image 300 wide give dx 90; a larger image keeps offset 0 and
					// is clipped at the right and bottom.
					dx = (tBitmap.getWidth() - cacheBit.getWidth()) / 2;
				}
				if (tBitmap.getHeight() - cacheBit.getHeight() > 0) {
					dy = (tBitmap.getHeight() - cacheBit.getHeight()) / 2;
				}

				cacheCanvas.drawBitmap(cacheBit, dx, dy, paint);
				// path is empty unless a stroke is in progress, because ACTION_UP resets it after
				// committing.
				cacheCanvas.drawPath(path, paint);
			} catch (FileNotFoundException e) {
			}
		}
	}

	/**
	 * 根据file文件加载bitmap
	 * 
	 * @param file
	 */
	public void load(File file) {
		if (file.exists()) {
			setWhite(false);
			setoWhite(false);
			try {
				Bitmap cacheBit = BitmapFactory.decodeStream(new FileInputStream(file));

				// Sized from setSize rather than from the current buffer.
				cachebBitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
				// 建立缓存画布
				cacheCanvas = new Canvas(cachebBitmap);
				// Offsets stay 1 unless the pad exceeds the image by more than 1; dx centers the
				// image, but dy divides by 3, e.g. height 900 and image 600 give dy 100, which
				// places the image high.
				float dx = 1, dy = 1;
				// 判断图像是否比画板小
				if (width - cacheBit.getWidth() > 1) {
					dx = (width - cacheBit.getWidth()) / 2;
				}
				if (height - cacheBit.getHeight() > 1) {
					dy = (height - cacheBit.getHeight()) / 3;
				}

				cacheCanvas.drawBitmap(cacheBit, dx, dy, paint);
				cacheCanvas.drawPath(path, paint);
			} catch (FileNotFoundException e) {
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Committed content goes first, then the stroke being drawn goes on top of it.
		canvas.drawBitmap(cachebBitmap, 0, 0, null);
		canvas.drawPath(path, paint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The buffer is kept when it already covers the view; otherwise each side grows to the
		// larger of buffer and view, e.g. a 480x480 buffer in a 720x1280 view becomes 720x1280,
		// and the old content is copied to the top-left.
		int bitmapW = cachebBitmap == null ? 0 : cachebBitmap.getWidth();
		int bitmapH = cachebBitmap == null ? 0 : cachebBitmap.getHeight();
		if (bitmapW >= w && bitmapH >= h) { // 如果状态变化后（屏幕旋转等）缓冲区宽度小于当前宽度，则释放原有缓冲区，新建一个更大的缓冲区
			return;
		}
		if (bitmapW < w) {
			bitmapW = w;
		}
		if (bitmapH < h) {
			bitmapH = h;
		}
		Bitmap newBitmap = Bitmap.createBitmap(bitmapW, bitmapH, Config.ARGB_8888);
		Canvas newCanvas = new Canvas();
		newCanvas.setBitmap(newBitmap);
		if (cachebBitmap != null) {
			newCanvas.drawBitmap(cachebBitmap, 0, 0, null);
		}
		cachebBitmap = newBitmap;
		cacheCanvas = newCanvas;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch event marks the pad as not blank and changed, even one that draws nothing.
		setWhite(false);
		setChanged(true);
		float touch_x = event.getX();
		float touch_y = event.getY();
		// getAction is not masked, so multi-pointer actions match no case and only trigger
		// invalidate.
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			cur_x = touch_x;
			cur_y = touch_y;
			path.moveTo(touch_x, touch_y);
			break;
		case MotionEvent.ACTION_MOVE:
			// The control point is the previous touch point, which is also the path's current
			// point.
			path.quadTo(cur_x, cur_y, touch_x, touch_y);
			cur_x = touch_x;
			cur_y = touch_y;
			break;
		case MotionEvent.ACTION_UP: {
			// Lifting the finger commits the stroke to the buffer and empties path so that it is
			// not drawn twice.
			cacheCanvas.drawPath(path, paint);
			path.reset();
		}
			break;
		}
		invalidate();
		return true;
	}

}
