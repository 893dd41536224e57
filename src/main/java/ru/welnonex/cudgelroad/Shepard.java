/*
 * Answers the command by sending an online player the in-game date, a debug counter, cave
 * adaptation details and current depth, then advancing the counter, announcing the adaptation
 * state and scheduling music. Per-player state comes from cudgelroad.fort.dwarf(player) on every
 * use. Other senders get only a fixed reply.
 */
package ru.welnonex.cudgelroad;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/** Entrypoint for commands */
public class Shepard implements CommandExecutor {

    private final Cudgelroad cudgelroad;

    public Shepard(Cudgelroad cudgelroad) {
        this.cudgelroad = cudgelroad;
    }

    @Override
    public boolean onCommand(CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Looks the sender up by exact name, so console or command-block senders get no player and
        // take the else branch.
        Player player = cudgelroad.getServer().getPlayerExact(sender.getName());
        if (player != null) {
            player.sendMessage("Today it is the " + new Timekeeping.Timestamp(player.getWorld().getFullTime()) + ".");
            // Read before incrementDebug below, so the player sees the counter's value from before
            // this command.
            player.sendMessage(DEBUG + ": " + cudgelroad.fort.dwarf(player).getDebug());
            player.sendMessage(CAVE_ADAPTATION + ": " + cudgelroad.fort.dwarf(player).getStageString() + " (" + cudgelroad.fort.dwarf(player).getCurrentCaveAdaptation() + ", " + Nol.Kik.D + cudgelroad.fort.dwarf(player).getDeltaCaveAdaptation() + ")");
            player.sendMessage(DEPTH + ": " + cudgelroad.fort.dwarf(player).currentDepth());
            cudgelroad.fort.dwarf(player).incrementDebug();
            cudgelroad.fort.dwarf(player).tellCaveAdaptationStage();
            cudgelroad.fort.dwarf(player).tellCaveAdaptation();
            int track = player.getLocation().getBlockZ() + player.getLocation().getBlockY() + player.getLocation().getBlockX();
            // Picks a track from position: block (10, 64, -5) sums to 69, and with a four-entry
            // library 69 % 4 gives index 1; Math.abs turns a negative sum such as -7 into 7 before
            // the modulo.
            track = Math.abs(track) % Music.LIBRARY.length;
            cudgelroad.fogg.scheduleMusic(player, Music.LIBRARY[track], 1L);
        } else {
            sender.sendMessage("Don't travel alone at night, or the bogeyman will get you.");
        }
        // Returning true tells Bukkit the command was handled, so it does not print the usage
        // message, even for senders who are not players.
        return true;
    }

    private static final String CAVE_ADAPTATION = Nol.Il.CAVE + " " + Nol.Il.SOUL;
    private static final String CAVE_ADAPTATION_DIFF = Nol.Il.CAVE + " " + Nol.Il.SOUL + " " + Nol.Il.TO_GROW;
    private static final String DEPTH = Nol.Il.DEPTH.toString();
    private static final String DEBUG = Nol.Il.BUG + " " + Nol.Il.TO_DIE;
}
