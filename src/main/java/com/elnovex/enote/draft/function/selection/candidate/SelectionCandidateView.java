/*
 * Offers handwriting-recognition alternatives for a short selection and lets the user replace the
 * selection with one of them. refreshView first shows the selected text as the only candidate,
 * with buttons disabled. It then starts a background thread that lays the characters' ink side by
 * side and submits it to a single static recognizer. When the recognizer reports back,
 * RecognizeCallback filters the results by length, puts non-ink characters back at their positions
 * and moves the original text to the front. It then shows the list and enables the buttons; a
 * button click replaces the selected range through the editor.
 */
package com.elnovex.enote.draft.function.selection.candidate;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import com.elnovex.enote.draft.R;
import com.elnovex.enote.draft.enote.EnoteEditor;
import com.elnovex.enote.draft.enote.EnotePosition;
import com.elnovex.enote.draft.enote.EnoteSelection;
import com.elnovex.enote.draft.util.CandidateUtils;
import com.elnovex.enote.draft.util.EnoteSelectionUtil;
import com.elnovex.enote.draft.util.RemoteRecognizer;
import com.elnovex.enote.draft.widget.AbsCandidateView;
import com.elnovex.pennable.content.ink.Ink;
import com.elnovex.pennable.content.ink.impl.StrokeImpl;
import com.elnovex.widget.inkBrowser.gvt.StrokeNode;
import com.elnovex.widget.inkBrowser.gvt.enote.WordSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SelectionCandidateView extends AbsCandidateView {
    
    /**
     * Largest offset span offered candidates: offsets 4 to 7 give 3 and are accepted, while 4 to 8
     * give 4 and are rejected.
     */
    private static final int MAX_ENABLE_WORD_COUNT = 3;
    
    /**
     * Static, so every instance shares one recognizer; each recognition run sets its own listener
     * on it before submitting.
     */
    private static RemoteRecognizer mRecognizer; 
    
    private EnoteSelection mSelection;
    
    /**
     * Shown candidate strings; index 0 holds the originally selected text, and the callback keeps
     * it there.
     */
    private List<String> mCandidateArr;

    public SelectionCandidateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRecognizer(context);
        setContentWidth(context.getResources().getDimensionPixelSize(R.dimen.selection_candidate_content_width));
        setShowHandWriting(true);
    }
    
    /**
     * Creates the recognizer only when none exists; after disposeRecognizer nulls it, the next
     * call builds a fresh one.
     */
    public static void initRecognizer(Context context) {
        if (mRecognizer == null) {
            mRecognizer = new RemoteRecognizer(context);
        }
    }
    
    public static void disposeRecognizer() {
        if (mRecognizer != null) {
            mRecognizer.dispose();
            mRecognizer = null;
        }
    }
    
    public void refreshView(EnoteEditor editor, EnoteSelection selection) {
        // Editor and selection are stored before the enable check, because isEnableCandidate reads
        // mSelection and getStrokes reads mEditor.
        setEditor(editor);
        mSelection = selection;
        
        if (!isEnableCandidate()) {
            return;
        }
        
        // Only the first Editable is used, since the enable check requires start and end to share
        // one index.
        Editable[] editables = mSelection.getSelectContent();
        if (editables.length == 0) {
            return;
        }
        
        // The selected text itself is the first candidate
        mCandidateArr = new ArrayList<String>();
        Editable content = editables[0];
        mCandidateArr.add(content.toString());
      
        // One row per candidate and one column per character; a cell is null when that character
        // carries no WordSpan.
        StrokeNode[][] strokes = new StrokeNode[1][content.length()];
        
        for (int i = 0; i < content.length(); i++) {
            strokes[0][i] = getStrokes(content, i);
        }
        
        setCandidateData(mCandidateArr, strokes, 
                        mSelection.getStartPosition(), mSelection.getEndPosition());
        // Buttons stay disabled until the recognition result arrives, when charCandidate enables
        // them.
        setButtonEnable(false);
        
        recognize(content);
    }
    
    /**
     * Start and end must share an index and differ in offset by 1 to MAX_ENABLE_WORD_COUNT;
     * offsets 2 and 2 give size 0 and return false.
     */
    public boolean isEnableCandidate() {
        if (mSelection == null) {
            return false;
        }
        
        EnotePosition start = mSelection.getStartPosition();
        EnotePosition end = mSelection.getEndPosition();
        if (start.getIndex() != end.getIndex()) {
            return false;
        }
        
        int size = end.getOffset() - start.getOffset();
        return size != 0 && size <= MAX_ENABLE_WORD_COUNT;
    }

    public void clearRes() {
        if (mCandidateArr != null) {
            mCandidateArr.clear();
        }
        
        mSelection = null;
    }
    
    @Override
    protected void onCandidateButtonClick(EnotePosition start, EnotePosition end,
            Editable editable) {
        // Replaces the selected range with the chosen candidate, then closes the selection bar if
        // one is present.
        mEditor.doReplace(start, end, new Editable[] { editable });
        if (mEditor.getSelectionBar() != null) {
            mEditor.getSelectionBar().dismiss();
        }
    }
    
    /**
     * Builds a stroke from the last WordSpan covering pos, using the editor's stroke width, and
     * returns null when no WordSpan covers that character.
     */
    private StrokeImpl getStrokes(Editable content, int pos) {
        WordSpan[] word = content.getSpans(pos, pos + 1, WordSpan.class);
        
        StrokeImpl stroke = new StrokeImpl((Ink)null);
        if (word.length == 0) {
            return null;
        }
        
        stroke.setStrokeData(word[word.length - 1].getStrokeData());
        stroke.setStrokeWidth(mEditor.getStrokeWidth());
        return stroke;
    }
    
    // character composing
    private void recognize(final Editable content) {
        final RecognizeCallback callbak = new RecognizeCallback();
        // Recognition runs off the calling thread; results come back through the RecognizeCallback
        // listener.
        new Thread() {
            @Override
            public void run() {
                // Recreates the recognizer in case it was disposed after this view was built.
                initRecognizer(mContext);
                mRecognizer.setEventListener(callbak);
                
                int len = content.length();
                // The count is set before the loop, so the callback can later compare it with the
                // number of placeholders.
                callbak.setWordCount(len);
                
                mRecognizer.clear();
                float maxXForThisWord = 0f;
                for (int i = 0; i < len; i++) {
                    StrokeImpl stroke = getStrokes(content, i);
                    
                    if (stroke == null) {
                        // Characters without ink are not sent to the recognizer; they are recorded
                        // so charCandidate can reinsert them.
                        callbak.holdPlace(i, content.charAt(i));
                    } else {
                        // Shifts each inked character so its left edge sits at the running x, then
                        // leaves a 30-unit gap. Bounds 50 to 80 move to 0 to 30, so the next
                        // character starts at 60.
                        maxXForThisWord = formatStroke(maxXForThisWord, stroke);
                        maxXForThisWord += 30;
                        mRecognizer.addStroke(stroke.getPoints());
                    }
                }
                
                mRecognizer.submit();
            }

            // Shifts the stroke so it starts at the given x and returns its largest x
            private float formatStroke(float maxXForThisWord, StrokeImpl st) {
                // Offset that moves the stroke's left bound onto maxXForThisWord; the loop applies
                // it only to even entries, treating them as x values.
                float deltaDistance = maxXForThisWord - st.getBounds().left;
                
                float[] points = st.getPoints();
                float maxX = 0f;
                for(int j = 0; j < points.length; j += 2) { 
                    points[j] += deltaDistance;
                    if (points[j] > maxX) {
                        maxX = points[j];
                    }
                }
                return maxX;
            }
        }.start();
    }
    
    /**
     * Holds one run's state: the characters without ink, keyed by their position, and the total
     * character count.
     */
    private class RecognizeCallback implements RemoteRecognizer.EventListener {
        private HashMap<Integer, String> mPlaceHolder = new HashMap<Integer, String>();
        private int mWordCount;

        @Override
        public void onComplete(int requestCode, RemoteRecognizer.Result res) {
            charCandidate(requestCode, res.getCharCandidates());
        }
        
        public void holdPlace(int index, char c) {
            mPlaceHolder.put(index, String.valueOf(c));
        }
        
        public void setWordCount(int count) {
            mWordCount = count;
        }

        private void charCandidate(int requestCode, String[][] charCandis) {
            // Only the first row of character candidates is composed into words.
            List<String> words = CandidateUtils.wordCompose(charCandis[0], false);
            
            // With no words, the method continues only if every character is a placeholder,
            // leaving just the original text as a candidate.
            if (words.size() == 0) {
                if (mWordCount != mPlaceHolder.size()) {
                    // inked characters exist but nothing was recognized
                    return;
                }
            } else {
                // Drop candidates whose length doesn't match the number of inked characters
                int wordLen = mWordCount - mPlaceHolder.size();
                // Walks backward so removals don't shift unvisited items. With 3 characters and 1
                // placeholder, only 2-letter words are kept.
                for (int j = words.size() - 1; j >= 0; j--) {
                    if (words.get(j).length() != wordLen) {
                        words.remove(j);
                    }
                }
            }
            
            // Read once into a local, since clearRes can null mSelection while this callback runs.
            EnoteSelection selection = mSelection;
            if (selection == null) {
                // the selection was dismissed before recognition completed
                return;
            }
            EnotePosition start = selection.getStartPosition();
            EnotePosition end = selection.getEndPosition();

            Iterator<Integer> indexs = mPlaceHolder.keySet().iterator();
            List<Integer> indexLinkedList = new LinkedList<Integer>();
            while(indexs.hasNext()) {
                indexLinkedList.add(indexs.next());
            }
            // Ascending order makes each insert index land correctly. Candidate "ab" with 'x' at 0
            // and 'y' at 2 becomes "xab", then "xayb".
            Collections.sort(indexLinkedList);
            
            // Re-insert the characters without ink at their original positions
            List<String> wordList = new ArrayList<String>(words.size());
            for(int j = 0; j < words.size(); j++) {
                StringBuilder sb = new StringBuilder(words.get(j));
                for(int i : indexLinkedList) {
                    sb.insert(i, mPlaceHolder.get(i));
                }
                wordList.add(sb.toString());
            }
            
            // keep the original text as the first candidate
            if (mCandidateArr.size() > 0) {
                for (int j = 0; j < wordList.size(); j++) {
                    // Drops a recognized duplicate of the original text, so that text appears
                    // once, at the front.
                    if (wordList.get(j).equals(mCandidateArr.get(0))) {
                        wordList.remove(j);
                        break;
                    }
                }
                wordList.add(0, mCandidateArr.get(0));
            }
            
            // Column count comes from the first entry, which is the original text once it has been
            // added.
            StrokeNode[][] strokes = new StrokeNode[wordList.size()][wordList.get(0).length()];
            // Strokes are rebuilt from the editor for the range; if it yields more than one
            // Editable, every cell stays null.
            Editable[] editables = EnoteSelectionUtil.getEditableArr(mEditor, start, end);
            
            if (editables.length == 1) {
                Editable content = editables[0];
                for (int j = 0; j < content.length(); j++) {
                    strokes[0][j] = getStrokes(content, j);
                }
                
                // Each candidate row reuses the same stroke nodes as row 0.
                for (int j = 1; j < strokes.length; j++) {
                    int size = strokes[0].length;
                    for(int k = 0; k < size; k++) {
                        strokes[j][k] = strokes[0][k];
                    }
                }
            }

            // Replaces the list so later callbacks and refreshes see the new candidates, with the
            // original still at index 0.
            mCandidateArr = wordList;
            setCandidateData(mCandidateArr, strokes, start, end);
            setButtonEnable(true);
        }
    }
}
