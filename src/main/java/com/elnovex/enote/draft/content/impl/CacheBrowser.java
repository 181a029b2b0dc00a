package com.elnovex.enote.draft.content.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Log;

import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.RootGraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.enote.ParagraphsNode;
import com.elnovex.widget.inkBrowser.gvt.event.GraphicsNodeInvalidateHandler;

/**
 * Browser with cache.
 */
public class CacheBrowser implements GraphicsNodeInvalidateHandler {

    /**
     * Shared by every instance: one browser resizing or onDestroyCache() recycling it affects the
     * others.
     */
    static Bitmap mCacheBitmap; 
    static int sInstances;

    protected int mViewHeight = 0;
    protected int mViewWidth = 0;

    private Canvas mCacheCanvas;
    private Region mPendingDirtyRegion = new Region();
    private RootGraphicsNode mGVT = null;

    /**
     * Creates a browser.
     * 
     * @param width The width of the browser
     * @param height The height of the browser
     */
    public CacheBrowser(final int width, final int height) {
        setCanvasSize(width, height);
    }

    /**
     * Sets the size of the browser.
     * 
     * @param width The width of the browser
     * @param height The height of the browser
     */
    public void setCanvasSize(final int width, final int height) {
        // The cache only ever grows; a smaller size request leaves the bitmap as it is.
        if (width > mViewWidth || height > mViewHeight) {
            if (width >= 1 && height >= 1) {
                mViewWidth = Math.max(mViewWidth, width);
                mViewHeight = Math.max(mViewHeight, height);

                // Each side is capped at 2048, so a request of 3000x100 gives a 2048x100 bitmap.
                if (mViewHeight > 2048) {
                    mViewHeight = 2048;
                }
                if (mViewWidth > 2048) {
                    mViewWidth = 2048;
                }

                // Recycle the cache bitmap if its size no longer matches.
                if (mCacheBitmap != null) {
                    // Compared against the capped size, so growth inside the cap still forces a
                    // new bitmap.
                    if (mCacheBitmap.getWidth() != mViewWidth
                            || mCacheBitmap.getHeight() != mViewHeight) {
                        mCacheBitmap.recycle();
                        mCacheBitmap = null;
                        Log.v(getClass().getSimpleName(), "recycle >> mViewHeight:" + mViewHeight
                                + ",mViewWidth:" + mViewWidth);
                    }
                }
                // Re-allocate the cache bitmap.
                if (mCacheBitmap == null) {
                    // createBitmap() may return null after two out-of-memory failures; the canvas
                    // is then left as it was.
                    mCacheBitmap = createBitmap(mViewWidth,mViewHeight);
                }

                if (mCacheBitmap != null) {
                    if (mCacheCanvas == null) {
                        // setBitmap() reuses the existing canvas for the new bitmap.
                        mCacheCanvas = new Canvas(mCacheBitmap);
                    } else {
                        mCacheCanvas.setBitmap(mCacheBitmap);
                    }

                    // Clear cache.
                    clearCanvas();
                }
            }
        }
    }

