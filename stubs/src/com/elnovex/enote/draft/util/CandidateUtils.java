/*
 * Stand-in for the draft's editor engine (not available): makes word candidates from the candidates of each character: here the candidates of one character are the words.
 */
package com.elnovex.enote.draft.util;

import java.util.ArrayList;
import java.util.List;

public class CandidateUtils {

    public static List<String> wordCompose(String[] charCandidates, boolean withPinyin) {
        List<String> words = new ArrayList<String>();
        if (charCandidates != null) {
            for (String c : charCandidates) {
                if (c != null && c.length() > 0) {
                    words.add(c);
                }
            }
        }
        return words;
    }
}
