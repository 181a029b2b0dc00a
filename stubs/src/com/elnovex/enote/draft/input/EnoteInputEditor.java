/*
 * Stand-in for the draft's editor engine (not available): the view that takes keyboard input for an editor, through SoftKeyboardManager's input connection; input methods 10 (none), 11 (pen, keyboard hidden for now), 12 (keyboard).
 */
package com.elnovex.enote.draft.input;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.elnovex.enote.draft.enote.EnoteEditor;

public class EnoteInputEditor extends View {
    private final EnoteEditor enoteEditor;
    private int inputMethod = 10;

    public EnoteInputEditor(Context context, EnoteEditor enoteEditor) {
        super(context);
        this.enoteEditor = enoteEditor;
    }

    public EnoteEditor getEnoteEditor() {
        return enoteEditor;
    }

    public void setInputMethod(int inputMethod) {
        this.inputMethod = inputMethod;
    }

    public int getInputMethod() {
        return inputMethod;
    }

    /** Scrolls the editor so the cursor's line is near the top. */
    public void scrollCursorToUpArea() {
        int y = enoteEditor.getEditorCursor().getCursorBottomPoint().y;
        enoteEditor.smoothScrollTo(0, Math.max(0, y - (int) enoteEditor.getLineHeight() * 4));
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return SoftKeyboardManager.getInstance().getInputConnection(this);
    }
}