    private void clearCanvas() {
        Paint transparentPaint = new Paint();
        // CLEAR sets every pixel to fully transparent, whatever was drawn before.
        transparentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mCacheCanvas.drawPaint(transparentPaint);
        transparentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    private Canvas getCacheCanvas() {
        return mCacheCanvas;
    }

    /**
     * Draws the browser.
     * 
     * @param sysCanvas the canvas upon which the browser draw itself.
     * @param node if not null, its scroll offset is applied when drawing the cache.
     */
    public void draw(final Canvas sysCanvas, ParagraphsNode node) {
        if (mGVT == null) {
            return;
        }

        if (mCacheBitmap == null) {
            return;
        }

        // Reached only when the bitmap was recycled, since null already returned above; the canvas
        // is rebuilt for the new bitmap.
        if (mCacheBitmap == null || mCacheBitmap.isRecycled()) {
            mCacheBitmap = createBitmap(mViewWidth,mViewHeight);
            if(mCacheBitmap == null){
                return;
            }
            mCacheCanvas = new Canvas(mCacheBitmap);            
        }

        // The shared bitmap may have been replaced by another instance; bind this canvas to it.
        if (mCacheCanvas == null) {
            mCacheCanvas = new Canvas(mCacheBitmap);
        } else {
            mCacheCanvas.setBitmap(mCacheBitmap);
        }

        final Canvas canvas = getCacheCanvas();
        final boolean clear = true;
        paint(canvas, clear);

        if (node != null) {
            sysCanvas.save();
            // Scroll offset moves the cached image vertically instead of repainting the tree.
            sysCanvas.translate(0, node.getScrollOffset());
        }
        sysCanvas.drawBitmap(mCacheBitmap, 0, 0, null); 
        if (node != null) {
            sysCanvas.restore();
        }
    }

    /**
     * Uses the mView fields, not its arguments; RGB_565 only for opaque caches, halving memory
     * against ARGB_8888.
     */
    private Bitmap createBitmap(int viewWidth, int viewHeight) {
        Bitmap ret = null;
        Bitmap.Config config = null;
        if(isOpaque()){
            config = Bitmap.Config.RGB_565;
        }else{
            config = Bitmap.Config.ARGB_8888;
        }
        
        try{
            ret = Bitmap.createBitmap(mViewWidth, mViewHeight,config);
        }catch(OutOfMemoryError e){
            e.printStackTrace();
            // One retry after asking for collection; null if the second attempt fails too.
            System.gc();
            try{
                ret = Bitmap.createBitmap(mViewWidth, mViewHeight,config);
            }catch(OutOfMemoryError ex){
                ex.printStackTrace();
                ret = null;
            }
        }
        return ret;
    }

    /**
     * Draws the browser.
     * 
     * @param sysCanvas the canvas upon which the browser draw itself.
     */
    public void draw(final Canvas sysCanvas) {
        draw(sysCanvas, null);
    }

    /**
     * Redraws the browser.
     * 
     * @param canvas the canvas upon which the browser draw itself
     * @param clear whether clear or not
     */
    public void paint(final Canvas canvas, final boolean clear) { 
        // Only dirty pixels inside the current clip are repainted; the rest of the cache is kept.
        Rect clipRect = canvas.getClipBounds();
        Region clip = new Region(clipRect);
        boolean intersect = false;
        synchronized (mPendingDirtyRegion) {
            // Intersection of clip and pending dirty area; false means nothing to redraw.
            intersect = clip.op(clipRect, mPendingDirtyRegion, Region.Op.INTERSECT);
            // The part inside the clip is consumed now; dirt outside it stays pending for later
            // paints.
            mPendingDirtyRegion.op(clipRect, Region.Op.DIFFERENCE);
        }
        if (intersect) {
            canvas.save();
            // clipPath is applied only on software canvases; accelerated ones redraw the whole
            // clip bounds.
            if (!canvas.isHardwareAccelerated()) {
                canvas.clipPath(clip.getBoundaryPath());
            }

            if (clear) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }

            // Draws all.
            mGVT.paint(canvas);

            canvas.restore();
        }
    }

    /**
     * Set gvt node to the browser.
     * 
     * @param gvt root node for browser.
     */
    public void setGVT(RootGraphicsNode gvt) {
        if (mGVT != gvt) {
            this.mGVT = gvt;
            // Invalidations from the new tree feed mPendingDirtyRegion of this browser.
            mGVT.setInvalidateHandler(this);
        }
    }

    @Override
    public void invalidate(GraphicsNode node) {
    }

    /**
     * Marks the given area as dirty; null marks everything.
     */
    @Override
    public void invalidate(RectF region) {
        if (region == null) {
            invalidate();
        } else {
            Rect _r = new Rect();
            // roundOut widens to whole pixels so fractional edges are still repainted.
            region.roundOut(_r);
            invalidate(_r);
        }
    }

    private void invalidate(Rect rect) {
        synchronized (mPendingDirtyRegion) {
            if (rect == null) {
                invalidate();
            } else {
                mPendingDirtyRegion.union(rect);
            }
        }
    }

    private void invalidate() {
        // Covers the whole integer plane, so the next paint redraws any clip.
        mPendingDirtyRegion.set(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE,
                Integer.MAX_VALUE);
    }
    
    /**
     * Dispose.
     */
    public void dispose(){
        
    }

    /**
     * Called when create cache.
     */
    public static void onCreateCache() {
        sInstances++;
    }

    /**
     * Called when a cache is destroyed; frees the shared bitmap once no instance is left.
     */
    public static void onDestroyCache() {
        // Counter is clamped at zero so extra destroy calls cannot drive it negative.
        if (--sInstances < 1) {
            sInstances = 0;
            if (mCacheBitmap != null) {
                try {
                    mCacheBitmap.recycle();
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    // Cleared even when recycle() throws, so the next resize allocates afresh.
                    mCacheBitmap = null;
                }
            }
        }
    }

    /**
     * Whether the cache bitmap is created without an alpha channel.
     */
    public boolean isOpaque() {
        return false;
    }
}
