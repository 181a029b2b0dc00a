/*
 * Stand-in for the draft's editor engine (not available): the draft's handle on the handwriting recognizer service, through StrokesRecognizer; with no service on this device every request completes with no candidates.
 */
package com.elnovex.enote.draft.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elnovex.epen.StrokesRecognizer;
import com.elnovex.recognizer.latest.helper.FloatArrayStroke;

public class RemoteRecognizer {

    public interface EventListener {
        void onComplete(int requestCode, Result result);
    }

    public static class Result {
        private final String[][] charCandidates;

        public Result(String[][] charCandidates) {
            this.charCandidates = charCandidates;
        }

        /** For each character, its candidates. */
        public String[][] getCharCandidates() {
            return charCandidates;
        }
    }

    private final StrokesRecognizer recognizer;
    private EventListener listener;

    public RemoteRecognizer(Context context) {
        recognizer = new StrokesRecognizer(context);
    }

    public void setEventListener(final EventListener listener) {
        this.listener = listener;
        recognizer.setEventListener(new com.elnovex.recognizer.latest.EventListener() {
            @Override
            public void onCancel(int taskId) {
            }

            @Override
            public void onComplete(int taskId, com.elnovex.recognizer.latest.Result result) {
                listener.onComplete(taskId, new Result(result.getCharCandidates()));
            }
        });
    }

    public void clear() {
        recognizer.clear();
    }

    public void addStroke(float[] points) {
        recognizer.addStroke(new FloatArrayStroke(points));
    }

    public int submit() {
        final int id = recognizer.submit();
        final EventListener l = listener;
        if (id < 0 && l != null) {
            // Reported on the main thread, as the recognizer's own results are.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onComplete(id, new Result(new String[][] { new String[0] }));
                }
            });
        }
        return id;
    }

    public void dispose() {
        recognizer.dispose();
    }
}
