/*
 * Holds one-letter string constants as interface fields, which Java makes implicitly public,
 * static and final.
 */
package com.netease.mam.agent.util;

public interface LetterCodes {
    String LETTER_CODE_H = "H";
    String LETTER_CODE_I = "I";

    String LETTER_CODE_D = "D";

    String LETTER_CODE_L = "L";

    String LETTER_CODE_A = "A";


    String LETTER_CODE_S = "S";

    String LETTER_CODE_W = "W";

    String LETTER_CODE_C = "C";
}
