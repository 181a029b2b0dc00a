/*
 * Stand-in for the pen SDK's stroke renderer (see StrokesRenderer): keeps the points and the outline;
 * parcelled as its points, colour, width and pen tip (the outline is made again from the points).
 */
package com.elnovex.epen;

import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;

import com.elnovex.recognizer.latest.Stroke;
import com.elnovex.recognizer.latest.helper.FloatArrayStroke;

class StrokesRendererImpl implements StrokesRenderer, Parcelable {
    private final Strokes strokes;
    private final Path path;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float width;
    private int pentip;

    StrokesRendererImpl(Strokes strokes, Path path) {
        this.strokes = strokes;
        this.path = path;
    }

    @Override
    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void setWidth(float width) {
        this.width = width;
    }

    @Override
    public void setPentip(int pentip) {
        this.pentip = pentip;
    }

    @Override
    public Stroke getData() {
        return new FloatArrayStroke(strokes.getPoints());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeFloatArray(strokes.getPoints());
        out.writeFloatArray(strokes.getPressures());
        out.writeLongArray(strokes.getEventTimes());
        out.writeInt(paint.getColor());
        out.writeFloat(width);
        out.writeInt(pentip);
    }

    public static final Parcelable.Creator<StrokesRenderer> CREATOR = new Parcelable.Creator<StrokesRenderer>() {
        @Override
        public StrokesRenderer createFromParcel(Parcel in) {
            float[] xy = in.createFloatArray();
            float[] p = in.createFloatArray();
            long[] t = in.createLongArray();
            Strokes strokes = new Strokes();
            for (int i = 0; i < p.length; i++) {
                strokes.add(xy[i * 2], xy[i * 2 + 1], p[i], t[i]);
            }
            int color = in.readInt();
            float width = in.readFloat();
            int pentip = in.readInt();
            StrokesFactory factory = new StrokesFactory();
            factory.setWidth(width);
            factory.setPentip(pentip);
            StrokesRenderer renderer = factory.getRenderer(strokes);
            renderer.setColor(color);
            return renderer;
        }

        @Override
        public StrokesRenderer[] newArray(int size) {
            return new StrokesRenderer[size];
        }
    };
}
