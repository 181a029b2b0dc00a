/*
 * Stand-in for the draft's editor engine (not available): one editing step that can be done and undone.
 */
package com.elnovex.enote.draft.enote.undoredo;

public class UndoRedoAction {
    private final Runnable executeRunnable;
    private final Runnable undoRunnable;

    public UndoRedoAction(Runnable executeRunnable, Runnable undoRunnable) {
        this.executeRunnable = executeRunnable;
        this.undoRunnable = undoRunnable;
    }

    public Runnable getExecuteRunnable() {
        return executeRunnable;
    }

    public Runnable getUndoRunnable() {
        return undoRunnable;
    }
}
