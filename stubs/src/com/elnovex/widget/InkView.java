/*
 * Stand-in for the pen device SDK's com.elnovex.widget.InkView (the vendor SDK is not available): a
 * plain View that keeps what is written on it by touch as strokes (one Path per stroke, with its
 * colour and width), plus inserted images and text blocks, draws them, and exports them as bitmaps
 * or node data. Content is kept in document coordinates; setTransform maps them onto the view.
 *
 * Touch: draws a stroke; erases strokes in eraser mode, with the stylus eraser end, or with the
 * stylus side key when that is enabled; in selection mode drags a rectangle that selects the nodes
 * it touches.
 *
 * save/load use this stand-in's own file format: "INK1", the node count, then per node a type byte
 * and its data (stroke: colour, width, point count, points; image: left, top, PNG bytes; text: the
 * rectangle and the text).
 *
 * getAttributes/getInkEditor: the view's named values, and the eink editor whose renderer keeps the
 * render state of the eink page nodes (text blocks) shown on the view.
 */
package com.elnovex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.elnovex.eink.InkEditor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InkView extends View {

    private static final String TAG = "InkView";
    private static final int FILE_MAGIC = 0x494E4B31; // "INK1"
    private static final byte NODE_STROKE = 0;
    private static final byte NODE_IMAGE = 1;
    private static final byte NODE_TEXT = 2;
    /** select() mode: nodes touching the rectangle. */
    private static final int SELECT_INTERSECT = 0;
    /** Extra reach of the eraser around the touch point, in document units. */
    private static final float ERASER_RADIUS = 10f;

    // ---- graphics nodes ----

    private abstract static class Node {
        abstract RectF bounds();

        abstract void draw(Canvas canvas, Paint paint);

        abstract Node copy();

        abstract ExportData export();

        /** Whether more than half of the node lies inside r. */
        boolean mostlyIn(RectF r) {
            RectF b = bounds();
            RectF in = new RectF();
            if (!in.setIntersect(b, r)) {
                return false;
            }
            return in.width() * in.height() * 2 > b.width() * b.height();
        }
    }

    private static final class StrokeNode extends Node {
        final int color;
        final float width;
        float[] pts = new float[32];
        int count; // number of floats used in pts
        private Path path;

        StrokeNode(int color, float width) {
            this.color = color;
            this.width = width;
        }

        void add(float x, float y) {
            if (count + 2 > pts.length) {
                pts = Arrays.copyOf(pts, pts.length * 2);
            }
            pts[count++] = x;
            pts[count++] = y;
            path = null;
        }

        int pointCount() {
            return count / 2;
        }

        Path path() {
            if (path == null) {
                Path p = new Path();
                p.moveTo(pts[0], pts[1]);
                // Quadratic curves through the midpoints smooth the polyline.
                for (int i = 2; i + 1 < count; i += 2) {
                    float px = pts[i - 2], py = pts[i - 1];
                    p.quadTo(px, py, (px + pts[i]) / 2, (py + pts[i + 1]) / 2);
                }
                p.lineTo(pts[count - 2], pts[count - 1]);
                path = p;
            }
            return path;
        }

        @Override
        RectF bounds() {
            RectF r = new RectF(pts[0], pts[1], pts[0], pts[1]);
            for (int i = 2; i + 1 < count; i += 2) {
                r.union(pts[i], pts[i + 1]);
            }
            float half = width / 2;
            r.inset(-half, -half);
            return r;
        }

        @Override
        void draw(Canvas canvas, Paint paint) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(color);
            paint.setStrokeWidth(width);
            if (pointCount() == 1) {
                canvas.drawPoint(pts[0], pts[1], paint);
            } else {
                canvas.drawPath(path(), paint);
            }
        }

        @Override
        Node copy() {
            StrokeNode c = new StrokeNode(color, width);
            c.pts = Arrays.copyOf(pts, pts.length);
            c.count = count;
            return c;
        }

        @Override
        ExportData export() {
            return new ExportData(ExportData.TYPE_STROKE, bounds(), color, width,
                    Arrays.copyOf(pts, count), null, null);
        }

        @Override
        boolean mostlyIn(RectF r) {
            int inside = 0;
            for (int i = 0; i + 1 < count; i += 2) {
                if (r.contains(pts[i], pts[i + 1])) {
                    inside++;
                }
            }
            return inside * 2 > pointCount();
        }

        /** Whether (x, y) is within reach of the stroke's line. */
        boolean hit(float x, float y, float reach) {
            float r = reach + width / 2;
            if (pointCount() == 1) {
                return distance(x, y, pts[0], pts[1], pts[0], pts[1]) <= r;
            }
            for (int i = 2; i + 1 < count; i += 2) {
                if (distance(x, y, pts[i - 2], pts[i - 1], pts[i], pts[i + 1]) <= r) {
                    return true;
                }
            }
            return false;
        }

        /** Distance from (x, y) to the segment (ax, ay)-(bx, by). */
        private static float distance(float x, float y, float ax, float ay, float bx, float by) {
            float dx = bx - ax, dy = by - ay;
            float len2 = dx * dx + dy * dy;
            float t = len2 == 0 ? 0 : ((x - ax) * dx + (y - ay) * dy) / len2;
            t = Math.max(0, Math.min(1, t));
            float cx = ax + t * dx - x, cy = ay + t * dy - y;
            return (float) Math.sqrt(cx * cx + cy * cy);
        }
    }

    private static final class ImageNode extends Node {
        final float left;
        final float top;
        final Bitmap bitmap;

        ImageNode(float left, float top, Bitmap bitmap) {
            this.left = left;
            this.top = top;
            this.bitmap = bitmap;
        }

        @Override
        RectF bounds() {
            return new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
        }

        @Override
        void draw(Canvas canvas, Paint paint) {
            canvas.drawBitmap(bitmap, left, top, null);
        }

        @Override
        Node copy() {
            return new ImageNode(left, top, bitmap);
        }

        @Override
        ExportData export() {
            return new ExportData(ExportData.TYPE_IMAGE, bounds(), 0, 0, null, bitmap, null);
        }
    }

    private static final class TextNode extends Node {
        final RectF rect;
        final String text;

        TextNode(RectF rect, String text) {
            this.rect = new RectF(rect);
            this.text = text == null ? "" : text;
        }

        @Override
        RectF bounds() {
            return new RectF(rect);
        }

        @Override
        void draw(Canvas canvas, Paint paint) {
            if (text.isEmpty()) {
                return;
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            float lineHeight = paint.getFontSpacing();
            canvas.save();
            canvas.clipRect(rect);
            float y = rect.top - paint.ascent();
            for (String line : text.split("\n")) {
                canvas.drawText(line, rect.left, y, paint);
                y += lineHeight;
            }
            canvas.restore();
        }

        @Override
        Node copy() {
            return new TextNode(rect, text);
        }

        @Override
        ExportData export() {
            return new ExportData(ExportData.TYPE_TEXT, bounds(), Color.BLACK, 0, null, null, text);
        }
    }

    // ---- state ----

    private final List<Node> mNodes = new ArrayList<>();
    private final List<Node> mSelected = new ArrayList<>();
    /** Stroke being written, not yet in mNodes. */
    private StrokeNode mCurrent;
    /** Rectangle being dragged in selection mode. */
    private RectF mSelectRect;
    private float mDownX;
    private float mDownY;
    /** The gesture in progress erases. */
    private boolean mErasing;

    private int mStrokeColor = Color.BLACK;
    private float mStrokeWidth = 3f;
    private boolean mSelectedMode;
    private boolean mEraseMode;
    private boolean mSideKeyEnable = true;
    /** Changed by the pen (strokes written or erased) since the last clear, save or load. */
    private boolean mModified;

    private final Matrix mTransform = new Matrix();
    private final Matrix mInverse = new Matrix();

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectionPaint = new Paint();

    private final Attributes mAttributes = new Attributes();
    private final InkEditor mInkEditor = new InkEditor(this);

    public InkView(Context context) {
        super(context);
        init();
    }

    public InkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        mSelectionPaint.setStyle(Paint.Style.STROKE);
        mSelectionPaint.setColor(Color.BLUE);
        mSelectionPaint.setStrokeWidth(1f);
        mSelectionPaint.setPathEffect(new DashPathEffect(new float[]{8f, 6f}, 0));
    }

    public Attributes getAttributes() {
        return mAttributes;
    }

    public InkEditor getInkEditor() {
        return mInkEditor;
    }

    // ---- pen settings and modes ----

    public void setStrokeColor(int strokeColor) {
        mStrokeColor = strokeColor;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public void setStrokeWidth(float strokeWidth) {
        mStrokeWidth = strokeWidth;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    /** In selection mode touch selects instead of writing; leaving it drops the selection. */
    public void setSelectedMode(boolean selectedMode) {
        mSelectedMode = selectedMode;
        if (!selectedMode) {
            mSelected.clear();
            mSelectRect = null;
            invalidate();
        }
    }

    public boolean isSelectedMode() {
        return mSelectedMode;
    }

    /** In eraser mode touch removes the strokes it passes over. */
    public void setEarseMode(boolean earseMode) {
        mEraseMode = earseMode;
    }

    public boolean isEarseMode() {
        return mEraseMode;
    }

    /** Whether holding the stylus side key erases. */
    public void setSideKeyEnable(boolean sideKeyEnable) {
        mSideKeyEnable = sideKeyEnable;
    }

    public boolean isSideKeyEnable() {
        return mSideKeyEnable;
    }

    /** Whether strokes were written or erased since the last clear, save or load. */
    public boolean isDataModeifed() {
        return mModified;
    }

    /** Sets the document-to-view mapping (null for none). */
    public void setTransform(Matrix matrix) {
        if (matrix == null) {
            mTransform.reset();
        } else {
            mTransform.set(matrix);
        }
        if (!mTransform.invert(mInverse)) {
            mInverse.reset();
        }
        invalidate();
    }

    // ---- content ----

    /** Removes everything. */
    public void clear() {
        mNodes.clear();
        mSelected.clear();
        mCurrent = null;
        mSelectRect = null;
        mModified = false;
        invalidate();
    }

    /** Copies of all nodes, for append() on this or another InkView. */
    public Object[] getCanvasGraphicsNodeData() {
        Object[] data = new Object[mNodes.size()];
        for (int i = 0; i < data.length; i++) {
            data[i] = mNodes.get(i).copy();
        }
        return data;
    }

    /**
     * Adds nodes got from getCanvasGraphicsNodeData or select: one node or an array of them.
     */
    public void append(Object graphicsNodesData) {
        if (graphicsNodesData instanceof Object[]) {
            for (Object o : (Object[]) graphicsNodesData) {
                append(o);
            }
            return;
        }
        if (!(graphicsNodesData instanceof Node)) {
            throw new IllegalArgumentException("not InkView node data: " + graphicsNodesData);
        }
        mNodes.add(((Node) graphicsNodesData).copy());
        invalidate();
    }

    /** Places an image with its top-left corner at (left, top), in document coordinates. */
    public void insertImage(float left, float top, Bitmap image) {
        mNodes.add(new ImageNode(left, top, image));
        invalidate();
    }

    /** Adds an empty text block filling initBounds. */
    public void insertTextBlock(RectF initBounds) {
        insertTextBlock(initBounds, "");
    }

    /** Adds a text block filling initBounds, its lines drawn from the top left. */
    public void insertTextBlock(RectF initBounds, String text) {
        mNodes.add(new TextNode(initBounds, text));
        invalidate();
    }

    /**
     * Nodes touching docBounds (mode 0) or lying mostly inside it (mode 1); they become the
     * selection, shown framed, and are returned.
     */
    public Object[] select(RectF docBounds, int mode) {
        mSelected.clear();
        for (Node node : mNodes) {
            boolean hit = mode == SELECT_INTERSECT ? RectF.intersects(node.bounds(), docBounds) : node.mostlyIn(docBounds);
            if (hit) {
                mSelected.add(node);
            }
        }
        invalidate();
        return mSelected.toArray();
    }

    /** Ends the edit in progress: a stroke being written is kept; the selection is dropped. */
    public void endEdit() {
        if (mCurrent != null) {
            mNodes.add(mCurrent);
            mModified = true;
            mCurrent = null;
        }
        mSelectRect = null;
        mSelected.clear();
        invalidate();
    }

    // ---- bounds and export ----

    /**
     * Sets bounds to the area covered by the strokes, images and non-empty text blocks (rounded
     * out to whole pixels, document coordinates) and returns it; empty when nothing is drawn.
     */
    public Rect computeBounds(Rect bounds) {
        RectF union = null;
        for (Node node : mNodes) {
            if (node instanceof TextNode && ((TextNode) node).text.isEmpty()) {
                continue;
            }
            if (union == null) {
                union = node.bounds();
            } else {
                union.union(node.bounds());
            }
        }
        if (union == null) {
            bounds.setEmpty();
        } else {
            union.roundOut(bounds);
        }
        return bounds;
    }

    /** The view's content as shown, at the view's size; null while the view has no size. */
    public Bitmap exportBitmap() {
        return exportBitmap(getWidth(), getHeight());
    }

    /** The view's content as shown, scaled to width x height; null for a zero size. */
    public Bitmap exportBitmap(int width, int height) {
        if (width <= 0 || height <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Matrix m = new Matrix(mTransform);
        m.postScale(width / (float) getWidth(), height / (float) getHeight());
        return render(m, width, height);
    }

    /**
     * The document area srcRect scaled to desiredWidth x desiredHeight on a transparent
     * background; null for a zero size or an empty srcRect.
     */
    public Bitmap exportBitmap(Rect srcRect, int desiredWidth, int desiredHeight) {
        if (srcRect == null || srcRect.isEmpty() || desiredWidth <= 0 || desiredHeight <= 0) {
            return null;
        }
        Matrix m = new Matrix();
        m.setRectToRect(new RectF(srcRect), new RectF(0, 0, desiredWidth, desiredHeight), Matrix.ScaleToFit.FILL);
        return render(m, desiredWidth, desiredHeight);
    }

    private Bitmap render(Matrix matrix, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.concat(matrix);
        drawNodes(canvas);
        return bitmap;
    }

    /** The nodes that touch docBounds, as data. */
    public ExportData[] exportData(RectF docBounds) {
        List<ExportData> out = new ArrayList<>();
        for (Node node : mNodes) {
            if (docBounds == null || RectF.intersects(node.bounds(), docBounds)) {
                out.add(node.export());
            }
        }
        return out.toArray(new ExportData[0]);
    }

    // ---- save / load ----

    /** Writes all nodes to the file at path. */
    public void save(String path) throws IOException {
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(path)));
        try {
            out.writeInt(FILE_MAGIC);
            out.writeInt(mNodes.size());
            for (Node node : mNodes) {
                if (node instanceof StrokeNode) {
                    StrokeNode s = (StrokeNode) node;
                    out.writeByte(NODE_STROKE);
                    out.writeInt(s.color);
                    out.writeFloat(s.width);
                    out.writeInt(s.pointCount());
                    for (int i = 0; i < s.count; i++) {
                        out.writeFloat(s.pts[i]);
                    }
                } else if (node instanceof ImageNode) {
                    ImageNode img = (ImageNode) node;
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    img.bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                    out.writeByte(NODE_IMAGE);
                    out.writeFloat(img.left);
                    out.writeFloat(img.top);
                    out.writeInt(png.size());
                    png.writeTo(out);
                } else {
                    TextNode t = (TextNode) node;
                    out.writeByte(NODE_TEXT);
                    out.writeFloat(t.rect.left);
                    out.writeFloat(t.rect.top);
                    out.writeFloat(t.rect.right);
                    out.writeFloat(t.rect.bottom);
                    out.writeUTF(t.text);
                }
            }
        } finally {
            out.close();
        }
        mModified = false;
    }

    /**
     * Replaces the content with the nodes saved in the file at path. Returns false, leaving the
     * content as it was, when the file cannot be read or is not in save()'s format. May be called
     * off the main thread.
     */
    public boolean load(String path) {
        List<Node> nodes = new ArrayList<>();
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)));
            try {
                if (in.readInt() != FILE_MAGIC) {
                    throw new IOException("not an InkView file");
                }
                int n = in.readInt();
                for (int k = 0; k < n; k++) {
                    byte type = in.readByte();
                    if (type == NODE_STROKE) {
                        StrokeNode s = new StrokeNode(in.readInt(), in.readFloat());
                        int points = in.readInt();
                        for (int i = 0; i < points; i++) {
                            s.add(in.readFloat(), in.readFloat());
                        }
                        if (points > 0) {
                            nodes.add(s);
                        }
                    } else if (type == NODE_IMAGE) {
                        float left = in.readFloat();
                        float top = in.readFloat();
                        byte[] png = new byte[in.readInt()];
                        in.readFully(png);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
                        if (bitmap == null) {
                            throw new IOException("unreadable image in " + path);
                        }
                        nodes.add(new ImageNode(left, top, bitmap));
                    } else if (type == NODE_TEXT) {
                        RectF rect = new RectF(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
                        nodes.add(new TextNode(rect, in.readUTF()));
                    } else {
                        throw new IOException("unknown node type " + type);
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "load " + path + " failed", e);
            return false;
        }
        mNodes.clear();
        mNodes.addAll(nodes);
        mSelected.clear();
        mCurrent = null;
        mModified = false;
        postInvalidate();
        return true;
    }

    // ---- touch and drawing ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float[] p = toDocument(event.getX(), event.getY());
                mErasing = mEraseMode
                        || event.getToolType(0) == MotionEvent.TOOL_TYPE_ERASER
                        || (mSideKeyEnable && (event.getButtonState() & MotionEvent.BUTTON_STYLUS_PRIMARY) != 0);
                if (mSelectedMode) {
                    mDownX = p[0];
                    mDownY = p[1];
                    mSelectRect = new RectF(p[0], p[1], p[0], p[1]);
                } else if (mErasing) {
                    eraseAt(p[0], p[1]);
                } else {
                    mCurrent = new StrokeNode(mStrokeColor, mStrokeWidth);
                    mCurrent.add(p[0], p[1]);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP: {
                for (int h = 0; h < event.getHistorySize(); h++) {
                    trackTo(toDocument(event.getHistoricalX(h), event.getHistoricalY(h)));
                }
                trackTo(toDocument(event.getX(), event.getY()));
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (mSelectRect != null) {
                        select(mSelectRect, SELECT_INTERSECT);
                        mSelectRect = null;
                    }
                    if (mCurrent != null) {
                        mNodes.add(mCurrent);
                        mCurrent = null;
                        mModified = true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                mCurrent = null;
                mSelectRect = null;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void trackTo(float[] p) {
        if (mSelectRect != null) {
            mSelectRect.set(Math.min(mDownX, p[0]), Math.min(mDownY, p[1]),
                    Math.max(mDownX, p[0]), Math.max(mDownY, p[1]));
        } else if (mCurrent != null) {
            mCurrent.add(p[0], p[1]);
        } else if (mErasing) {
            eraseAt(p[0], p[1]);
        }
    }

    /** Removes the strokes within reach of (x, y). */
    private void eraseAt(float x, float y) {
        for (int i = mNodes.size() - 1; i >= 0; i--) {
            Node node = mNodes.get(i);
            if (node instanceof StrokeNode && ((StrokeNode) node).hit(x, y, ERASER_RADIUS)) {
                mNodes.remove(i);
                mSelected.remove(node);
                mModified = true;
            }
        }
    }

    private float[] toDocument(float x, float y) {
        float[] p = {x, y};
        mInverse.mapPoints(p);
        return p;
    }

    private void drawNodes(Canvas canvas) {
        for (Node node : mNodes) {
            node.draw(canvas, mPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.concat(mTransform);
        drawNodes(canvas);
        if (mCurrent != null) {
            mCurrent.draw(canvas, mPaint);
        }
        for (Node node : mSelected) {
            canvas.drawRect(node.bounds(), mSelectionPaint);
        }
        if (mSelectRect != null) {
            canvas.drawRect(mSelectRect, mSelectionPaint);
        }
        canvas.restore();
    }
}
