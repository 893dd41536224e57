/* Stand-in for the Bukkit server API: the potion effect types used, by their names before 1.20.5. */
package org.bukkit.potion;

public enum PotionEffectType {
    ABSORPTION,
    BLINDNESS,
    CONFUSION,
    DAMAGE_RESISTANCE,
    FAST_DIGGING,
    FIRE_RESISTANCE,
    HUNGER,
    INCREASE_DAMAGE,
    SATURATION,
    SLOW,
    SLOW_DIGGING,
    SPEED,
    WEAKNESS,
    WITHER
}
