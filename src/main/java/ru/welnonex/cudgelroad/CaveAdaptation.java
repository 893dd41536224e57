/*
 * Tracks one player's cave adaptation score from sampled depths and maps it to a stage that
 * carries potion effects. Depth samples are pushed as the player moves. flushDepths then averages
 * them with the current depth and the elapsed time and hands the result to adjust. adjust raises
 * or lowers current and calls adjustStage to pick the matching stage. Positive scores select the
 * dwarf stages and negative ones the cavelonging stages. Each stage's effect and backlash lists
 * are built once, at enum initialization, by extending the previous stage's lists through
 * updateEffects.
 */
package ru.welnonex.cudgelroad;

import static org.bukkit.ChatColor.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class CaveAdaptation {
    /**
     * Adaptation score; it grows while underground, shrinks outdoors and may go below zero, which
     * selects cavelonging stages.
     */
    private double current = 0;
    /**
     * Signed change applied by the most recent adjust call; negative when adaptation was lost.
     */
    private double lastDiff = 0;
    /**
     * Depth samples collected by pushDepth since the last flush; flushDepths empties it on every
     * call.
     */
    private ArrayList<Integer> depths = new ArrayList<>();
	/**
	 * Zero until the first flushDepths call, which only starts the clock and applies no
	 * adjustment.
	 */
	private long lastTimeDepthsFlushed;
    /**
     * Recomputed by adjustStage after every adjust, so it follows current.
     */
    private CAVE_ADAPTATION_STAGE stage = CAVE_ADAPTATION_STAGE.NONE;

    /* How long may pass between updates before we should assume that players couldn't
     * have been underground for some reason: game closed, day skipped due to sleep */
    private static final double PERIOD_TIME_SKIP_ALLOWED = Timekeeping.DAY;
    /* What is the optimal depth; influences the rates */
    private static final double CAVE_ADAPTATION_NORMAL_DEPTH = 64;
    /* How fast players get accustomed to caves */
    public static final double CAVE_ADAPTATION_RATE = 0.005;
    /* And how fast do they forget */
    private static final double CAVE_ADAPTATION_LOSS_RATE = 0.015;

    /* Useful constants and statics for achievement node definitions */
    private static final List<PotionEffect> NO_EFFECTS = new ArrayList<>() {};
    /**
     * Duration given to every effect built here; Bukkit counts potion durations in ticks.
     */
    private static final int EFFECT_LENGTH = 500;
    /**
     * Builds a potion effect with the ambient, particles and icon flags all turned off.
     */
    private static PotionEffect effect(PotionEffectType type, int amplifier) {
            return new PotionEffect(type, EFFECT_LENGTH, amplifier, false, false, false);
    }

    /**
     * Returns a list holding the given type at the given amplifier and leaves the passed list as
     * it was, so a stage can build on an earlier stage's list. If the type is already present,
     * every matching entry is replaced where it stands; otherwise the effect is appended to a
     * copy. Example: [FAST_DIGGING 0, SPEED 0] with FAST_DIGGING 1 gives [FAST_DIGGING 1, SPEED
     * 0].
     */
    private static List<PotionEffect> updateEffects(List<PotionEffect> effects, PotionEffectType type, int amplifier) {
            if(effects.stream().anyMatch(effect -> effect.getType() == type)) {
                // The replace path returns the unmodifiable list produced by Stream.toList.
                return effects.stream().map(effect ->
                    effect.getType() == type
                    ? CaveAdaptation.effect(type, amplifier)
                    : effect
                    ).toList();
            }
            // Copy before adding, because the input may be a shared stage list such as NO_EFFECTS
            // or an unmodifiable list from the replace path.
            effects = new ArrayList<>(effects);
            effects.add(effect(type, amplifier));
	    return effects;
        }
    /**
     * Applies each type and amplifier pair in turn through updateEffects. Map.ofEntries gives no
     * iteration order, so the positions of newly appended effects are not fixed, though the
     * resulting types and amplifiers are.
     */
    private static List<PotionEffect> updateEffectsAll(List<PotionEffect> effects, Map<PotionEffectType, Integer> typesAndAmplifiers) {
        for(var typeAndAmplifier : typesAndAmplifiers.entrySet())
            effects = CaveAdaptation.updateEffects(effects, typeAndAmplifier.getKey(), typeAndAmplifier.getValue());
        return effects;
        }

    public double getCurrent() {
        return current;
    }
    public double getLastDiff() {
        return lastDiff;
    }

    public CAVE_ADAPTATION_STAGE getStage() {
        return stage;
    }

	/**
	 * Only records the sample; it affects current at the next flushDepths.
	 */
	public void pushDepth(int depth) {
		depths.add(depth);
	}

    /**
     * Picks the stage with the largest threshold magnitude that current strictly exceeds, looking
     * only at stages with the same sign as current. NONE, with threshold zero, passes neither sign
     * filter and is the fallback. Example: current 2000 leaves NOVICE (840) and ADEQUATE (1680),
     * so ADEQUATE wins. Current -100 exceeds no cavelonging threshold and gives NONE. Current
     * exactly 840 also gives NONE because the comparison is strict.
     */
    public void adjustStage() {
        stage = Arrays.stream(CAVE_ADAPTATION_STAGE.values())
            .filter(stage -> current > 0
                    ? stage.required_cave_adaptation > 0
                    : stage.required_cave_adaptation < 0)
            .filter(stage -> Math.abs(stage.required_cave_adaptation) < Math.abs(current))
            .max(Comparator.comparingDouble(stage -> Math.abs(stage.required_cave_adaptation)))
            .orElse(CAVE_ADAPTATION_STAGE.NONE);
    }

    /**
     * Averages under one block count as outdoors, and adaptation then falls at the fixed loss rate
     * whatever the depth. Otherwise it rises in proportion to depth relative to 64. Example:
     * timeDiff 1000 at average depth 128 adds 1000 * 0.005 * 2 = 10; at depth 0 it subtracts 1000
     * * 0.015 = 15. No bound is applied in either direction.
     */
    public void adjust(double depthAverage, long timeDiff) {
        double oldCaveAdaptation = current;
        if(depthAverage < 1)
            current -= timeDiff * CAVE_ADAPTATION_LOSS_RATE;
        else
            current += timeDiff * CAVE_ADAPTATION_RATE * (depthAverage / CAVE_ADAPTATION_NORMAL_DEPTH);
        lastDiff = current - oldCaveAdaptation;

        // The stage must be recomputed after every change to current.
        adjustStage();
    }

    /**
     * Adjust cave adaptation to value consistent with the learned depths, clear the depths, flush the time.
     * @param now The current time.
     * @return The time when the depths were last flushed.
     */
	public long flushDepths(long now, int currentDepth) {
		// Kept so it can be returned; it is zero on the first call.
		long lastTime = lastTimeDepthsFlushed;
		// Adjusts only when an earlier flush exists, the clock has not gone backwards and no more
		// than PERIOD_TIME_SKIP_ALLOWED has passed. Otherwise the interval is treated as not spent
		// underground and the samples are dropped.
		if(lastTime != 0 && lastTime <= now && !(now - lastTime > PERIOD_TIME_SKIP_ALLOWED)) {
            double totalAverage = 0;
            var count = depths.size();
            for(var depth : depths) totalAverage += depth;
            depths.clear();
            var timeDiff = now - lastTimeDepthsFlushed;
            lastTimeDepthsFlushed = now;
            /* include the player's current depth in the average */
            totalAverage += currentDepth;
            // Divides by count plus one because the current depth is one extra sample; with no
            // pushed samples the average is just the current depth. Example: samples 10 and 20
            // with current depth 30 give 60 / 3 = 20.
            totalAverage /= (count + 1);
            adjust(totalAverage, timeDiff);
		} else {
			// Restarts the interval from now, so the next flush measures from here.
			lastTimeDepthsFlushed = now;
			depths.clear();
		}
		return lastTime;
	}

	/**
	 * Stages are ordered so each constant reads the lists of constants declared above it, and Java
	 * rejects references to constants declared later, so a new stage must follow the one it builds
	 * on. Effects and backlashes accumulate: a later stage keeps the earlier types and raises an
	 * amplifier where it names the same type again.
	 */
	public enum CAVE_ADAPTATION_STAGE {
        /* negative node: rewards (effects) are really backlashes */
        CAVELONGING_I(-120, updateEffects      (NO_EFFECTS,     PotionEffectType.WEAKNESS,      0), NO_EFFECTS, YELLOW,    "Cavelonging I",   "Being outdoors is making you uneasy."),
        CAVELONGING_II  (-360, updateEffects(CAVELONGING_I .effects, PotionEffectType.SLOW_DIGGING, 0), NO_EFFECTS, GOLD,      "Cavelonging II",  ""),
        CAVELONGING_III (-2520, updateEffects(CAVELONGING_II.effects, PotionEffectType.SLOW,       0), NO_EFFECTS, RED,        "Cavelonging III", ""),
        CAVELONGING_IV  (-10080, updateEffects(CAVELONGING_III.effects, PotionEffectType.WEAKNESS,      1), NO_EFFECTS, DARK_RED,   "Cavelonging IV",  ""),
        CAVELONGING_V   (-30240, updateEffects(CAVELONGING_IV.effects, PotionEffectType.SLOW_DIGGING, 1), NO_EFFECTS, DARK_GRAY,  "Cavelonging V",  ""),
        CAVELONGING_X   (-120960, updateEffects(CAVELONGING_V.effects, PotionEffectType.SLOW,       1), NO_EFFECTS, BLACK,      "Cavelonging X",  ""),
        /* Positive nodes: rewards are really rewards */
        NOVICE          (840, updateEffects(NO_EFFECTS, PotionEffectType.FAST_DIGGING, 0),            NO_EFFECTS,                                                GRAY,         "Novice Dwarf",        ""),
        ADEQUATE        (1680, updateEffects(NOVICE         .effects, PotionEffectType.INCREASE_DAMAGE, 0),       updateEffects(NOVICE         .backlashes, PotionEffectType.WEAKNESS,0), WHITE   ,      "Adequate Dwarf",      ""),
        COMPETENT       (2520, updateEffects(ADEQUATE       .effects, PotionEffectType.SPEED, 0),                 updateEffects(ADEQUATE       .backlashes, PotionEffectType.SLOW,0), AQUA,        "Competent Dwarf",     ""),
        SKILLED         (3360, updateEffects(COMPETENT      .effects, PotionEffectType.FAST_DIGGING, 1),
           updateEffectsAll(COMPETENT      .backlashes,
             Map.ofEntries(Map.entry(PotionEffectType.HUNGER,          0),
                           Map.entry(PotionEffectType.SLOW_DIGGING,    0))),               AQUA,        Nol.Ong.WELL + "Skilled Dwarf"      + Nol.Ong.WELL,      ""),
        PROFICIENT      (6720, updateEffects(SKILLED        .effects, PotionEffectType.ABSORPTION, 0),            SKILLED      .backlashes,                                  AQUA,        Nol.Ong.WELL + "Proficient Dwarf"   + Nol.Ong.WELL,      ""),
        TALENTED        (10080, updateEffects(PROFICIENT     .effects, PotionEffectType.FAST_DIGGING, 2),
           updateEffectsAll(PROFICIENT     .backlashes,
             Map.ofEntries(Map.entry(PotionEffectType.HUNGER,          1),
                           Map.entry(PotionEffectType.SLOW_DIGGING,    1),
                           Map.entry(PotionEffectType.CONFUSION,       0))),               AQUA,        Nol.Ong.FINE + "Talented Dwarf"     + Nol.Ong.FINE,      ""),
        ADEPT           (13440, updateEffects(TALENTED      .effects, PotionEffectType.INCREASE_DAMAGE, 1),       updateEffects(TALENTED      .backlashes, PotionEffectType.WEAKNESS,1), AQUA,        Nol.Ong.FINE + "Adept Dwarf"        + Nol.Ong.FINE,      ""),
        EXPERT          (16800, updateEffects(ADEPT         .effects, PotionEffectType.SPEED, 1),                                                    updateEffects(ADEPT         .backlashes, PotionEffectType.SLOW,       1), AQUA,        Nol.Ong.FINE + "Expert Dwarf"       + Nol.Ong.FINE,      ""),
        PROFESSIONAL    (20160, updateEffectsAll(EXPERT       .effects,       Map.ofEntries(Map.entry(PotionEffectType.SATURATION, 0),
                                                                                                                       Map.entry(PotionEffectType.ABSORPTION, 1),
                                                                                                                       Map.entry(PotionEffectType.FAST_DIGGING, 3))),
        updateEffectsAll(EXPERT       .backlashes, Map.ofEntries(Map.entry(PotionEffectType.HUNGER, 2), Map.entry(PotionEffectType.SLOW_DIGGING, 2))),             GREEN,       Nol.Ong.SUPERIOR + "Professional Dwarf" + Nol.Ong.SUPERIOR, ""),
        ACCOMPLISHED    (25200, updateEffectsAll(PROFESSIONAL .effects, Map.ofEntries(Map.entry(PotionEffectType.SATURATION, 1), Map.entry(PotionEffectType.DAMAGE_RESISTANCE, 0))), PROFESSIONAL .backlashes, GREEN,       Nol.Ong.SUPERIOR + "Accomplished Dwarf" + Nol.Ong.SUPERIOR, ""),
        GREAT           (30240, updateEffectsAll(ACCOMPLISHED .effects, Map.ofEntries(Map.entry(PotionEffectType.SATURATION, 2), Map.entry(PotionEffectType.ABSORPTION, 2))), updateEffects(ACCOMPLISHED .backlashes, PotionEffectType.HUNGER, 3), GREEN, Nol.Ong.SUPERIOR  + "Great Dwarf"        + Nol.Ong.SUPERIOR,      ""),
        MASTER          (40320, updateEffectsAll(GREAT        .effects, Map.ofEntries(Map.entry(PotionEffectType.SATURATION, 3), Map.entry(PotionEffectType.DAMAGE_RESISTANCE, 1), Map.entry(PotionEffectType.FAST_DIGGING, 4))), updateEffectsAll(GREAT .backlashes, Map.ofEntries(Map.entry(PotionEffectType.BLINDNESS, 0), Map.entry(PotionEffectType.SLOW_DIGGING, 3))), GREEN,         Nol.Ong.EXCEPTIONAL  + "Master Dwarf"       + Nol.Ong.EXCEPTIONAL,        ""),
        HIGH_MASTER     (80640, updateEffectsAll(MASTER       .effects, Map.ofEntries(Map.entry(PotionEffectType.SATURATION, 4), Map.entry(PotionEffectType.ABSORPTION, 3), Map.entry(PotionEffectType.INCREASE_DAMAGE, 2))), updateEffectsAll(MASTER .backlashes, Map.ofEntries(Map.entry(PotionEffectType.HUNGER, 4), Map.entry(PotionEffectType.WEAKNESS, 2))), GREEN, Nol.Ong.EXCEPTIONAL + "High Master Dwarf"  + Nol.Ong.EXCEPTIONAL,      ""),
        GRAND_MASTER    (120960, updateEffectsAll(HIGH_MASTER .effects, Map.ofEntries(Map.entry(PotionEffectType.SATURATION, 5), Map.entry(PotionEffectType.SPEED, 2))), updateEffectsAll(HIGH_MASTER .backlashes, Map.ofEntries(Map.entry(PotionEffectType.HUNGER, 5), Map.entry(PotionEffectType.SLOW, 2))), GREEN, Nol.Ong.EXCEPTIONAL + "Grand Master Dwarf" + Nol.Ong.EXCEPTIONAL,      ""),
        LEGENDARY       (201600, updateEffectsAll(GRAND_MASTER  .effects, Map.ofEntries(Map.entry(PotionEffectType.SATURATION, 6), Map.entry(PotionEffectType.FIRE_RESISTANCE, 9), Map.entry(PotionEffectType.ABSORPTION, 4), Map.entry(PotionEffectType.DAMAGE_RESISTANCE, 2), Map.entry(PotionEffectType.INCREASE_DAMAGE, 3), Map.entry(PotionEffectType.SPEED, 3), Map.entry(PotionEffectType.FAST_DIGGING, 5))), updateEffectsAll(GRAND_MASTER.backlashes, Map.ofEntries(Map.entry(PotionEffectType.SLOW, 3), Map.entry(PotionEffectType.SLOW_DIGGING, 4), Map.entry(PotionEffectType.WEAKNESS, 3), Map.entry(PotionEffectType.BLINDNESS, 9), Map.entry(PotionEffectType.CONFUSION, 9), Map.entry(PotionEffectType.HUNGER, 6), Map.entry(PotionEffectType.WITHER, 0))), LIGHT_PURPLE, Nol.Ong.MASTERFUL  + "Legendary Dwarf"      + Nol.Ong.MASTERFUL,    ""),
        /**
         * Threshold zero keeps NONE out of both sign filters in adjustStage, so it is reached only
         * as the fallback.
         */
        NONE            (0, NO_EFFECTS, NO_EFFECTS, GRAY, "None", "");
        
        /**
         * Compared against current in adjustStage; its sign separates dwarf stages from
         * cavelonging ones.
         */
        private final double required_cave_adaptation;
        private final List<PotionEffect> effects;
        /**
         * Cavelonging stages leave this empty and carry their harmful effects in effects instead.
         */
        private final List<PotionEffect> backlashes; // backlashes that come along with the stage's effects
        private final ChatColor color;
        private final String name;
        private final String subtitle;
        
        CAVE_ADAPTATION_STAGE(double required_cave_adaptation,
                List<PotionEffect> effects,
                List<PotionEffect> backlashes,
                ChatColor color, String name, String subtitle) {
            this.required_cave_adaptation = required_cave_adaptation;
            this.effects = effects;
            this.backlashes = backlashes;
            this.color = color;
            this.name = name;
            this.subtitle = subtitle;
        }

        public ChatColor getColor() {
            return color;
        }

        public String getName() {
            return name;
        }

		public String getSubtitle() {
			return subtitle;
		}

        /**
         * Returns a new mutable copy, so callers can change it without touching the shared stage
         * definition.
         */
        public List<PotionEffect> getEffects() {
		return new ArrayList<>(effects);
        }

        /**
         * Same copying as getEffects, for the backlash list.
         */
        public List<PotionEffect> getBacklashes() {
		return new ArrayList<>(backlashes);
        }

        /**
         * NONE has threshold zero and so is not cavelonging.
         */
        public boolean isCavelonging() {
            return required_cave_adaptation < 0;
        }
    }
}
