/*
 * Checks that StrokesFactory records points given through moveTo and lineTo, and reports their
 * bounds widened by half the pen width. It also checks that the factory hands the points out as
 * Strokes, and that a second factory rebuilds the same outline from them, wider with the fountain
 * tip.
 */
package com.elnovex.epen;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Stroke outlines made by StrokesFactory on the stroke library stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StrokesFactoryTest {

    /**
     * Outline coordinates are compared with half a pixel of tolerance.
     */
    private static void assertBounds(float l, float t, float r, float b, RectF bounds) {
        assertEquals(l, bounds.left, 0.5f);
        assertEquals(t, bounds.top, 0.5f);
        assertEquals(r, bounds.right, 0.5f);
        assertEquals(b, bounds.bottom, 0.5f);
    }

    @Test
    public void outlinesTheWrittenPointsAtThePenWidth() {
        StrokesFactory factory = StrokesFactory.getInstance();
        factory.setWidth(10f);
        factory.setPentip(StrokesFactory.PEN_TIP_HAND); // kept as the ballpoint tip: even width
        assertEquals(StrokesFactory.PEN_TIP_BALLPOINT, factory.getPentip());
        // The shared instance must hold no points yet, or the bounds below would include an
        // earlier stroke.
        assertTrue(factory.isEmpty());

        factory.moveTo(100f, 100f, 0.5f, 1000L);
        factory.lineTo(200f, 100f, 0.5f, 1010L);
        factory.lineTo(200f, 150f, 0.9f, 1020L);
        assertFalse(factory.isEmpty());
        // Width 10 adds 5 around points spanning 100..200 by 100..150, which gives 95,95,205,155.
        assertBounds(95f, 95f, 205f, 155f, factory.getBounds(new RectF()));

        Strokes strokes = factory.getStrokes(new Strokes());
        // One entry per recorded point: the move and the two lines.
        assertEquals(3, strokes.size());
        StrokesFactory other = new StrokesFactory();
        other.setWidth(10f);
        other.setPentip(StrokesFactory.PEN_TIP_BALLPOINT);
        RectF bounds = new RectF();
        other.getOutline(strokes).computeBounds(bounds, false);
        assertBounds(95f, 95f, 205f, 155f, bounds);

        other.setPentip(StrokesFactory.PEN_TIP_FOUNTAIN); // the fountain tip widens with pressure
        other.getOutline(strokes).computeBounds(bounds, false);
        // Only the right and bottom edges grow, by 2. Those edges are reached by the last point,
        // pressed at 0.9 where the others had 0.5.
        assertBounds(95f, 95f, 207f, 157f, bounds);
    }
}
