/*
 * Stand-in for the draft's editor engine (not available): told around the loading and saving of a layout.
 */
package com.elnovex.enote.draft.content;

public interface EnoteLayoutListener {

    void onBeforeLoad(EnoteLayout layout);

    void onAfterLoad(EnoteLayout layout);

    void onBeforeSave(EnoteLayout layout);

    void onAfterSave(EnoteLayout layout);
}
