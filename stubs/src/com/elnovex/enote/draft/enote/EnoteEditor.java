/*
 * Stand-in for the draft's editor engine (not available): the editor view over an EnoteLayout, with a cursor
 * (paragraph index and offset, one line per paragraph) and undo/redo of editing steps. It edits the layout's
 * paragraphs (the ParagraphsNode of the scene-tree stand-in): paste a paragraph, type words, Enter, delete
 * back, replace. It draws nothing itself and makes no selections.
 */
package com.elnovex.enote.draft.enote;

import android.content.Context;
import android.text.Editable;
import android.view.View;

import com.elnovex.enote.draft.content.EnoteLayout;
import com.elnovex.enote.draft.enote.undoredo.UndoRedoAction;
import com.elnovex.enote.draft.enote.undoredo.UndoRedoActionList;
import com.elnovex.enote.draft.function.selection.SelectionBar;
import com.elnovex.pennable.enote.content.Word;
import com.elnovex.util.LayoutUtil;
import com.elnovex.widget.inkBrowser.gvt.enote.ParagraphNode;
import com.elnovex.widget.inkBrowser.gvt.enote.ParagraphsNode;
import com.elnovex.widget.inkBrowser.gvt.enote.Peditable;

import java.util.LinkedList;
import java.util.List;

public class EnoteEditor extends View {
    private static final float TEXT_SIZE = 32f;

    private final EnoteLayout layout;
    private final EnoteCursor cursor = new EnoteCursor(this);
    private final LinkedList<UndoRedoActionList> undoLists = new LinkedList<UndoRedoActionList>();
    private final LinkedList<UndoRedoActionList> redoLists = new LinkedList<UndoRedoActionList>();
    private final float strokeWidth = 2.5f;

    public EnoteEditor(Context context, EnoteLayout layout) {
        super(context);
        this.layout = layout;
    }

