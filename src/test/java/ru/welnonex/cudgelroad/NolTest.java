/*
 * Checks how Nol spells in runes: a word prints as runes, and translate writes ? for a letter it
 * has no rune for.
 */
package ru.welnonex.cudgelroad;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class NolTest {

    @Test
    void wordsAreWrittenInRunesAndUnknownLettersAsQuestionMarks() {
        assertEquals("ᚱᚨᛊᚺ", Nol.Il.TO_DIE.toString());
        assertEquals("ᛇᛊ", Nol.Kik.translate("ÄS"));
        assertEquals("ᛞ?ᚱ", Nol.Kik.translate("DXR"));
    }
}
