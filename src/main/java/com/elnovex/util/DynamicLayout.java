/*
 * Wraps an android.text.DynamicLayout, which reflows as its source text changes.
 */
package com.elnovex.util;

import android.text.Layout;
import android.text.TextPaint;

/**
 * A layout of wrapped text that follows later changes of the text, made by android.text.DynamicLayout;
 * {@link LayoutUtil} passes the extra line spacing before the multiplier.
 */
public class DynamicLayout {

    private final Layout mLayout;

    public DynamicLayout(CharSequence source, TextPaint paint, int width, Layout.Alignment align,
            float spacingAdd, float spacingMult, boolean includePad) {
        // The platform constructor takes the multiplier before the extra spacing, so the two are
        // passed here in the reverse order of this constructor's parameters.
        mLayout = new android.text.DynamicLayout(source, paint, width, align, spacingMult, spacingAdd, includePad);
    }

    public Layout getLayout() {
        return mLayout;
    }
}