    public EnoteLayout getEnoteLayout() {
        return layout;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getLineHeight() {
        return LayoutUtil.getLineHeight(TEXT_SIZE);
    }

    public EnoteCursor getEditorCursor() {
        return cursor;
    }

    public int getCursorFocusParagraphIndex() {
        return cursor.getFocusParagraphIndex();
    }

    public int getCursorFocusParagraphOffset() {
        return cursor.getFocusParagraphOffset();
    }

    /** The number of characters in all paragraphs. */
    public int getTotalWords() {
        int count = 0;
        for (int i = 0; i < paragraphs().count(); i++) {
            count += editable(i).length();
        }
        return count;
    }

    private ParagraphsNode paragraphs() {
        return (ParagraphsNode) layout.getParagraphs();
    }

    private Peditable editable(int index) {
        return (Peditable) paragraphs().getParagraph(index).getTextEditable();
    }

    private void split(int index, int offset) {
        Peditable e = editable(index);
        ParagraphNode next = new ParagraphNode();
        next.setEditable(Peditable.Factory.newInstance(e.subSequence(offset, e.length())));
        e.delete(offset, e.length());
        paragraphs().add(index + 1, next);
    }

    private void join(int index) {
        editable(index).append(editable(index + 1));
        paragraphs().remove(index + 1);
    }

    /**
     * Pastes text at offset of paragraph index as a paragraph of its own: what followed offset moves to a new
     * paragraph after it, where the cursor goes.
     */
    public UndoRedoAction makePasteParagraphUndoRedoAction(final int index, final int offset, final String text) {
        return new UndoRedoAction(() -> {
            editable(index).insert(offset, text);
            split(index, offset + text.length());
            cursor.set(index + 1, 0);
            invalidate();
        }, () -> {
            join(index);
            editable(index).delete(offset, offset + text.length());
            cursor.set(index, offset);
            invalidate();
        });
    }

    private UndoRedoAction insertAction(final int index, final int offset, final CharSequence text) {
        return new UndoRedoAction(() -> {
            editable(index).insert(offset, text);
            cursor.set(index, offset + text.length());
        }, () -> {
            editable(index).delete(offset, offset + text.length());
            cursor.set(index, offset);
        });
    }

    private UndoRedoAction deleteAction(final int index, final int start, final int end) {
        final CharSequence removed = editable(index).subSequence(start, end);
        return new UndoRedoAction(() -> {
            editable(index).delete(start, end);
            cursor.set(index, start);
        }, () -> {
            editable(index).insert(start, removed);
            cursor.set(index, end);
        });
    }

    private UndoRedoAction splitAction(final int index, final int offset) {
        return new UndoRedoAction(() -> {
            split(index, offset);
            cursor.set(index + 1, 0);
        }, () -> {
            join(index);
            cursor.set(index, offset);
        });
    }

    private UndoRedoAction joinAction(final int index) {
        final int offset = editable(index).length();
        return new UndoRedoAction(() -> {
            join(index);
            cursor.set(index, offset);
        }, () -> {
            split(index, offset);
            cursor.set(index + 1, 0);
        });
    }

    private void record(String name, UndoRedoAction... actions) {
        UndoRedoActionList list = new UndoRedoActionList(name, false);
        for (UndoRedoAction action : actions) {
            list.add(action);
        }
        addActionList(list, true);
    }

    /**
     * Puts a list of steps on the undo stack; with execute, they are done first.
     */
    public void addActionList(UndoRedoActionList list, boolean execute) {
        if (execute) {
            for (UndoRedoAction action : list) {
                action.getExecuteRunnable().run();
            }
        }
        undoLists.push(list);
        redoLists.clear();
        invalidate();
    }

    /** Undoes the last list of steps, last step first. */
    public void undo() {
        if (undoLists.isEmpty()) {
            return;
        }
        UndoRedoActionList list = undoLists.pop();
        for (int i = list.size() - 1; i >= 0; i--) {
            list.get(i).getUndoRunnable().run();
        }
        redoLists.push(list);
        invalidate();
    }

    /** Drops the count newest lists of the undo stack. */
    public void popupUndoAction(int count) {
        for (int i = 0; i < count && !undoLists.isEmpty(); i++) {
            undoLists.pop();
        }
    }

    /** Drops the count newest lists of the redo stack. */
    public void popupRedoAction(int count) {
        for (int i = 0; i < count && !redoLists.isEmpty(); i++) {
            redoLists.pop();
        }
    }

    /**
     * Types the words at the cursor; a commit is kept for undo, composing text is not.
     */
    public void insertWords(List<Word> words, boolean commit) {
        StringBuilder text = new StringBuilder();
        for (Word word : words) {
            text.append(word.penText);
        }
        UndoRedoAction action = insertAction(cursor.getFocusParagraphIndex(), cursor.getFocusParagraphOffset(), text);
        if (commit) {
            record("insert", action);
        } else {
            action.getExecuteRunnable().run();
            invalidate();
        }
    }

    public void doEnterKeyAction() {
        record("enter", splitAction(cursor.getFocusParagraphIndex(), cursor.getFocusParagraphOffset()));
    }

    /** Deletes count characters before the cursor; at a paragraph start it joins the paragraph to the one before. */
    public void doBackKeyAction(int count) {
        UndoRedoActionList list = new UndoRedoActionList("delete", false);
        for (int i = 0; i < count; i++) {
            int index = cursor.getFocusParagraphIndex();
            int offset = cursor.getFocusParagraphOffset();
            UndoRedoAction action;
            if (offset > 0) {
                action = deleteAction(index, offset - 1, offset);
            } else if (index > 0) {
                action = joinAction(index - 1);
            } else {
                break;
            }
            action.getExecuteRunnable().run();
            list.add(action);
        }
        addActionList(list, false);
    }

    /** This editor makes no selections. */
    public boolean isSelecting() {
        return false;
    }

    /** Deletes the selection; this editor makes none, so there is nothing to delete. */
    public void doDeleteSelectAction() {
    }

    /**
     * Replaces the range start to end, inside one paragraph, with the first editable.
     */
    public void doReplace(EnotePosition start, EnotePosition end, Editable[] editables) {
        if (start.getIndex() != end.getIndex() || editables.length == 0) {
            return;
        }
        record("replace", deleteAction(start.getIndex(), start.getOffset(), end.getOffset()),
                insertAction(start.getIndex(), start.getOffset(), editables[0]));
    }

    public void smoothScrollTo(int x, int y) {
        scrollTo(x, y);
    }

    /** The selection bar in use; this editor makes no selections, so none. */
    public SelectionBar getSelectionBar() {
        return null;
    }
}
