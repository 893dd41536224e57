/*
 * Checks CaveAdaptation on its own: which stage a value reaches, how adjust turns a depth and a
 * tick count into a gain or a drain, and how flushDepths averages the depths pushed since the last
 * flush and applies them only when that flush was under a day ago and not later in time.
 */
package ru.welnonex.cudgelroad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static ru.welnonex.cudgelroad.CaveAdaptation.CAVE_ADAPTATION_STAGE.ADEQUATE;
import static ru.welnonex.cudgelroad.CaveAdaptation.CAVE_ADAPTATION_STAGE.CAVELONGING_I;
import static ru.welnonex.cudgelroad.CaveAdaptation.CAVE_ADAPTATION_STAGE.NONE;
import static ru.welnonex.cudgelroad.CaveAdaptation.CAVE_ADAPTATION_STAGE.NOVICE;

import org.junit.jupiter.api.Test;

class CaveAdaptationTest {

    @Test
    void stageIsTheHighestThresholdStrictlyPassedOnTheSameSide() {
        CaveAdaptation adaptation = new CaveAdaptation();
        adaptation.adjustStage();
        assertEquals(NONE, adaptation.getStage());
        // 8000 surface ticks at 0.015 each drain 120; a value equal to the threshold does not pass
        // it, but one more tick does.
        adaptation.adjust(0, 8000);         // -120, on the threshold
        assertEquals(NONE, adaptation.getStage());
        adaptation.adjust(0, 1);
        assertEquals(CAVELONGING_I, adaptation.getStage());

        CaveAdaptation dwarf = new CaveAdaptation();
        // At depth 64 the gain is ticks × CAVE_ADAPTATION_RATE, so 840 from 168000 ticks puts the
        // rate at 0.005.
        dwarf.adjust(64, 168000);           // 840, on the threshold
        assertEquals(NONE, dwarf.getStage());
        dwarf.adjust(64, 1);
        assertEquals(NOVICE, dwarf.getStage());
        dwarf.adjust(64, 232000);           // 2000
        assertEquals(ADEQUATE, dwarf.getStage());
    }

    @Test
    void theSurfaceDrainsAtAFixedRateAndDepthGainsInProportion() {
        CaveAdaptation adaptation = new CaveAdaptation();
        // A depth of 0.99 drains like the surface, at a flat 0.015 per tick: 100 ticks give 1.5.
        adaptation.adjust(0.99, 100);
        assertEquals(-1.5, adaptation.getCurrent(), 1e-9);
        // 32 is half of 64, so 100 × 0.005 × 32 / 64 = 0.25, and getLastDiff holds that step
        // alone.
        adaptation.adjust(32, 100);
        assertEquals(0.25, adaptation.getLastDiff(), 1e-9);
        assertEquals(-1.25, adaptation.getCurrent(), 1e-9);
    }

    @Test
    void flushAdjustsOnlyAfterAnEarlierFlushWithinADay() {
        CaveAdaptation adaptation = new CaveAdaptation();
        adaptation.pushDepth(64);
        // The 64 pushed before it is dropped, since the next mean counts only 10, 20 and the
        // passed 30.
        assertEquals(0, adaptation.flushDepths(1000, 64));  // first flush: only the clock
        assertEquals(0, adaptation.getCurrent());

        adaptation.pushDepth(10);
        adaptation.pushDepth(20);
        // flushDepths returns the previous flush tick; 1500 − 1000 = 500 ticks are credited at the
        // mean depth 20.
        assertEquals(1000, adaptation.flushDepths(1500, 30)); // (10 + 20 + 30) / 3
        assertEquals(500 * CaveAdaptation.CAVE_ADAPTATION_RATE * 20 / 64, adaptation.getCurrent(), 1e-9);
        double current = adaptation.getCurrent();

        adaptation.pushDepth(64);
        adaptation.flushDepths(1500 + 24001, 64);           // a gap over a day
        assertEquals(current, adaptation.getCurrent());
        // Nothing is added, but the clock is set back to 100, so the next flush counts 600 − 100 =
        // 500 ticks, which drain 7.5.
        assertEquals(25501, adaptation.flushDepths(100, 64)); // time running backwards
        assertEquals(current, adaptation.getCurrent());
        adaptation.flushDepths(600, 0);                     // the depths pushed before the gap are gone
        assertEquals(current - 500 * 0.015, adaptation.getCurrent(), 1e-9);
    }
}
