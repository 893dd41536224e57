/*
 * Holds fixed note-block tunes as data: each Music pairs an interval with one or more Voice
 * entries, and each Voice pairs a Bukkit Sound and a volume with an ordered array of Tone steps.
 * Tone turns each constant's offset into a pitch multiplier once, when the enum loads, so readers
 * of a tune only look up the precomputed pitch field. The pieces are built as static fields in
 * declaration order, and LIBRARY then gathers five of them. Nothing in this file plays a sound; it
 * only supplies the data.
 */
package ru.welnonex.cudgelroad;

import org.bukkit.Sound;

/**
 * The interval is one long shared by every voice of a piece. The voices array is held by
 * reference, so the record's generated equals and hashCode compare array identity, not contents;
 * two pieces built from identical literal arrays are not equal.
 */
public record Music(
        long interval,
        Music.Voice[] voices
) {
    /**
     * Constants rise one offset step at a time from -12 to 12, so for every constant but the last,
     * offset equals ordinal() minus 12 and ordinal order follows pitch; the final constant breaks
     * that run by reusing offset 0.
     */
    public enum Tone {
              Fs0(-12),
        Gn0(-11), Gs0(-10),
        An0( -9), As0( -8),
        Bn0( -7),
        Cn1( -6), Cs1( -5),
        Dn1( -4), Ds1( -3),
        En1( -2),
        Fn1( -1), Fs1(  0),
        Gn1(  1), Gs1(  2),
        An1(  3), As1(  4),
        Bn1(  5),
        Cn2(  6), Cs2(  7),
        Dn2(  8), Ds2(  9),
        En2( 10),
        Fn2( 11), Fs2( 12),

        /**
         * Shares offset 0 with Fs1, so its pitch is also 1.0; code that must tell the two apart
         * has to compare the constant itself, because the pitch field cannot.
         */
        Sil(  0);

        /**
         * Final and fixed at enum initialization; it runs from 0.5 for Fs0 up to 2.0 for Fs2 and
         * doubles every 12 steps.
         */
        public final float pitch;

        // Semitone offset from F#1 converted to a playback pitch multiplier
        Tone(int offset) {
            // The 12f divisor forces float division; with an int 12, every offset from -11 to 11
            // would truncate to 0 and give pitch 1.0. For example, An1 has offset 3, 3 / 12f =
            // 0.25 and 2^0.25 ≈ 1.189; Cn1 has offset -6, giving 2^-0.5 ≈ 0.707.
            this.pitch = (float)Math.pow(2.0, (offset / 12f));
        }
    }

    /**
     * Each voice carries its own instrument and volume, so one piece can layer different
     * note-block sounds; tones is read by position. Like Music, this record compares its array by
     * reference. Every Voice in this file uses volume 80f.
     */
    public record Voice(
            Sound instrument,
            float volume,
            Tone[] tones
    ) { }

    /**
     * Lists all 26 Tone constants once, in declaration order, on a single bit voice at interval 4,
     * so it walks the whole pitch range from 0.5 to 2.0 and ends on the constant with offset 0. It
     * is not included in LIBRARY.
     */
    public static Music SCALE = new Music(
            4,
            new Voice[] {
                    new Voice(Sound.BLOCK_NOTE_BLOCK_BIT, 80f, new Tone[]{
                            Tone.Fs0, Tone.Gn0, Tone.Gs0, Tone.An0, Tone.As0,
                            Tone.Bn0,
                            Tone.Cn1, Tone.Cs1, Tone.Dn1, Tone.Ds1, Tone.En1,
                            Tone.Fn1, Tone.Fs1, Tone.Gn1, Tone.Gs1, Tone.An1, Tone.As1,
                            Tone.Bn1,
                            Tone.Cn2, Tone.Cs2, Tone.Dn2, Tone.Ds2, Tone.En2,
                            Tone.Fn2, Tone.Fs2,
                            Tone.Sil
                    })
            }
    );

    /**
     * Interval 3, with a bell melody over a bass line. The bass is written in four blocks
     * separated by blank lines: the first two are identical, the third swaps the Ds1 row for Cn1,
     * and the fourth repeats Cs1 and Ds1 rows. Both voices end on Sil.
     */
    public static Music BORN_UNDERGROUND = new Music(
            3,
            new Voice[] {
                    new Voice(Sound.BLOCK_NOTE_BLOCK_BELL, 80f, new Tone[]{

                            Tone.Cs2, Tone.Sil, Tone.Sil, Tone.Cn2, Tone.Sil, Tone.As1,
                            Tone.Cn2, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil,
                            Tone.As1, Tone.Sil, Tone.As1, Tone.As1, Tone.Sil, Tone.Cn2,
                            Tone.As1, Tone.Sil, Tone.Gs1,
                            Tone.Fn1, Tone.Sil, Tone.Fn1, Tone.Cs2, Tone.Sil, Tone.Sil,
                            Tone.Cn2, Tone.Sil, Tone.As1, Tone.Cn2, Tone.Sil, Tone.Sil,
                            Tone.Gs1, Tone.Sil, Tone.Fn1, Tone.As1, Tone.Sil, Tone.As1,
                            Tone.As1, Tone.Sil, Tone.Cn2, Tone.As1, Tone.Sil,
                            Tone.Gs1, Tone.Fn1,  Tone.Sil, Tone.Sil, Tone.Cs2, Tone.Sil,
                            Tone.Cs2, Tone.Cn2, Tone.Sil, Tone.As1, Tone.Cn2, Tone.Sil,
                            Tone.Cn2, Tone.Sil, Tone.Sil, Tone.Cn2, Tone.En2, Tone.Sil,
                            Tone.Sil, Tone.Cn2, Tone.Sil, Tone.As1, Tone.Gs1, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Fn1, Tone.Gs1, Tone.Sil, Tone.Fn1, Tone.Gs1, Tone.Sil, Tone.Fn1, Tone.Gs1, Tone.Sil,
                            Tone.As1, Tone.Cn2, Tone.Sil, Tone.Sil, Tone.As1, Tone.Sil, Tone.As1, Tone.As1, Tone.Sil, Tone.Cn2, Tone.Ds2, Tone.Sil, Tone.Fn2, Tone.Ds2, Tone.Sil,
                            Tone.Sil
                    }),
                    new Voice(Sound.BLOCK_NOTE_BLOCK_BASS, 80f, new Tone[]{

                            Tone.Cs1, Tone.Sil, Tone.Cs1, Tone.Cs1, Tone.Sil, Tone.Cs1,
                            Tone.Gs1, Tone.Sil, Tone.Gs1, Tone.Gs1, Tone.Gs1, Tone.Gs1,
                            Tone.Ds1, Tone.Sil, Tone.Ds1, Tone.Ds1, Tone.Sil, Tone.Ds1,
                            Tone.Fn1, Tone.Sil, Tone.Fn1, Tone.Fn1, Tone.Fn1, Tone.Fn1,

                            Tone.Cs1, Tone.Sil, Tone.Cs1, Tone.Cs1, Tone.Sil, Tone.Cs1,
                            Tone.Gs1, Tone.Sil, Tone.Gs1, Tone.Gs1, Tone.Gs1, Tone.Gs1,
                            Tone.Ds1, Tone.Sil, Tone.Ds1, Tone.Ds1, Tone.Sil, Tone.Ds1,
                            Tone.Fn1, Tone.Sil, Tone.Fn1, Tone.Fn1, Tone.Fn1, Tone.Fn1,

                            Tone.Cs1, Tone.Sil, Tone.Cs1, Tone.Cs1, Tone.Sil, Tone.Cs1,
                            Tone.Gs1, Tone.Sil, Tone.Gs1, Tone.Gs1, Tone.Gs1, Tone.Gs1,
                            Tone.Cn1, Tone.Sil, Tone.Cn1, Tone.Cn1, Tone.Sil, Tone.Cn1,
                            Tone.Fn1, Tone.Sil, Tone.Fn1, Tone.Fn1, Tone.Fn1, Tone.Fn1,

                            Tone.Cs1, Tone.Sil, Tone.Cs1, Tone.Cs1, Tone.Sil, Tone.Cs1,
                            Tone.Cs1, Tone.Sil, Tone.Cs1, Tone.Cs1, Tone.Cs1, Tone.Cs1,
                            Tone.Ds1, Tone.Sil, Tone.Ds1, Tone.Ds1, Tone.Sil, Tone.Ds1,
                            Tone.Ds1, Tone.Sil, Tone.Ds1, Tone.Ds1, Tone.Sil,

                            Tone.Sil
                    })
            }
    );

    /**
     * Uses the same interval 3 and bell-over-bass layout as BORN_UNDERGROUND. Its bass uses only
     * Fn1, Gs1, Ds1, Cs1 and Cn1, so every bass pitch lies between 2^-0.5 ≈ 0.707 for Cn1 and
     * 2^(2/12) ≈ 1.122 for Gs1.
     */
    public static Music DIGGY_DIGGY_HOLE = new Music(
            3,
            new Voice[] {
                    new Voice(Sound.BLOCK_NOTE_BLOCK_BELL, 80f, new Tone[]{

                            Tone.Fn1, Tone.Sil, Tone.Sil, Tone.Fn1, Tone.Sil, Tone.Gn1,
                            Tone.Gs1, Tone.Sil, Tone.Sil, Tone.Gs1, Tone.Sil, Tone.Cn2,
                            Tone.As1, Tone.Sil, Tone.Sil, Tone.Gs1, Tone.Sil, Tone.Gn1,
                            Tone.Fn1, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil,
                            Tone.Gs1, Tone.Sil, Tone.Fn1, Tone.Gs1, Tone.Sil, Tone.Fn1,
                            Tone.Ds1, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil,
                            Tone.Gs1, Tone.Sil, Tone.Fn1, Tone.Gs1, Tone.Sil, Tone.Fn1,
                            Tone.Gn1, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Fn1, Tone.Sil,
                            Tone.Sil, Tone.Fn1, Tone.Sil, Tone.Gn1,
                            Tone.Gs1, Tone.Sil, Tone.Sil, Tone.Gs1, Tone.Sil, Tone.Cn2,
                            Tone.As1, Tone.Sil, Tone.Sil, Tone.Gs1, Tone.Sil, Tone.Gn1,
                            Tone.Fn1, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil,
                            Tone.Gs1, Tone.Sil, Tone.Fn1, Tone.Gs1, Tone.Sil, Tone.Fn1,
                            Tone.Ds1, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil,
                            Tone.Gn1, Tone.Sil, Tone.Sil, Tone.Fn1, Tone.Sil,
                            Tone.Ds1, Tone.Fn1, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil
                    }),
                    new Voice(Sound.BLOCK_NOTE_BLOCK_BASS, 80f, new Tone[]{

                            Tone.Fn1, Tone.Sil, Tone.Fn1, Tone.Fn1, Tone.Sil, Tone.Fn1,
                            Tone.Gs1, Tone.Sil, Tone.Gs1, Tone.Gs1, Tone.Gs1, Tone.Gs1,
                            Tone.Ds1, Tone.Sil, Tone.Ds1, Tone.Ds1, Tone.Sil, Tone.Ds1,
                            Tone.Cs1, Tone.Sil, Tone.Cs1, Tone.Cs1, Tone.Cs1, Tone.Cs1, Tone.Cs1, Tone.Sil, Tone.Cs1, Tone.Cs1, Tone.Sil, Tone.Cs1,
                            Tone.Gs1, Tone.Sil, Tone.Gs1, Tone.Gs1, Tone.Gs1, Tone.Gs1,
                            Tone.Cs1, Tone.Sil, Tone.Cs1, Tone.Cs1, Tone.Sil, Tone.Cs1,
                            Tone.Cn1, Tone.Sil, Tone.Cn1, Tone.Cn1, Tone.Cn1, Tone.Cn1,
                            Tone.Fn1, Tone.Sil, Tone.Fn1, Tone.Fn1, Tone.Sil, Tone.Fn1,
                            Tone.Gs1, Tone.Sil, Tone.Gs1, Tone.Gs1, Tone.Gs1, Tone.Gs1,
                            Tone.Ds1, Tone.Sil, Tone.Ds1, Tone.Ds1, Tone.Sil, Tone.Ds1,
                            Tone.Cs1, Tone.Sil, Tone.Cs1, Tone.Cs1, Tone.Cs1, Tone.Cs1, Tone.Cs1, Tone.Sil, Tone.Cs1, Tone.Cs1, Tone.Sil, Tone.Cs1,
                            Tone.Gs1, Tone.Sil, Tone.Gs1, Tone.Gs1, Tone.Gs1, Tone.Gs1,
                            Tone.Cn1, Tone.Sil, Tone.Cn1, Tone.Cn1, Tone.Sil, Tone.Cn1,
                            Tone.Fn1, Tone.Sil, Tone.Fn1, Tone.Fn1, Tone.Fn1, Tone.Fn1
                    })
            }
    );

    /**
     * Interval 5 is the largest in this file. Both voices hold exactly 64 steps, eight rows of
     * eight, so they stay aligned to the last step. Each bass row repeats the same eight-step
     * pattern with Cn1 at positions 0, 3 and 4.
     */
    public static Music STEELCLUTCHES = new Music(
            5,
            new Voice[] {
                    new Voice(Sound.BLOCK_NOTE_BLOCK_BELL, 80f, new Tone[]{
                            Tone.Ds1, Tone.Cn1, Tone.Sil, Tone.Ds1, Tone.Fn1, Tone.Gn1, Tone.As0, Tone.Cn1,
                            Tone.Ds1, Tone.Cn1, Tone.Sil, Tone.Ds1, Tone.Gn1, Tone.Fs1, Tone.Fn1, Tone.Sil,
                            Tone.Ds1, Tone.Cn1, Tone.Sil, Tone.Ds1, Tone.Fn1, Tone.Gn1, Tone.As0, Tone.Cn1,
                            Tone.Ds1, Tone.Cn1, Tone.Sil, Tone.Ds1, Tone.As0, Tone.Sil, Tone.Bn0, Tone.Sil,
                            Tone.Gn1, Tone.As1, Tone.Sil, Tone.Gn1, Tone.As1, Tone.Cn2, Tone.Dn2, Tone.Gn1,
                            Tone.Cn2, Tone.Gn1, Tone.Sil, Tone.Gn1, Tone.As1, Tone.Cn2, Tone.Sil, Tone.Sil,
                            Tone.Gn1, Tone.As1, Tone.Sil, Tone.Gn1, Tone.As1, Tone.Cn2, Tone.Fn1, Tone.Gn1,
                            Tone.As1, Tone.Gn1, Tone.Sil, Tone.Gn1, Tone.Fn1, Tone.Sil, Tone.Ds1, Tone.Sil
                    }),
                    new Voice(Sound.BLOCK_NOTE_BLOCK_BASS, 80f, new Tone[]{
                            Tone.Cn1, Tone.Sil, Tone.Sil, Tone.Cn1, Tone.Cn1, Tone.Sil, Tone.Sil, Tone.Sil,
                            Tone.Cn1, Tone.Sil, Tone.Sil, Tone.Cn1, Tone.Cn1, Tone.Sil, Tone.Sil, Tone.Sil,
                            Tone.Cn1, Tone.Sil, Tone.Sil, Tone.Cn1, Tone.Cn1, Tone.Sil, Tone.Sil, Tone.Sil,
                            Tone.Cn1, Tone.Sil, Tone.Sil, Tone.Cn1, Tone.Cn1, Tone.Sil, Tone.Sil, Tone.Sil,
                            Tone.Cn1, Tone.Sil, Tone.Sil, Tone.Cn1, Tone.Cn1, Tone.Sil, Tone.Sil, Tone.Sil,
                            Tone.Cn1, Tone.Sil, Tone.Sil, Tone.Cn1, Tone.Cn1, Tone.Sil, Tone.Sil, Tone.Sil,
                            Tone.Cn1, Tone.Sil, Tone.Sil, Tone.Cn1, Tone.Cn1, Tone.Sil, Tone.Sil, Tone.Sil,
                            Tone.Cn1, Tone.Sil, Tone.Sil, Tone.Cn1, Tone.Cn1, Tone.Sil, Tone.Sil, Tone.Sil
                    })
            }
    );

    /**
     * Interval 2 is the smallest here. The didgeridoo melody has uneven row lengths but totals 80
     * steps, matching the ten eight-step rows of the basedrum voice. The drum alternates rows that
     * hit Dn1 and then Cn2 four steps later with rows that hold a single Cn1.
     */
    public static Music BLUNT_THE_KNIVES = new Music(
            2,
            new Voice[] {
                    new Voice(Sound.BLOCK_NOTE_BLOCK_DIDGERIDOO, 80f, new Tone[]{
                            Tone.Cn1, Tone.Sil, Tone.Sil, Tone.Cn1, Tone.Dn1, Tone.Sil, Tone.Sil, Tone.Sil,
                            Tone.En1, Tone.Sil, Tone.En1,
                            Tone.Dn1, Tone.Cn1, Tone.Sil, Tone.Sil, Tone.Cn1, Tone.Dn1, Tone.Sil, Tone.Cn1,
                            Tone.Dn1, Tone.En1, Tone.Sil,
                            Tone.Dn1, Tone.En1, Tone.Fn1, Tone.Sil, Tone.Sil, Tone.En1, Tone.Dn1, Tone.Sil,
                            Tone.Sil, Tone.Sil, Tone.Cn1, Tone.Sil,
                            Tone.Sil, Tone.Cn1, Tone.Dn1, Tone.Sil, Tone.Dn1, Tone.Dn1, Tone.En1, Tone.Sil,
                            Tone.Sil, Tone.Cn1, Tone.Fn1, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil,
                            Tone.Sil, Tone.Sil, Tone.Fn1, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Fs1, Tone.Sil,
                            Tone.Sil, Tone.Sil, Tone.Gn1, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Gn1, Tone.Sil,
                            Tone.Sil, Tone.En1, Tone.Dn1, Tone.Sil, Tone.Sil, Tone.Dn1, Tone.En1, Tone.Sil,
                            Tone.Sil, Tone.Dn1, Tone.Cn1, Tone.Sil, Tone.Sil, Tone.Sil
                    }),
                    new Voice(Sound.BLOCK_NOTE_BLOCK_BASEDRUM, 80f, new Tone[]{
                            Tone.Dn1, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Cn2, Tone.Sil, Tone.Sil, Tone.Sil,
                            Tone.Cn1, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil,
                            Tone.Dn1, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Cn2, Tone.Sil, Tone.Sil, Tone.Sil,
                            Tone.Cn1, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil,
                            Tone.Dn1, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Cn2, Tone.Sil, Tone.Sil, Tone.Sil,
                            Tone.Cn1, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil,
                            Tone.Dn1, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Cn2, Tone.Sil, Tone.Sil, Tone.Sil,
                            Tone.Cn1, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil,
                            Tone.Dn1, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Cn2, Tone.Sil, Tone.Sil, Tone.Sil,
                            Tone.Cn1, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil
                    })
            }
    );

    /**
     * Both voices hold 64 steps, but the chime voice opens with two Sil steps and the bell with
     * three, so the chime's first Gn0 at index 2 comes one step before the bell's first Gn1 at
     * index 3. The chime stays low: Gn0 is 2^(-11/12) ≈ 0.53, As0 is 2^(-8/12) ≈ 0.63 and Dn1 is
     * 2^(-4/12) ≈ 0.79.
     */
    public static Music WHIP_VINE = new Music(
            3,
            new Voice[] {
                    new Voice(Sound.BLOCK_NOTE_BLOCK_BELL, 80f, new Tone[]{
                            Tone.Sil, Tone.Sil, Tone.Sil,
                            Tone.Gn1, Tone.Dn2, Tone.Gn1, Tone.Sil, Tone.Dn2, Tone.Sil, Tone.Gn1, Tone.Dn2,
                            Tone.Sil, Tone.As1, Tone.Sil, Tone.Gn1, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil,
                            Tone.Gn1, Tone.As1, Tone.Gn1, Tone.Sil, Tone.Dn2, Tone.Sil, Tone.Sil, Tone.Dn2,
                            Tone.Sil, Tone.As1, Tone.Sil, Tone.Gn1, Tone.Sil, Tone.Sil, Tone.Sil, Tone.Sil,
                            Tone.Gn1, Tone.As1, Tone.Gn1, Tone.Sil, Tone.Dn2, Tone.Sil, Tone.Dn2, Tone.Dn2,
                            Tone.Sil, Tone.As1, Tone.Sil, Tone.Gn1, Tone.Sil, Tone.Sil, Tone.Gn1, Tone.Gn1,
                            Tone.Sil, Tone.Cn2, Tone.As1, Tone.Gn1, Tone.Cn2, Tone.As1, Tone.Gn1, Tone.Cn2,
                            Tone.Sil, Tone.As1, Tone.Sil, Tone.As1, Tone.Sil
                    }),
                    new Voice(Sound.BLOCK_NOTE_BLOCK_CHIME, 80f, new Tone[]{
                            Tone.Sil, Tone.Sil,
                            Tone.Gn0, Tone.Gn0, Tone.Gn0, Tone.Sil, Tone.As0, Tone.Sil, Tone.Sil, Tone.Sil,
                            Tone.Gn0, Tone.Gn0, Tone.Dn1, Tone.Sil, Tone.Gn0, Tone.Sil, Tone.Sil, Tone.Sil,
                            Tone.Gn0, Tone.Gn0, Tone.Gn0, Tone.Sil, Tone.As0, Tone.Sil, Tone.Sil, Tone.Sil,
                            Tone.Gn0, Tone.Gn0, Tone.Dn1, Tone.Sil, Tone.Gn0, Tone.Sil, Tone.Sil, Tone.Sil,
                            Tone.Gn0, Tone.Gn0, Tone.Gn0, Tone.Sil, Tone.As0, Tone.Sil, Tone.Sil, Tone.Sil,
                            Tone.Gn0, Tone.Gn0, Tone.Dn1, Tone.Sil, Tone.Gn0, Tone.Sil, Tone.Sil, Tone.Sil,
                            Tone.Gn0, Tone.Gn0, Tone.Gn0, Tone.Sil, Tone.As0, Tone.Sil, Tone.Sil, Tone.Sil,
                            Tone.Gn0, Tone.Gn0, Tone.Dn1, Tone.Sil, Tone.Gn0, Tone.Sil
                    })
            }
    );

    /**
     * This field must stay below the pieces it lists, because static fields initialize in textual
     * order and moving it above them would fill the array with nulls. It stores the references
     * present at that moment; the piece fields are not final, so reassigning one later does not
     * change LIBRARY. SCALE is left out of its five entries.
     */
    public static Music[] LIBRARY = new Music[] {
            BORN_UNDERGROUND,
            DIGGY_DIGGY_HOLE,
            STEELCLUTCHES,
            BLUNT_THE_KNIVES,
            WHIP_VINE
    };
}
