/*
 * Stand-in for the pen SDK's native stroke outline generator (32-bit build; the native library is not
 * available): a Java outline of the points written, a disc at each point joined by the quadrilateral between
 * neighbouring discs. The fountain pen tip scales the radius with the pressure (half width at pressure 0.5),
 * the ballpoint keeps half the width; points nearer than the precision to the previous one are dropped.
 */
package com.elnovex.epen;

import android.graphics.Path;
import android.graphics.RectF;

class StrokesGenerator32 extends StrokesGenerator {
    private float width;
    private int pentip;
    private float precision;
    private final Strokes points = new Strokes();
    private float lastX, lastY, lastR;
    private final RectF dirty = new RectF();

    StrokesGenerator32(float width, int pentip, float precision) {
        this.width = width;
        this.pentip = pentip;
        this.precision = precision;
        path.setFillType(Path.FillType.WINDING);
    }

    private float radius(float pressure) {
        return pentip == PEN_TIP_FOUNTAIN ? width * (0.5f + pressure) / 2f : width / 2f;
    }

    @Override
    public void moveTo(float x, float y, float p, long t) {
        addPoint(x, y, radius(p), true);
        points.add(x, y, p, t);
    }

    @Override
    public void lineTo(float x, float y, float p, long t) {
        if (pointCount == 0) {
            moveTo(x, y, p, t);
            return;
        }
        float dx = x - lastX, dy = y - lastY;
        if (dx * dx + dy * dy < precision * precision) {
            return;
        }
        addPoint(x, y, radius(p), false);
        points.add(x, y, p, t);
    }

    private void addPoint(float x, float y, float r, boolean first) {
        path.addCircle(x, y, r, Path.Direction.CW);
        dirty.set(x - r, y - r, x + r, y + r);
        if (!first) {
            float dx = x - lastX, dy = y - lastY;
            float len = (float) Math.sqrt(dx * dx + dy * dy);
            if (len > 0) {
                float nx = -dy / len, ny = dx / len;
                path.moveTo(lastX + nx * lastR, lastY + ny * lastR);
                path.lineTo(x + nx * r, y + ny * r);
                path.lineTo(x - nx * r, y - ny * r);
                path.lineTo(lastX - nx * lastR, lastY - ny * lastR);
                path.close();
            }
            dirty.union(lastX - lastR, lastY - lastR, lastX + lastR, lastY + lastR);
        }
        lastX = x;
        lastY = y;
        lastR = r;
        pointCount++;
    }

    @Override
    public RectF getDirty(RectF rect) {
        rect.set(dirty);
        return rect;
    }

    @Override
    public Path getOutline() {
        return path;
    }

    @Override
    public Path getOutline(Strokes strokes) {
        super.getOutline(strokes);
        float[] xy = strokes.getPoints();
        float[] p = strokes.getPressures();
        clear();
        for (int i = 0; i < p.length; i++) {
            addPoint(xy[i * 2], xy[i * 2 + 1], radius(p[i]), i == 0);
        }
        return path;
    }

    @Override
    public Path getOutline(float[] pointBuffer, float[] widthBuffer, long[] timeBuffer) {
        super.getOutline(pointBuffer, widthBuffer, timeBuffer);
        clear();
        for (int i = 0; i < pointBuffer.length / 2; i++) {
            float w = widthBuffer != null && i < widthBuffer.length ? widthBuffer[i] : width;
            addPoint(pointBuffer[i * 2], pointBuffer[i * 2 + 1], w / 2f, i == 0);
        }
        return path;
    }

    @Override
    public Strokes getStrokes(Strokes strokes) {
        super.getStrokes(strokes);
        strokes.clear();
        float[] xy = points.getPoints();
        float[] p = points.getPressures();
        long[] t = points.getEventTimes();
        for (int i = 0; i < p.length; i++) {
            strokes.add(xy[i * 2], xy[i * 2 + 1], p[i], t[i]);
        }
        return strokes;
    }

    @Override
    public void clear() {
        super.clear();
        points.clear();
    }

    @Override
    public void rewind() {
        super.rewind();
        points.clear();
    }

    @Override
    public boolean isEmpty() {
        return pointCount == 0;
    }

    @Override
    public void setPentip(int pentip) {
        this.pentip = pentip;
    }

    @Override
    public void setPrecision(float precision) {
        this.precision = precision;
    }

    @Override
    public void setWidth(float width) {
        this.width = width;
    }
}
