/*
 * Stand-in for the pen device's handwriting recognizer (its engine and service are not available here): a recognizer that works on its own thread and reports to a listener.
 */
package com.elnovex.recognizer.latest;

public interface BackgroundRecognizer {

    void addStroke(Stroke stroke);

    void cancel();

    void clear();

    void dispose();

    void setCharacterCandidateSize(int characterCandidateSize);

    void setCharacterSet(int characterSet);

    void setEventListener(EventListener listener);

    void setInputType(int type);

    void setLanguage(int language);

    void setSentenceCandidateSize(int sentenceCandidateSize);

    /** Starts recognising the strokes added; returns the request id. */
    int submit();
}
