/*
 * Stand-in for the pen device's handwriting recognizer (its engine and service are not available here): the result of a request: candidates for each character (none here).
 */
package com.elnovex.recognizer.latest;

public class Result {
    private final String[][] mCharCandidates;

    public Result(String[][] charCandidates) {
        mCharCandidates = charCandidates;
    }

    public String[][] getCharCandidates() {
        return mCharCandidates;
    }
}
