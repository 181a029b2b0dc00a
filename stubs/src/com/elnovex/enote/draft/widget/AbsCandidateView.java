/*
 * Stand-in for the draft's editor engine (not available): the row of candidate buttons for a selection; a button replaces the selection with its text.
 */
package com.elnovex.enote.draft.widget;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elnovex.enote.draft.enote.EnoteEditor;
import com.elnovex.enote.draft.enote.EnotePosition;
import com.elnovex.widget.inkBrowser.gvt.StrokeNode;

import java.util.List;

public abstract class AbsCandidateView extends LinearLayout {
    protected EnoteEditor mEditor;
    private int contentWidth;

    public AbsCandidateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setContentWidth(int width) {
        contentWidth = width;
    }

    /** Whether candidates show their handwriting; this stand-in shows candidates as text only. */
    public void setShowHandWriting(boolean show) {
    }

    public void setEditor(EnoteEditor editor) {
        mEditor = editor;
    }

    /** Shows a button for each candidate (the strokes of each are not drawn here). */
    public void setCandidateData(List<String> candidates, StrokeNode[][] strokes, final EnotePosition start,
            final EnotePosition end) {
        removeAllViews();
        int width = candidates.isEmpty() ? 0 : contentWidth / candidates.size();
        for (final String candidate : candidates) {
            Button button = new Button(getContext());
            button.setText(candidate);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCandidateButtonClick(start, end, new SpannableStringBuilder(candidate));
                }
            });
            addView(button, new LayoutParams(width > 0 ? width : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setButtonEnable(boolean enable) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enable);
        }
    }

    protected abstract void onCandidateButtonClick(EnotePosition start, EnotePosition end, Editable editable);
}
