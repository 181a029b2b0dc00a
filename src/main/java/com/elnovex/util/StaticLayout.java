/*
 * Wraps an android.text.StaticLayout, laid out once from its source.
 */
package com.elnovex.util;

import android.text.Layout;
import android.text.TextPaint;

/**
 * A layout of text that does not change, made by android.text.StaticLayout; {@link LayoutUtil} passes the
 * extra line spacing before the multiplier.
 */
public class StaticLayout {

    private final Layout mLayout;

    public StaticLayout(CharSequence source, TextPaint paint, int width, Layout.Alignment align,
            float spacingAdd, float spacingMult, boolean includePad) {
        // The platform constructor takes the multiplier first, so spacingMult and spacingAdd are
        // passed in the reverse order of this constructor's parameters.
        mLayout = new android.text.StaticLayout(source, paint, width, align, spacingMult, spacingAdd, includePad);
    }

    public Layout getLayout() {
        return mLayout;
    }
}
