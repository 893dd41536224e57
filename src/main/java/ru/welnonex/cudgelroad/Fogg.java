/*
 * Runs the periodic work for every online player from the Bukkit scheduler once scheduleTasks has
 * been called. One timer flushes each player's depth samples and announces stage changes with a
 * title, effects and a sound, then redraws the action bar every run. A second timer reapplies
 * potion effects on its own, shorter period. Dwarves are looked up through cudgelroad.fort on
 * every run.
 */
package ru.welnonex.cudgelroad;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class Fogg {

    private Cudgelroad cudgelroad;
    public Fogg(Cudgelroad cudgelroad) {
        this.cudgelroad = cudgelroad;
    }

    public Runnable flushDepths = () -> {
        for (Player player : Bukkit.getOnlinePlayers()) {
            Dwarf urist = cudgelroad.fort.dwarf(player);
            // The stage must be read before flushing so a change caused by this flush can be
            // detected.
            CaveAdaptation.CAVE_ADAPTATION_STAGE stage = urist.getStage();
            urist.flushDepths(urist.currentDepth());
            // A null stage before the flush counts as a change, so the first flush for a player
            // always announces.
            if (stage == null || stage != urist.getStage()) {
                urist.tellCaveAdaptationStage();
                urist.refreshEffects();
                if (urist.getDeltaCaveAdaptation() > 0) {
                    int jingle = 
                        player.getLocation().getBlockZ() +
                        player.getLocation().getBlockY() +
                        player.getLocation().getBlockX();
                    // Picks a tune from the block coordinates: x 10, y 64, z -100 sum to -26, so
                    // entry 26 % LIBRARY.length plays.
                    jingle = Math.abs(jingle) % Music.LIBRARY.length;
                    scheduleMusic(player, Music.LIBRARY[jingle], 1);
                } else {
                    player.getWorld().playSound(player.getLocation(), Sound.BLOCK_BEACON_DEACTIVATE, 80, 0.5f);
                }
            }

            // Runs whether or not the stage changed, keeping the rate bar current every flush.
            urist.tellCaveAdaptation();
        }
    };
    public Runnable refreshEffects = () -> {
        for (Player player : Bukkit.getOnlinePlayers()) {          
            cudgelroad.fort.dwarf(player).refreshEffects();
        }
    };

    /**
     * The location is read when the note plays, so later notes follow a moving player.
     */
    public Runnable playNote(Player player, Sound sound, float volume, float pitch) {
        return () -> player.getWorld().playSound(player.getLocation(), sound, volume, pitch);
    }

    public void scheduleTasks() {
        // The first run waits one full period: 500 ticks for flushing, 250 for effects.
        Bukkit.getScheduler().runTaskTimer(cudgelroad, flushDepths, Dwarf.FLUSH_DEPTHS_PERIOD, Dwarf.FLUSH_DEPTHS_PERIOD);
        Bukkit.getScheduler().runTaskTimer(cudgelroad, refreshEffects, Dwarf.REFRESH_EFFECTS_PERIOD, Dwarf.REFRESH_EFFECTS_PERIOD);
    }

    public void scheduleMusic(Player player, Music music, long when) {
        // Note count is taken from the first voice, so every voice must have at least as many
        // tones.
        for (int note = 0; note < music.voices()[0].tones().length; note++) {
            for (Music.Voice voice : music.voices()) {
                // Silent tones schedule nothing; others play at note * interval + when ticks, e.g.
                // interval 4 and when 1 put note 3 at tick 13.
                if (voice.tones()[note] != Music.Tone.Sil)
                    Bukkit.getScheduler().runTaskLater(cudgelroad,
                        playNote(player, voice.instrument(), voice.volume(), voice.tones()[note].pitch),
                        note * music.interval() + when
                    );
            }
        }
    }
}
