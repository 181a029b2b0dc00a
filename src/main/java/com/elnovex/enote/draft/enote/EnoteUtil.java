/*
 * Classifies a one-character string as a high mark or a low mark by looking it up in two fixed
 * character sets; a null, empty or longer string is neither.
 */
package com.elnovex.enote.draft.enote;

/**
 * Character classes of the draft's layout: marks written high in the line (quotes, apostrophes, carets) and
 * marks written low (commas, full stops, underscores); a handwritten one is placed near the top or the bottom
 * of its line instead of its middle.
 */
public class EnoteUtil {

    private static final String UP_CHARS = "'\"`^~‘’“”＾";
    private static final String DOWN_CHARS = ",._，。、．＿";

    public static boolean isUpChar(String text) {
        return text != null && text.length() == 1 && UP_CHARS.indexOf(text.charAt(0)) >= 0;
    }

    public static boolean isDownChar(String text) {
        return text != null && text.length() == 1 && DOWN_CHARS.indexOf(text.charAt(0)) >= 0;
    }
}
