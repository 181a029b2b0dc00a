/*
 * Stand-in for the draft's editor engine (not available): the content between two positions, one editable for each paragraph it covers.
 */
package com.elnovex.enote.draft.util;

import android.text.Editable;
import android.text.SpannableStringBuilder;

import com.elnovex.enote.draft.enote.EnoteEditor;
import com.elnovex.enote.draft.enote.EnotePosition;
import com.elnovex.pennable.enote.content.Paragraphs;

public class EnoteSelectionUtil {

    public static Editable[] getEditableArr(EnoteEditor editor, EnotePosition start, EnotePosition end) {
        Paragraphs paragraphs = editor.getEnoteLayout().getParagraphs();
        int first = start.getIndex();
        int last = Math.min(end.getIndex(), paragraphs.count() - 1);
        if (last < first) {
            return new Editable[0];
        }
        Editable[] result = new Editable[last - first + 1];
        for (int i = first; i <= last; i++) {
            Editable e = paragraphs.getParagraph(i).getEditable()[0];
            int from = i == first ? Math.min(start.getOffset(), e.length()) : 0;
            int to = i == last ? Math.min(end.getOffset(), e.length()) : e.length();
            result[i - first] = new SpannableStringBuilder(e, from, Math.max(from, to));
        }
        return result;
    }
}
