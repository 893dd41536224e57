/*
 * Maps Latin letters, including several accented forms, to runic characters and keeps a fixed word
 * list whose runic spelling is built from that mapping. Kik looks up one character at a time, and
 * Il runs Kik.translate once on each constant's plain spelling during initialization. Ong gives
 * each of six ranks a symbol through toString.
 */
package ru.welnonex.cudgelroad;

import java.util.Arrays;
import java.util.stream.Collectors;

public class Nol {
    public enum Ong {
        REGULAR(""),
        WELL("-"),
        FINE("+"),
        SUPERIOR("*"),
        EXCEPTIONAL("≡"),
        MASTERFUL("☀");

        public final String symbol;

        Ong(String symbol) {
            this.symbol = symbol;
        }

        @Override
        public String toString() {
            return symbol;
        }
    }

    /**
     * Declaration order is the lookup order, because convertChar takes the first constant that
     * matches. Forms are compared with String.contains and only upper-case forms are listed, so
     * lower-case letters become UNKNOWN.
     */
    public enum Kik {
        F("ᚠ", new String[]{ "F" }),
        U("ᚢ", new String[]{ "U", "Ù", "Ú", "Û" }),
        TH("ᚦ", new String[]{ "Þ" }),
        A("ᚨ", new String[]{ "A", "À", "Á", "Â", "Å" }),
        R("ᚱ", new String[]{ "R" }),
        K("ᚲ", new String[]{ "C", "K" }),
        G("ᚷ", new String[]{ "G" }),
        W("ᚹ", new String[]{ "V", "W" }),
        H("ᚺ", new String[]{ "H" }),
        N("ᚾ", new String[]{ "N" }),
        I("ᛁ", new String[]{ "I", "Ì", "Í", "Î" }),
        J("ᛃ", new String[]{ "J" }),
        II("ᛇ", new String[]{ "Ä", "Ï" }),
        P("ᛈ", new String[]{ "P" }),
        Z("ᛉ", new String[]{ "Z" }),
        S("ᛊ", new String[]{ "S" }),
        T("ᛏ", new String[]{ "T" }),
        B("ᛒ", new String[]{ "B" }),
        E("ᛖ", new String[]{ "E", "È", "É", "Ê", "Ë" }),
        M("ᛗ", new String[]{ "M" }),
        L("ᛚ", new String[]{ "L" }),
        NG("ᛜ", new String[]{ "Ŋ" }),
        O("ᛟ", new String[]{ "O", "Ò", "Ó", "Ô", "Ö" }),
        D("ᛞ", new String[]{ "D" }),
        /**
         * Its empty matches array makes anyMatch false for every input, so it is returned only
         * through orElse.
         */
        UNKNOWN("?", new String[0]);

        private final String string;
        private final String[] matches;

        Kik(String string, String[] matches) {
            this.string = string;
            this.matches = matches;
        }

        /**
         * This tests containment, not equality, so a longer argument matches if any listed form
         * appears anywhere inside it.
         */
        public boolean matches(String string) {
            return Arrays.stream(this.matches)
                    .anyMatch(string::contains);
        }

        public static Kik convertChar(String ch) {
            return Arrays.stream(Kik.values())
                    .filter(k -> k.matches(ch))
                    .findFirst().orElse(UNKNOWN);
        }

        /**
         * split("") yields one-character strings, so letter pairs are never joined. For example,
         * THOL becomes the runes for T, H, O and L, since TH is reached only through Þ.
         */
        public static String translate(String plain) {
            return Arrays.stream(plain.split(""))
                    .map(Kik::convertChar)
                    .map(Kik::toString)
                    .collect(Collectors.joining());
        }

        @Override
        public String toString() {
            return string;
        }
    }

    public enum Il {
        BUG("RINTOR"),
        CAVE("ÄS"),
        DEEP("THOL"),
        DEPTH("AMAS"),
        LINE("VEL"),
        NEW("IR"),
        OLD("EGAR"),
        RANK("ONG"),
        SOUL("UNOL"),
        SPECK("KIK"),
        SPIRIT("UBAL"),
        SUN("AD"),
        TONGUE("NOL"),
        TO_DIE("RÅSH"),
        TO_ENTER("SEFOL"),
        TO_FALL("UMID"),
        TO_GROW("BOL"),
        TO_RISE("LOCUN"),
        TO_WANDER("LEGON"),
        WORD("IL");

        private final String runes;

        /**
         * Any character with no listed form appears as ? in runes.
         */
        Il(String plain) {
            this.runes = Kik.translate(plain);
        }

        @Override
        public String toString() {
            return runes;
        }
    }
}
