/*
 * Stand-in for the draft's editor engine (not available): editing steps undone and redone together.
 */
package com.elnovex.enote.draft.enote.undoredo;

import java.util.ArrayList;

public class UndoRedoActionList extends ArrayList<UndoRedoAction> {
    private final String name;

    public UndoRedoActionList(String name, boolean merge) {
        this.name = name;
    }
}
