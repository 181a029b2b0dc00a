/*
 * Builds the keyboard as a vertical stack of horizontal LinearLayouts, one button per key, from
 * the current KeyTable and orientation. The caller sets the content width, the listener and the
 * shift state, then calls inflateInputView. The shift state is read both when labels are made and
 * when a key is pressed, so setShifted must come before inflateInputView for labels to match what
 * clicks send. isEqualCurrentMode lets the caller skip rebuilding when table and shift state are
 * unchanged.
 */
package com.elnovex.enote.draft.widget.symbolkey;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elnovex.pennable.content.ink.Strokes;

/**
 * The symbol keyboard: one row of keys for each row of a {@link KeyTable}, each key as wide as the table
 * says (portrait or landscape width, scaled to the content width). A key of type 0 types its text (its shift
 * text while shifted, or its code when it has no text); any other key is a function key and reports its code.
 */
public class SymbolInputView extends LinearLayout {

    /**
     * Told what the keys do.
     */
    public interface SymbolKeyClickListener {
        /** A symbol key typed text; the symbol keys carry no strokes, so strokesGroup is null. */
        void commitText(String text, Strokes[] strokesGroup);

        /** A function key was pressed; fKc is its code. */
        void functionKeyClicked(int fKc);
    }

    private static final int KEY_TYPE_SYMBOL = 0;

    private SymbolKeyClickListener mSymbolKeyClickListener;
    private KeyTable mKeyTable;
    private boolean mShifted;
    /**
     * Zero until initializeContext is called, which leaves keys at their table widths.
     */
    private int mContentWidth;

    public SymbolInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setSymbolKeyClickListener(SymbolKeyClickListener listener) {
        mSymbolKeyClickListener = listener;
    }

    /**
     * The width, in pixels, the rows of keys are laid out in.
     */
    public void initializeContext(int contentWidth) {
        mContentWidth = contentWidth;
    }

    /**
     * Whether the keyboard already shows the table with this id in this shift state.
     */
    public boolean isEqualCurrentMode(boolean shifted, int keyTableId) {
        return mKeyTable != null && mShifted == shifted && mKeyTable.getKeyTableID() == keyTableId;
    }

    public void setShifted(boolean shifted) {
        mShifted = shifted;
    }

    /**
     * Shows the keys of keyTable; with reset, the keys shown before are removed first.
     */
    public void inflateInputView(boolean reset, KeyTable keyTable) {
        if (reset) {
            // Without reset, the new rows are added below the ones already shown.
            removeAllViews();
        }
        mKeyTable = keyTable;
        if (keyTable == null) {
            // A null table clears the current one, so isEqualCurrentMode then returns false.
            return;
        }
        // Only landscape picks the landscape widths; any other orientation, including undefined,
        // uses the portrait widths.
        boolean portrait = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        for (int i = 0; i < keyTable.getRowItemCount(); i++) {
            KeyTable.RowItem row = keyTable.getRowItem(i);
            LinearLayout rowView = new LinearLayout(getContext());
            rowView.setOrientation(HORIZONTAL);
            LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            rowParams.topMargin = i == 0 ? KeyTable.TOP_MARGIN : KeyTable.KEY_ROW_MARGIN;
            addView(rowView, rowParams);
            int totalWidth = row.getTotalRowWidth(portrait);
            // Keys keep their proportions when the content is narrower or wider than the table's row.
            float scale = mContentWidth > 0 && totalWidth > 0 ? (float) mContentWidth / totalWidth : 1f;
            for (KeyTable.KeyItem key : row.getKeyItemList()) {
                if (key == null) {
                    continue;
                }
                // Example: a row of 800 table pixels in a content width of 600 gives scale 0.75,
                // so a 100-wide key becomes 75 pixels and the margins shrink the same way.
                int width = portrait ? key.getPortKeyWidth() : key.getLandKeyWidth();
                // A row's own key height wins when positive, otherwise the table default is used;
                // heights are not scaled.
                LayoutParams keyParams = new LayoutParams(Math.round(width * scale),
                        row.getKeyHeight() > 0 ? row.getKeyHeight() : KeyTable.KEY_HEIGHT);
                // The margin goes only between keys, not before the first one.
                if (rowView.getChildCount() > 0) {
                    keyParams.leftMargin = Math.round(KeyTable.KEY_MARGIN * scale);
                }
                rowView.addView(createKey(key), keyParams);
            }
        }
    }

    private Button createKey(final KeyTable.KeyItem key) {
        Button button = new Button(getContext());
        button.setPadding(0, 0, 0, 0);
        // The text size is a third of the default key height in pixels, whatever the row's own
        // height.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, KeyTable.KEY_HEIGHT / 3f);
        button.setText(keyText(key));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSymbolKeyClickListener == null) {
                    return;
                }
                if (key.getKeyType() == KEY_TYPE_SYMBOL) {
                    mSymbolKeyClickListener.commitText(keyText(key), null);
                } else {
                    mSymbolKeyClickListener.functionKeyClicked(mShifted ? key.getShiftCode() : key.getUnshiftCode());
                }
            }
        });
        return button;
    }

    private String keyText(KeyTable.KeyItem key) {
        // Shift text is used only when shifted and non-empty; otherwise the unshifted text is
        // used, so a key without a shift label shows the same text in both states.
        String text = mShifted && key.getmShiftText().length() > 0 ? key.getmShiftText() : key.getmUnShiftText();
        if (text.length() == 0) {
            int code = mShifted && key.getShiftCode() != 0 ? key.getShiftCode() : key.getUnshiftCode();
            // With no text, the code itself is shown as one char: code 65 gives "A", and a code of
            // 0 or less gives an empty label.
            text = code > 0 ? String.valueOf((char) code) : "";
        }
        return text;
    }
}
