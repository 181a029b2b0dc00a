/*
 * Draws a page's background image across a whole canvas. draw gets a bitmap from getBitmap, which
 * decodes the file at imagePath or, when the path is empty or the file is missing, makes a white
 * bitmap the size of the canvas. The bitmap is drawn unscaled or stretched, then recycled, so
 * every call decodes it again. Nothing is drawn until a region has been set.
 */
package com.elnovex.enote.template.layout.node;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.elnovex.enote.template.PageAttributes;

import java.io.File;

public class ImageNode extends LayoutNode {

    private static final int WINDOW_WIDTH = 768;
    private static final int WINDOW_HEIGHT = 976;

    private String imagePath;
    private Rect region;
    private Paint paint;

    @Override
    public void draw(Canvas canvas, PageAttributes pageAttributes) {
        if (region == null)
            return;

        Bitmap bitmap = getBitmap(canvas.getWidth(), canvas.getHeight());
        // BitmapFactory.decodeFile returns null when the file can't be decoded, and the draw is
        // then skipped.
        if (bitmap == null)
            return;

        // The paint is made once and reused. Filtering smooths the image when the else-branch
        // below stretches it.
        if (null == paint) {
            paint = new Paint();
            paint.setFilterBitmap(true);
        }

        // A match on both dimensions draws unscaled at the origin; otherwise the bitmap is
        // stretched to the full canvas size.
        if (bitmap.getWidth() == canvas.getWidth()
                && bitmap.getHeight() == canvas.getHeight()) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
        } else {
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF drawRect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
            canvas.drawBitmap(bitmap, rect, drawRect, paint);
        }

        // The bitmap is local to this call, so its pixel memory is freed at once instead of
        // waiting for garbage collection.
        bitmap.recycle();
    }

    public Rect getRegion() {
        return region;
    }

    public void setRegion(Rect region) {
        this.region = region;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    private Bitmap getBitmap(int width, int height) {
        Bitmap bitmap = null;
        Resources.getSystem();
        Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            BitmapFactory.Options opts2 = new BitmapFactory.Options();
            opts2.inPurgeable = true;
            opts2.inInputShareable=true;
            opts2.inPreferredConfig = Bitmap.Config.RGB_565;
            opts2.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this pass only reads the image size into opts2 and
            // returns no pixels. The next call does the real decode.
            BitmapFactory.decodeFile(imagePath, opts2);
            opts2.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(imagePath, opts2);
        } else {
            // no image file: use a blank bitmap of the requested size
            bitmap = createBlankBitmap(width, height, bitmapConfig);
        }

        return bitmap;
    }

    /**
     * The bitmap is sized to the canvas, so draw takes the unscaled branch. For example, a
     * 1200x1600 canvas gets a 1200x1600 bitmap drawn at 0,0.
     */
    private Bitmap createBlankBitmap(int width, int height, Bitmap.Config bitmapConfig) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, bitmapConfig);

        // fill the bitmap with white
        Canvas bitmapCanvas = new Canvas(bitmap);
        // New pixels start as zero, which RGB_565 shows as black, so the fill is what makes the
        // page blank white.
        bitmapCanvas.drawColor(Color.WHITE);
        return bitmap;
    }
}
